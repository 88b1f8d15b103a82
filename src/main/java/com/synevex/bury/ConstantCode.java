/*
 * Integer event-type codes that Bury passes to baseBury, plus plus-one and minus-one markers for
 * page-view start and end.
 */
package com.synevex.bury;

public class ConstantCode {
    public final static int BuryType_pv = 0;
    public final static int BuryType_click = 1;
    public final static int BuryType_show = 2;
    public final static int BuryType_launch = 3;
    public final static int BuryType_push = 4;

    public static final int PV_TYPE_START = 1;
    public static final int PV_TYPE_END = -1;
}
