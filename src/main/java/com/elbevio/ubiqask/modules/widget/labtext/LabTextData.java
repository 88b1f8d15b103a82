/*
 * Package-private holder of a label's type, bounds, animation flag and next-label link.
 */
package com.elbevio.ubiqask.modules.widget.labtext;

public class LabTextData {
    int type;
    int top;
    int left;
    int right;
    int bottom;
    boolean isPlayAnimation = false;
    LabTextData nextLab;


}
