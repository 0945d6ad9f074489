// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the message of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public String message;
}
