/*
 * Base for chat-list card providers of ask messages. It resolves the activity-scoped shared view
 * models, picks the card width for landscape or portrait hosts, holds the retry, option and
 * item-click listeners the adapter wires in, and draws the send-status icon. Subclasses bind the
 * content. After a data change they call refreshSelf, which redraws the card in place when the
 * adapter holds it and otherwise posts a ChatMessageEvent on the EventBus. Subclass bind errors
 * are reported through logConvertException.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.utils.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.ubiqask.basechat.chat.event.ChatMessageEvent;
import com.elbevio.ubiqask.basechat.chat.view.IAskChatAdapterItemClickListener;
import com.elbevio.ubiqask.basechat.domain.ref.MessageStatus;
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity;
import com.elbevio.ubiqask.modules.main.home.error.ErrorHistoryActivity;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.ContainerActivity;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.main.ClassroomActivity;
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel;
import com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoMultiQuestionsDetailActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoQuestionDetailActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.PhotoMultiQuestionsDetailActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.PhotoQuestionDetailActivity;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.ui.TopicActivity;
import com.elbevio.ubiqask.modules.topic.ui.pageland.LandTopicActivity;
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.TopicTestActivity;
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.VideoTopicActivity;
import com.elbevio.ubiqask.modules.topic.ui.xiaolaipad.LandVideoTopicActivity;
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.Loger;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAskMessageProvider<T extends AskMessage> extends BaseItemProvider<T> {
    private final static String TAG = "BaseAskMessageProvider";
    /** 图文底部工具栏交互状态 */
    public static final int OPTION_NONE = 0;
    /**
     * Evaluation codes: 1 matches the "not helpful" value and 3 the "helpful" value that
     * BaseAskTextMessageProvider sends in EvaluateParams, while 0 clears a vote.
     */
    public static final int OPTION_NOHELP = 1;
    public static final int OPTION_HELP = 3;

    protected OnSelectOptionListener onSelectedListener;
    protected OnRetryListener onRetryListener;

    /**
     * Receives child clicks, long clicks and evaluation clicks from subclasses, and stays null
     * until setListener is called.
     */
    public IAskChatAdapterItemClickListener<T> mListener;

    /**
     * Cached per provider instance once resolved; it stays null while the host is not one of the
     * listed activities.
     */
    private AskSharedViewModel mSharedViewModel = null;
    private NewTopicSharedViewModel newSharedViewModel = null;
    private String uiTag = null;

    protected AskSharedViewModel getSharedViewModel(Context context) {
        // Fetches the view model from the host activity's ViewModelStore, so cards share state
        // with the screen. Because of the bracket grouping, the null check guards only the first
        // six activity types. For the photo-detail and classroom hosts the lookup runs on every
        // call, and ViewModelProvider answers with the same activity-scoped instance. Any other
        // context gets the cached value, which may be null.
        if (mSharedViewModel == null && (context instanceof TopicActivity
                || context instanceof LandTopicActivity
                || context instanceof TopicTestActivity
                || context instanceof VideoTopicActivity
                || context instanceof LandVideoTopicActivity
                || context instanceof TrainingActivity)
                || context instanceof PhotoQuestionDetailActivity
                || context instanceof PadPhotoQuestionDetailActivity
                || context instanceof PhotoMultiQuestionsDetailActivity
                || context instanceof PadPhotoMultiQuestionsDetailActivity
                || context instanceof ClassroomActivity) {
            mSharedViewModel = new ViewModelProvider((FragmentActivity) context).get(AskSharedViewModel.class);
        }
        return mSharedViewModel;
    }

    protected NewTopicSharedViewModel getNewSharedViewModel(Context context) {
        // Same pattern for NewTopicSharedViewModel over a different set of hosts, here fully
        // guarded by the null check; other contexts get whatever was cached before, possibly null.
        if (newSharedViewModel == null && (context instanceof PhotoQuestionDetailActivity
                || context instanceof PadPhotoQuestionDetailActivity
                || context instanceof ClassroomActivity
                || context instanceof ErrorHistoryActivity
                || context instanceof ContainerActivity)) {
            newSharedViewModel = new ViewModelProvider((FragmentActivity) context).get(NewTopicSharedViewModel.class);
        }
        return newSharedViewModel;
    }

    /**
     * Landscape is decided by host type alone, not by the device's current orientation, and it
     * drives getMaxWidth.
     */
    protected boolean isLand() {
        return context instanceof LandTopicActivity
                || context instanceof PadPhotoQuestionDetailActivity;
    }

    /**
     * Subclasses state whether they render a placeholder for empty content; see
     * showEmptyContentCard and isCardEmpty.
     */
    protected abstract boolean isSupportEmptyContent();

    /**
     * Default no-op hook for subclasses that draw an empty-content card.
     */
    protected void showEmptyContentCard(BaseViewHolder holder, T data) {

    }

    /**
     * Reads the flag on the message's UI extension, so uiExt must be non-null.
     */
    protected boolean isCardEmpty(T data) {
        return data.uiExt.isCardContentEmpty;
    }


    /**
     * Computed once at class initialisation from the screen width at that moment, so later
     * rotations do not change it. For example, a 1080 px screen at density 3 gives 1080 − 240 =
     * 840 px.
     */
    public final static int MAX_CARD_WIDTH = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 80);

    /**
     * 接题页面最大内容显示宽度
     */
    public final static int MAX_LAND_CARD_WIDTH = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 180);

    /**
     * Landscape hosts get the 180 dp margin limit and all others the 80 dp one. On a 1080 px
     * screen at density 3 that is 540 px versus 840 px.
     */
    public int getMaxWidth() {
        return isLand() ? MAX_LAND_CARD_WIDTH : MAX_CARD_WIDTH;
    }


    /**
     * Empty, so super.convert calls from subclasses such as BaseAskTextMessageProvider do nothing.
     */
    @Override
    @Deprecated
    public void convert(BaseViewHolder helper, T item) {
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        super.onViewHolderCreated(viewHolder, viewType);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one. It must be set before
     * showSendStatus binds a failed message, because the retry click is attached only when a
     * listener exists.
     */
    public void addRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry(AskMessage data);
    }


    /**
     * Takes the raw listener type, so the generic T is not checked at this call.
     */
    public void setListener(IAskChatAdapterItemClickListener listener) {
        mListener = listener;
    }

    public void addSelectListener(OnSelectOptionListener listener) {
        this.onSelectedListener = listener;
    }

    public interface OnSelectOptionListener {
        /**
         * Reports a chosen option; the parameter named messageId carries the whole AskMessage.
         */
        void onSelected(AskMessage messageId, int positions);
    }


    /**
     * Redraws this message's card. indexOf relies on AskMessage.equals, so the adapter list must
     * hold an equal object. When none is found, the message is posted as a ChatMessageEvent on the
     * default EventBus instead. Nothing happens without an attached adapter, and any exception is
     * logged at debug level and swallowed.
     */
    protected void refreshSelf(AskMessage data) {
        try {
            if (getAdapter() != null) {
                int indexOf = getAdapter().getData().indexOf(data);
                if (indexOf >= 0) {
                    getAdapter().notifyItemChanged(indexOf);
                } else {
                    ChatMessageEvent event = new ChatMessageEvent();
                    event.setAskMessage(data);
                    EventBus.getDefault().post(event);
                }
            }
        } catch (Exception e) {
            Loger.d(TAG, e);
        }
    }


    /**
     * 处理消息发送状态发送出错时，点击重发消息
     */
    protected void showSendStatus(ImageView statusView, View loadingView, AskMessage data) {
        // A null message leaves the views as they were.
        if (data != null) {
            // Only the failure and retry states show the status row. The other states hide the
            // row's parent with GONE and clear the click listener, which a recycled view would
            // otherwise carry over from an earlier message. The loading view is INVISIBLE in every
            // case.
            switch (data.uiExt.messageStatus) {
                case MessageStatus.MESSAGE_STATUS_SEND_REV_ING:
                    ((View) statusView.getParent()).setVisibility(View.GONE);
                    statusView.setOnClickListener(null);
                    statusView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    break;

                case MessageStatus.MESSAGE_STATUS_FAILURE:
                case MessageStatus.MESSAGE_STATUS_RETRY:
                    ((View) statusView.getParent()).setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    statusView.setImageResource(R.drawable.icon_message_status_senderror);
                    //点击重发
                    if (onRetryListener != null) {
                        // The lambda captures this data, so a tap resends the message bound at
                        // this moment; the Sensors helper records the click for analytics.
                        statusView.setOnClickListener(v -> {
                            onRetryListener.onRetry(data);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }
                    break;

                case MessageStatus.MESSAGE_STATUS_RETRING:
                    ((View) statusView.getParent()).setVisibility(View.GONE);
                    statusView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    statusView.setOnClickListener(null);
                    break;

                default:
                    ((View) statusView.getParent()).setVisibility(View.GONE);
                    loadingView.setVisibility(View.INVISIBLE);
                    statusView.setVisibility(View.INVISIBLE);
                    statusView.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * The stack trace and warning appear only in debug builds, but the exception is reported to
     * UmsAgent in every build, tagged with the caller's tag plus ".card".
     */
    protected void logConvertException(String TAGs, Throwable e) {
        if (AppConfig.DEBUG) {
            e.printStackTrace();
            Loger.w(TAGs, e.getMessage());
        }
        UmsAgentManager.umsAgentException(this.getContext(), TAGs + ".card", e);
    }

    /**
     * Finds the adapter position by equals and returns −1 when the message is absent; it expects
     * an attached adapter.
     */
    protected int getPosition(T data) {
        return getAdapter().getData().indexOf(data);
    }


    /**
     * Host tags for setUiTag; this class only stores the chosen value and returns it through
     * getUiTag.
     */
    public static final String TAG_PAD_XIAOLAI = "xiaolai_pad";
    public static final String TAG_PHONE_XIAOLAI = "xiaolai_phone";
    public static final String TAG_HD_LAND_STEP = "hd_land_step";
    public static final String TAG_LAND_STEP = "half_land_step";


    public void setUiTag(String uiTag) {
        this.uiTag = uiTag;
    }

    public String getUiTag() {
        return uiTag;
    }
}
