/*
 * Five no-argument callbacks a UI implements to switch its shown state.
 */
package com.evrirex.common.base;

public interface XrsUiManagerInterface {


    public void empotyShow();

    public void preShow();


    public void errorShow();

    public void loadingShow();

    public void nomorlShow();

}
