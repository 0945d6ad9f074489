// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the administrative area of an address.
package com.tencent.lbssearch.httpresponse;

public class AdInfo {
    public String city;
}
