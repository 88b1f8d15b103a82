/*
 * Presenter contract holding a single teardown call, onDestroy.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface IBaseLoginPersenter {

    void onDestroy();
}
