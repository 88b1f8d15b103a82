/*
 * Creates the view model named by the subclass's type argument, registers it as an observer of the
 * activity lifecycle, then calls the startObserve hook after super.onCreate; the observer is
 * removed again before super.onDestroy.
 */
package com.evrirex.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 附带 viewModel 的 baseActivity
 */
public abstract class BaseVmActivity<VM extends BaseViewModel> extends XesBaseActivity implements LifecycleObserver {

    protected VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mViewModel is already set during the rest of creation.
        initVM();
        super.onCreate(savedInstanceState);
        startObserve();
    }

    @SuppressWarnings("unchecked")
    private void initVM() {
        // This works only when the runtime class directly extends BaseVmActivity with a concrete
        // class, e.g. MainActivity extends BaseVmActivity<MainVM>. In a deeper subclass the
        // superclass has no type argument, and the cast throws.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class<VM> vmClass = (Class<VM>) type;
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(vmClass);
        getLifecycle().addObserver(mViewModel);
    }


    public void startObserve() {
    }

    public VM getmViewModel() {
        return mViewModel;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(mViewModel);
        super.onDestroy();
    }
}
