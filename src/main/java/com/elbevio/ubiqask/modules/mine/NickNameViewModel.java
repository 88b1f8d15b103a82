/*
 * Holds a lazily created LiveData of nickname check results (ERROR, SUCCESS or HAS_RICK) for
 * observers, and builds a UserInfoHttpManager from the application-wide context on construction.
 */
package com.elbevio.ubiqask.modules.mine;

import androidx.lifecycle.MutableLiveData;

import com.elbevio.ubiqask.modules.usersettings.http.UserInfoHttpManager;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.lib.framework.are.ContextManager;

public class NickNameViewModel extends BaseViewModel {

    private UserInfoHttpManager httpManager;

    private MutableLiveData<CheckNickNameStates> nickNameStates;

    enum CheckNickNameStates {
        ERROR,
        SUCCESS,
        HAS_RICK
    }

    public NickNameViewModel() {
        httpManager = new UserInfoHttpManager(ContextManager.getContext());
    }

    /**
     * Creates the LiveData on the first call and returns that same instance afterwards, so every
     * observer shares one stream.
     */
    public MutableLiveData<CheckNickNameStates> getNickNameStates() {
        if (nickNameStates == null) {
            nickNameStates = new MutableLiveData<>();
        }

        return nickNameStates;
    }
}
