/*
 * Builds the view shown in place of content when a load fails or returns nothing, and hands it out
 * through one shared instance. The two shorter getErrorDataLayout overloads fill in defaults (no
 * custom empty image, then no LoadConfig) and pass to the full one. The full one inflates one of
 * two layouts and hides the image, tip and button. It then shows the ones the view style asks for
 * and sets texts and images by error type. Style and error type are separate numbering schemes
 * that reuse values: WEB_ERROR and IMG_TIP_BUTTON are both 1, and TIP_BUTTON and DATA_IS_EMPTY are
 * both 2.
 */
package com.evrirex.ui.dataload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.ui.component.R;

import java.util.Random;

/**
 * 错误文件单列
 */
public class DataErrorManager {
    /**
     * Created lazily by newInstance on its first call and returned by every later call.
     */
    private static DataErrorManager mDataErrrorManager;
    public static final int WEB_ERROR=1,IMG_TIP_BUTTON=1,TIP_BUTTON=2,DATA_IS_EMPTY=2,TIP=3,IMG_TIP=4;
    boolean isWrap;

    public static DataErrorManager newInstance() {
        if (mDataErrrorManager==null){
            mDataErrrorManager = new DataErrorManager();
        }
        return mDataErrrorManager;
    }

    private DataErrorManager() {

    }

    /**
     * Same as the full overload with backgid -1 and no LoadConfig. Because -1 is not above 0, an
     * empty state falls back to the default empty drawable.
     */
    public View getErrorDataLayout(Context context, int viewStyle, int errorType, String errorTip, CharSequence errorDataTemptipResource, int backgroundColor, Runnable runableRefresh,boolean wrap){
        return getErrorDataLayout(context, viewStyle, errorType, errorTip, errorDataTemptipResource, backgroundColor, runableRefresh,wrap,-1);
    }

    public View getErrorDataLayout(Context context, int viewStyle, int errorType, String errorTip, CharSequence errorDataTemptipResource, int backgroundColor,Runnable runableRefresh,boolean wrap,int backgid) {
        return getErrorDataLayout(context, viewStyle, errorType, errorTip, errorDataTemptipResource, backgroundColor, runableRefresh,wrap,backgid,null);
    }
    public View getErrorDataLayout(Context context, int viewStyle, int errorType, String errorTip, CharSequence errorDataTemptipResource, int backgroundColor,final Runnable runableRefresh,boolean wrap,int backgid,DataLoadEntity.LoadConfig config) {
        View errorLayout = null;
        // Compared as raw values, and WEB_ERROR equals IMG_TIP_BUTTON. So styles 1 and 4 get the
        // layout with an image, and every other style gets the tip-and-button layout.
        if(viewStyle==DataErrorManager.WEB_ERROR || viewStyle==DataErrorManager.IMG_TIP) {
            errorLayout = View.inflate(context, R.layout.layout_error_refresh_img_tip_button, null);
        }
        else{
            errorLayout = View.inflate(context, R.layout.layout_error_refresh_tip_button, null);
        }

        RelativeLayout relativeLayoutRefresh = errorLayout.findViewById(R.id.rl_error_center_main);

        ImageView ivErrorCenter = errorLayout.findViewById(R.id.iv_error_center_refresh);
        TextView tvErrorCenter = errorLayout.findViewById(R.id.tv_error_center_refresh_tip);
        Button btnErrorCenter = errorLayout.findViewById(R.id.btn_error_refresh);

        // backgroundColor is a color resource ID resolved through the context's resources, not a
        // color value; 0 selects the mainbg color.
        if (backgroundColor!=0){
            relativeLayoutRefresh.setBackgroundColor(context.getResources().getColor(backgroundColor));
        }else {
            relativeLayoutRefresh.setBackgroundColor(context.getResources().getColor(R.color.mainbg));
        }
        if (wrap){
            ViewGroup.LayoutParams layoutParams = relativeLayoutRefresh.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relativeLayoutRefresh.setLayoutParams(layoutParams);
        }
        // The image view is null-checked here and below, so a layout that lacks it is handled.
        if (ivErrorCenter!=null) {
            ivErrorCenter.setVisibility(View.GONE);
        }
        // Everything starts hidden so the switch only turns on what each style uses. A style
        // outside 1..4 leaves all three views hidden.
        tvErrorCenter.setVisibility(View.GONE);
        btnErrorCenter.setVisibility(View.GONE);
        switch (viewStyle){
            case DataErrorManager.IMG_TIP_BUTTON:
                if (ivErrorCenter!=null) {
                    ivErrorCenter.setVisibility(View.VISIBLE);
                }
                tvErrorCenter.setVisibility(View.VISIBLE);
                btnErrorCenter.setVisibility(View.VISIBLE);
                break;
            case DataErrorManager.TIP_BUTTON:
                tvErrorCenter.setVisibility(View.VISIBLE);
                btnErrorCenter.setVisibility(View.VISIBLE);
                break;
            case DataErrorManager.TIP:
                tvErrorCenter.setVisibility(View.VISIBLE);
                break;
            case DataErrorManager.IMG_TIP:
                if (ivErrorCenter!=null) {
                    ivErrorCenter.setVisibility(View.VISIBLE);
                }
                tvErrorCenter.setVisibility(View.VISIBLE);
                break;
        }

        // errorType 1 sets the retry label and the errorTip text, and a LoadConfig error drawable,
        // when present, replaces the image background. An errorType other than 1 or 2 leaves texts
        // and images as inflated.
        if (errorType == DataErrorManager.WEB_ERROR) {//网络错误
            btnErrorCenter.setText("重试");
            tvErrorCenter.setText(errorTip);
            if (ivErrorCenter!=null && config!=null && config.getErrorDrawable()!=null) {
                ivErrorCenter.setBackground(config.getErrorDrawable());
            }
        } else if(errorType == DataErrorManager.DATA_IS_EMPTY) {//内容为空
            if (ivErrorCenter!=null){
                if(backgid>0){
                    ivErrorCenter.setBackgroundResource(backgid);
                }else{
                    ivErrorCenter.setBackgroundResource(R.drawable.bg_web_request_empty);
                }
            }
            // The empty case hides the button again after the style switch, so even TIP_BUTTON
            // shows no button here; its label is still set.
            btnErrorCenter.setVisibility(View.GONE);
            btnErrorCenter.setText("刷新");
            tvErrorCenter.setText(errorDataTemptipResource);
        }
        // nextInt(89999) yields 0..89998, so the ID lies in 10000..99998; for example, a draw of 5
        // gives 10005.
        errorLayout.setId(new Random().nextInt(89999) + 10000);
        // With a null callback the button gets no listener. A click runs the callback first and
        // then reports the click to the analytics helper.
        if (runableRefresh!=null){
            btnErrorCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runableRefresh.run();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        if(config!=null){

            // The cast requires the button's layout params to be LinearLayout params. Only
            // positive config values override, so a width, height or top margin of 0 keeps the
            // inflated value.
            LinearLayout.LayoutParams wlp = (LinearLayout.LayoutParams) btnErrorCenter.getLayoutParams();
            if(config.getBtnWidth()>0){
                wlp.width = config.getBtnWidth();
            }
            if(config.getBtnHeight()>0){
                wlp.height = config.getBtnHeight();
            }
            if(config.getBtnMarginTop()>0){
                wlp.topMargin = config.getBtnMarginTop();
            }
            btnErrorCenter.setLayoutParams(wlp);
        }
        return errorLayout;
    }

}
