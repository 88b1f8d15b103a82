/*
 * Runs the account merge check after login. A request is sent only when the activity and callback
 * are non-null, the SDK is initialised and the token type is not 1. The server's stat value then
 * selects one outcome: a non-cancelable merge dialog, a TalAccMergeResult with status 1, or a null
 * result.
 */
package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.accmerge.TalAccAbstractMergeDialog;
import com.garrora.user.fusion.accmerge.TalAccUserMergeDialog;
import com.garrora.user.fusion.config.TalAccConstant;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccMergeResult;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.http.TalAccCallBackImp;
import com.garrora.user.fusion.http.TalHttpManager;
import com.garrora.user.fusion.http.TalHttpRequestParams;
import com.garrora.user.fusion.util.TalAccLoggerFactory;

public class TalAccAfterLoginApiImp implements ITalAccAfterLoginApi {

    @Override
    public void sendAccountMergeRequest(Activity activity, TalAccApiCallBack<TalAccMergeResult> callBack) {
        // Passes 0 for color and radius; these values end up on the TokenResp handed to the merge
        // dialog.
        sendAccountMergeRequest(activity, 0, 0, callBack);
    }

    @Override
    public void sendAccountMergeRequest(final Activity activity, final int color, final int radius, final TalAccApiCallBack<TalAccMergeResult> callBack) {
        // Null input only logs and returns, so the caller's callback is never invoked.
        if ( activity == null || callBack == null) {
            TalAccLoggerFactory.getLogger("TalFusion").d("activity or callBack is null");
            return;
        }

        if ( !TalAccSdk.getInstance().isInited()) {
            // Fails with code 13200 before any network work when the SDK is not initialised.
            callBack.onError(new TalAccErrorMsg(13200, "please init first", true));
            return;
        }

        int tokenType = TalAccApiFactory.getTalAccSession().getTokenType();
        // Token type 1 succeeds at once with status 0 and makes no server call.
        if ( 1 == tokenType ) {
            TalAccMergeResult mergeResult = new TalAccMergeResult();
            mergeResult.setStatus(0);
            callBack.onSuccess(mergeResult);
            return;
        }

        mergeCheck(new TalAccApiCallBack<TalAccResp.MergeCheckResp>() {

            @Override
            public void onSuccess(TalAccResp.MergeCheckResp data) {

                if ( null != data ) {
                    // For stat 1, the server's text and symbol become the dialog title and
                    // content. The callback is passed into the dialog, which handles the result
                    // from then on.
                    if (1 == data.getStat()) {
                        TalAccResp.TokenResp tokenResp = new TalAccResp.TokenResp();
                        tokenResp.title = data.getText();
                        tokenResp.content = data.getSymbol();
                        tokenResp.color = color;
                        tokenResp.radius = radius;
                        TalAccAbstractMergeDialog userMergeDialog = new TalAccUserMergeDialog(activity, tokenResp, callBack);
                        userMergeDialog.setCancelable(false);
                        userMergeDialog.show();
                    } else if ( 2 == data.getStat() ) {
                        TalAccMergeResult mergeResult = new TalAccMergeResult();
                        mergeResult.setStatus(1);
                        callBack.onSuccess(mergeResult);
                    } else {
                        // Any stat other than 1 or 2, and null data, both yield onSuccess(null),
                        // so callers must null-check the result.
                        callBack.onSuccess(null);
                    }
                } else {
                    callBack.onSuccess(null);
                }

            }

            @Override
            public void onError(TalAccErrorMsg resp) {
                // Runs the base callback's own error handling before forwarding the error to the
                // caller.
                super.onError(resp);
                callBack.onError(resp);
            }
        });

    }

    private void mergeCheck(TalAccApiCallBack<TalAccResp.MergeCheckResp> callBack) {
         String url = TalAccConstant.GET_TAL_URL_MERGE_CHECK();
        // setDataClass makes the wrapper parse the response body as MergeCheckResp before calling
        // onSuccess.
        TalAccCallBackImp loginCallBack = new TalAccCallBackImp<>(callBack).setDataClass(TalAccResp.MergeCheckResp.class);

        // The request adds no fields of its own.
        TalHttpRequestParams params = new TalHttpRequestParams();

        TalHttpManager.getInstance().postWithDefaultParam(url, params, loginCallBack);
    }
}
