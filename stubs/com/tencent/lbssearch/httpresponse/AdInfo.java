// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the administrative parts of a place's address.
package com.tencent.lbssearch.httpresponse;

public class AdInfo {
    public String nation;
    public String province;
    public String city;
    public String district;
}
