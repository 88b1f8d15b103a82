/*
 * Shows a login result dialog with a message and, when the entity lists apps, a grid of app icons
 * and names. initDialogLayout inflates dialog_login_success and caches its views. setDataEntity
 * then sets the title, tips and button layout according to the single- or double-button type, and
 * sizes the grid from the app count. setDataEntity, setBtnText and the listener setters all
 * dereference those cached views, so they must run after initDialogLayout has assigned them.
 * Clicks reach the caller through either a plain OnClickListener on the confirm button or the
 * two-callback OnButtonClickListener.
 */
package com.evrirex.parentsmeeting.module.metalogin.dialog;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginAccountShareEntity;
import com.evrirex.parentsmeeting.module.metalogin.widget.SpaceItemDecoration;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.List;

public class SharedAccountDialog extends BaseAlertDialog {
    /**
     * Passed as dialogUIType to choose between a confirm-only layout (0) and a confirm-plus-cancel
     * layout (1).
     */
    public static final int DIALOG_UI_TYPE_DOUBLE_BTN = 1;
    public static final int DIALOG_UI_TYPE_SINGLE_BTN = 0;

    private RecyclerView mRecyclerView;
    /**
     * Upper limit on grid columns: lists of one or two apps use their own size as the column count
     * instead.
     */
    public static final int SPAN_COUNT = 3;
    private TextView mNextBtn;
    private TextView mTitle;
    private TextView mCancleBtn;
    private View mHint;
    private OnButtonClickListener mButtonOnClickListener;
    /**
     * Read only in initTitleAndBtn, that is when setDataEntity runs. The value the four-argument
     * constructor assigns after this(...) is therefore already in place by then.
     */
    private int mCurrentDialogType = DIALOG_UI_TYPE_SINGLE_BTN;
    private TextView mTips;

    public SharedAccountDialog(Context context, Application application, boolean isLandScape) {
        super(context, application, isLandScape);
    }

    @Override
    protected void createDialog(View parentView, boolean isLandScape) {
        // Assigned before the super call so that the base class's dialog creation reads this width
        // value instead of its own.
        mDialogWidth = 0.8f;
        super.createDialog(parentView, isLandScape);
    }

    public SharedAccountDialog(Context context, Application application, boolean isLandScape, int dialogUIType) {
        this(context, application, isLandScape);
        mCurrentDialogType = dialogUIType;
    }

    @Override
    protected View initDialogLayout(int mDialogLayoutId) {
        View view = mInflater.inflate(R.layout.dialog_login_success, null);
        mTips = view.findViewById(R.id.login_success_dialog_tips);
        mHint = view.findViewById(R.id.login_success_dialog_hint);
        mRecyclerView = view.findViewById(R.id.login_success_dialog_recycle);
        mNextBtn = view.findViewById(R.id.login_success_dialog_btn);
        mTitle = view.findViewById(R.id.login_success_dialog_title);
        mCancleBtn = view.findViewById(R.id.login_success_dialog_btn_cancel);
        mHint = view.findViewById(R.id.login_success_dialog_hint);
        return view;
    }

    /**
     * In double-button mode the cancel button is shown, the confirm button is 126dp wide, and the
     * entity message becomes the title with tips hidden. Any other type value takes the
     * single-button path: a fixed title string, a 160dp confirm button, and the message shown in
     * tips. The entity must be non-null.
     */
    private void initTitleAndBtn(LoginAccountShareEntity entity) {
        ViewGroup.LayoutParams layoutParams = mNextBtn.getLayoutParams();
        if (mCurrentDialogType == DIALOG_UI_TYPE_DOUBLE_BTN) {
            mCancleBtn.setVisibility(View.VISIBLE);
            layoutParams.width = XesDensityUtils.dp2px(126);
            mTips.setVisibility(View.GONE);
            mTitle.setText(entity.getMessage());
        } else {
            mTitle.setText(R.string.text_create_username_success_dialog_title);
            mCancleBtn.setVisibility(View.GONE);
            layoutParams.width = XesDensityUtils.dp2px(160);
            mTips.setVisibility(View.VISIBLE);
            mTips.setText(entity.getMessage());
        }
        // The width is changed on the existing params object, and it is set back so the view lays
        // itself out again at the new size.
        mNextBtn.setLayoutParams(layoutParams);
    }


    /**
     * @param spainCount 数量
     */
    private void initRecycle(int spainCount) {
        // Uses one grid row per spainCount items. For example, 5 apps with 3 columns give a row of
        // 3 followed by a row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spainCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置item间隔
        if (spainCount == 2) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 24, 24));
        } else {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 24, 24));
        }

    }


    public SharedAccountDialog setDataEntity(LoginAccountShareEntity dataEntity) {
        List<LoginAccountShareEntity.AppInfo> applist = dataEntity.getApplist();
        //文案配置和按钮配置
        initTitleAndBtn(dataEntity);
        // A null or empty list hides both the hint and the grid. Otherwise the column count is
        // min(size, 3): 1 app gives 1 column, 2 give 2, and 7 give 3 columns across three rows.
        if (applist != null && !applist.isEmpty()) {
            int i;
            if (applist.size() <= 2) {
                i = applist.size();
            } else {
                i = SPAN_COUNT;
            }
            initRecycle(i);
            mHint.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter reads the list from getApplist again and keeps that reference rather
            // than a copy.
            mRecyclerView.setAdapter(new LoginSuccessDialogAdapter(mContext, dataEntity.getApplist()));
        } else {
            mHint.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Only the confirm button's label changes; the cancel button keeps its layout text.
     */
    public void setBtnText(String btnText) {
        mNextBtn.setText(btnText);
    }

    /**
     * Sets a plain listener on the confirm button only, and the cancel button gets none. A later
     * setBtnClickListeners call overwrites it.
     */
    public SharedAccountDialog setBtnClickListenre(View.OnClickListener listener) {
        mNextBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * A null l is accepted: the null checks below then skip the callback, but the click is still
     * tracked.
     */
    public SharedAccountDialog setBtnClickListeners(OnButtonClickListener l) {
        mButtonOnClickListener = l;
        // Replaces any listener set by setBtnClickListenre. The confirm button reports
        // onRightClick and cancel reports onLeftClick, each passing the clicked view.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mButtonOnClickListener!=null){
                    mButtonOnClickListener.onRightClick(view);
                }
                // Runs after the callback and reports the click to the Sensors Analytics
                // auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(mButtonOnClickListener!=null){
                   mButtonOnClickListener.onLeftClick(view);
               }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return this;
    }


    /**
     * Binds each AppInfo in the list to one grid cell; a null list gives zero items and so an
     * empty grid.
     */
    public static class LoginSuccessDialogAdapter extends RecyclerView.Adapter<LoginSuccessDialogViewHolder> {


        private final List<LoginAccountShareEntity.AppInfo> data;
        private final Context mContext;

        public LoginSuccessDialogAdapter(Context context, List<LoginAccountShareEntity.AppInfo> data) {
            mContext = context;
            this.data = data;
        }

        @Override
        public LoginSuccessDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout_ attributes on the item's root element
            // are not applied against the RecyclerView.
            return new LoginSuccessDialogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_login_success_account, null));
        }

        @Override
        public void onBindViewHolder(LoginSuccessDialogViewHolder holder, int position) {
            holder.bindData(mContext, data.get(position));
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    /**
     * Looks up the icon and name views once, when the holder is created, so that rebinding on
     * scroll skips the view search.
     */
    public static class LoginSuccessDialogViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private LoginAccountShareEntity.AppInfo appInfo;


        public LoginSuccessDialogViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.login_success_dialog_item_icon);
            name = itemView.findViewById(R.id.login_success_dialog_item_name);
        }

        public void bindData(Context context, LoginAccountShareEntity.AppInfo appInfo) {
            // Loads the app's icon through ImageLoader with a circular crop into the cached
            // ImageView.
            ImageLoader.with(context)
                    .load(appInfo.getIcon())
                    .asCircle()
                    .into(icon);
            name.setText(appInfo.getName());
        }
    }

    /**
     * onLeftClick is fired by the cancel button and onRightClick by the confirm button, each with
     * the clicked view.
     */
    public interface OnButtonClickListener {
        void onLeftClick(View view);
        void onRightClick(View view);
    }
}
