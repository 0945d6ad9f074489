// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the status (0 for success) and message of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message;
}
