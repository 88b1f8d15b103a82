/*
 * Base view contract for showing and dismissing a loading indicator; TouristLoginView extends it.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface IBaseLoginView {

    void showLoading();

    void dismissLoading();
}
