/*
 * Builds the shared account-upgrade content: a grid of divisions from the token response's
 * division_list, the account name, and a confirm button. The button is styled with the response's
 * color and radius, and a tap on it goes to clickConfirm. Subclasses take the built view from
 * getView and place it in a dialog or page. The layout is inflated again whenever the account view
 * reports a new screen orientation, and the bottom spacer's height depends on that orientation.
 * Before the first draw, the account rows are set to equal width.
 */
package com.garrora.user.fusion.accmerge;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.R;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.image.TalAccImageLoader;
import com.garrora.user.fusion.manager.TalAccSdk;
import com.garrora.user.fusion.util.TalAccBury;
import com.garrora.user.fusion.util.TalAccImageUtil;
import com.garrora.user.fusion.util.TalDeviceUtils;

import java.util.ArrayList;

/**
 * 账号升级弹窗、界面对应的“公共”展示模块
 */
public abstract class TalAccAbstractUserUpgrade {
    protected Context mContext;
    private ArrayList<TalAccResp.TokenResp.AppBean> division_list;
    protected TalAccResp.TokenResp mData;
    protected View mView;
    /**
     * The orientation at the last build; a layout change that reports a different value triggers a
     * full re-inflate.
     */
    private volatile int ori;//屏幕方向

    public TalAccAbstractUserUpgrade(Context context, TalAccResp.TokenResp data){
        ori = context.getResources().getConfiguration().orientation;
        // The list reference is kept as given. CompanyAdapter reads its size and items on demand,
        // so it must be non-null when the grid is laid out.
        division_list = data.division_list;
        this.mData = data;
        this.mContext = context;
        initView();
    }

    private void initView(){
        mView = View.inflate(mContext,R.layout.tal_acc_dialog_tal_account,null);
        mView.findViewById(R.id.account_view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // ori is updated before re-inflating, so the listener on the new view does not
                // start a second rebuild for the same rotation. mView then refers to the new tree,
                // and an earlier getView result still points at the old one.
                int dif = v.getResources().getConfiguration().orientation;
                if(dif!=ori){
                    ori = dif;
                    initView();
                }
            }
        });
        GridView gvTalAccCompany = mView.findViewById(R.id.gv_tal_acc_company);
        gvTalAccCompany.setAdapter(new CompanyAdapter());
        View tvKnow = mView.findViewById(R.id.rl_dialog_tal_acc_know);
        tvKnow.setBackgroundDrawable(TalAccImageUtil.getButtonDrawable(mData.color,mData.radius));
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirm();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Portrait collapses the bottom spacer to zero height. Landscape sets it to the configured
        // landscape bottom margin, which is given in dp and converted to pixels. Any other
        // orientation value leaves the layout's own height.
        if(mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            View vB = mView.findViewById(R.id.v_acc_up_bottom);
            LayoutParams lp =vB.getLayoutParams();
            lp.height = 0;
            vB.setLayoutParams(lp);
        }else if(mContext.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                View vB = mView.findViewById(R.id.v_acc_up_bottom);
                LayoutParams lp =vB.getLayoutParams();
                lp.height = TalDeviceUtils.Dp2Px(mContext, TalAccSdk.getInstance().getTalAccUIConfig().getLandBottomMarginHeight());
                vB.setLayoutParams(lp);
        }
        TalAccBury.pv(mView,new TalAccBury.PvInfo(mContext.getResources().getString(R.string.pv_tal_acc_ums_01020000_zhjh),"激活页"));
        initAcount();
    }

    private void initAcount(){
        LinearLayout llTalAccAccount = mView.findViewById(R.id.ll_tal_acc_account);
        if(!TextUtils.isEmpty(mData.account)){
            View item = View.inflate(mContext,R.layout.tal_acc_item_tal_acount_title,null);
            ((TextView)item.findViewById(R.id.tv_tal_acc_account)).setText(mData.account);
            llTalAccAccount.addView(item);
        }
        // 所有子项统一为最宽子项的宽度
        llTalAccAccount.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                llTalAccAccount.getViewTreeObserver().removeOnPreDrawListener(this);
                int childCount = llTalAccAccount.getChildCount();
                int maxWidth = 0;
                // The first pass finds the widest child; for example, widths 180, 240 and 200 give
                // 240.
                for(int i=0;i<childCount;i++){
                    View child = llTalAccAccount.getChildAt(i);
                    if(child.getWidth() > maxWidth){
                        maxWidth = child.getWidth();
                    }
                }
                // The second pass sets every child to that width and skips any child whose layout
                // width already matches, which avoids extra layout requests.
                for(int i=0;i<childCount;i++){
                    View child = llTalAccAccount.getChildAt(i);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                        if(lp.width!=maxWidth){
                            lp.width = maxWidth;
                            child.setLayoutParams(lp);
                        }
                }
                // Returning false cancels this frame's draw, so the resized rows are measured
                // again before anything is shown. The listener was already removed, so this
                // happens only once.
                return false;
            }
        });
    }

    public View getView(){
        return mView;
    }

    public class CompanyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return division_list.size();
        }

        @Override
        public TalAccResp.TokenResp.AppBean getItem(int position) {
            return division_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, and the adapter does not claim stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the grid has no recycled view to offer. A recycled row
            // gets new text and a new image load for its position.
            if(convertView==null){
                convertView = View.inflate(mContext,R.layout.tal_acc_item_tal_company,null);
            }
            ImageView iv = convertView.findViewById(R.id.iv_tal_acc_company_logo);
            TextView tv = convertView.findViewById(R.id.tv_tal_acc_company_name);
            TalAccResp.TokenResp.AppBean bean = getItem(position);
            tv.setText(bean.name);
            TalAccImageLoader.newTask(bean.icon).bindImage(iv);
            return convertView;
        }
    }

    /**
     * 确认按钮点击事件
     */
    protected abstract void clickConfirm();
}
