/*
 * View contract for showing and hiding a loading state and error toasts.
 */
package com.elbevio.ubiqask.modules.camera.view;

import android.content.Context;

public interface ICameraLoadingView {
    Context getContext();

    void showLoadingView();

    void showErrorToast(String errorMessage);

    void hideLoadingView();
}
