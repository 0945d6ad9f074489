// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the address of a point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;

public class Geo2AddressResultObject {
    /** The service's status message, read when a query fails; the stand-in's queries do not. */
    public String message;
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public AdInfo ad_info;
        public FormatterAddress formatted_addresses;

        public static class FormatterAddress {
            public String recommend;
        }
    }
}
