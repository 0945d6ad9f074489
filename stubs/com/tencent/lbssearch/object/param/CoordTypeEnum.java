// Stand-in for the Tencent search SDK (com.tencent.lbssearch): the datum of given coordinates.
package com.tencent.lbssearch.object.param;

public enum CoordTypeEnum {
    NONE
}
