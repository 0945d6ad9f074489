// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the address of a point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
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
