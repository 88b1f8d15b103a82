/*
 * Promotional guide dialog for new users that builds its layout in the constructor and loads the
 * domain's picture into the main image. The close icon just cancels the dialog. Tapping the
 * picture closes it, opens the domain's url either through StartPath or through the browser
 * module, and then sends a click event with the current student id and the course id.
 */
package com.evrirex.common.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synevex.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.data.NewUserGuideDomain;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.HashMap;

public class NewUserGuideDialog extends BaseAlertDialog {

    private ImageView ivClose;
    private ImageView tvOpen;

    public NewUserGuideDialog(Context context, Application baseApplication,
                              boolean isNeedOutsize, int layoutId, final NewUserGuideDomain newUserGuideDomain) {
        super(context,baseApplication,isNeedOutsize,layoutId);

        // Creating the dialog here fills vDialog before the view lookups below; the argument to
        // initDialogLayout is not used by its override.
        createDialog(initDialogLayout(0), false);

        ivClose = vDialog.findViewById(R.id.iv_close);
        tvOpen = vDialog.findViewById(R.id.iv_content);

        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });

        // The picture is stretched with FIT_XY to fill the image view.
        ImageLoader
                .with(context)
                .load(newUserGuideDomain.getPic_url())
                .scaleType(ImageView.ScaleType.FIT_XY)
                .into(tvOpen);

        tvOpen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
                // url_type 1 goes through StartPath and needs context to be an Activity, since it
                // is cast; any other value opens the url in the /module/Browser route under the
                // key "url".
                if (newUserGuideDomain.getUrl_type() == 1) {
                    StartPath.start((Activity) context, newUserGuideDomain.getUrl());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", newUserGuideDomain.getUrl());
                    EvriRexRouter.startModule(context,"/module/Browser", bundle);
                }
                // The event is recorded after navigation starts and reads the student id from the
                // current user info.
                HashMap<String,String> hashMap = new HashMap<String, String>();
                hashMap.put("user_id", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                hashMap.put("course_id",newUserGuideDomain.getCourse_id());
                XrsBury.clickBury4id("click_1nAXrafq",hashMap);
            }
        });
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        return mInflater.inflate(R.layout.dialog_newuser_guide, null);
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }
}
