/*
 * Playback controller that places a tappable marker on the seek bar for each unanswered question
 * or point of a video. Tapping a marker opens a tip above it; tapping the tip seeks to that point
 * and notifies the hosting context if it implements OnPointClick. setHaveBottom must run before
 * setVideoQuestions, because it looks up the marker bar and tip container; until then
 * setVideoQuestions does nothing. Positions are computed as per-mille of the duration and scaled
 * to the bar's width, waiting for a pre-draw pass whenever a width is not known yet. Each user
 * action is logged through videoPointClick as where plus a code: 0 no duration, 1 marker tap, 2
 * tip tap, 3 tip closed.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;
import com.evrirex.parentsmeeting.module.videoplayer.media.MediaController;
import com.evrirex.parentsmeeting.module.videoplayer.media.MediaControllerBottom;

import java.util.List;

public class LivePlaybackMediaController extends MediaController {

    private String TAG = "LivePlaybackMediaController";
    Activity activity;
    public MediaControllerBottom mediaControllerBottom;
    protected RelativeLayout rlKeyPoints;
    protected RelativeLayout rlKeytip;

    public LivePlaybackMediaController(Context context, BackMediaPlayerControl mediaControl) {
        super(context, mediaControl);
        // The context is cast to Activity here, so building this controller with any other Context
        // throws ClassCastException. The activity supplies the resources and layout inflater used
        // below.
        activity = (Activity) context;
    }

    @Override
    protected void findViewItems() {
        super.findViewItems();
        if (!mPlayer.isLandSpace()) {//竖屏不显示文件名
            mFileName.setVisibility(INVISIBLE);
            mSystemInfoLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setHaveBottom(boolean haveBottom) {
        super.setHaveBottom(haveBottom);
        // controllerBottom is cast to MediaControllerBottom. rlKeyPoints and rlKeytip stay null
        // until this method has run.
        mediaControllerBottom = (MediaControllerBottom) controllerBottom;
        rlKeyPoints = mediaControllerBottom.findViewById(R.id.rl_video_mediacontroller_keypoints);
        rlKeytip = mediaControllerBottom.findViewById(R.id.rl_video_mediacontroller_keytip);
    }



    public void setVideoQuestions(final String where, final List<VideoQuestionEntity> lstVideoQuestion, final long duration) {
        // A zero duration logs code 0 and returns before the position formula, which divides by
        // duration.
        if (duration == 0) {
            XesMobAgent.videoPointClick(where + "0");
            return;
        }
        if (rlKeyPoints != null) {
            // Old markers are cleared first, so each call replaces the previous set instead of
            // adding to it.
            rlKeyPoints.removeAllViews();
            // Width 0 means the bar has not been laid out yet. A one-shot pre-draw listener
            // removes itself and repeats the call with the same arguments. It returns true so that
            // frame still draws.
            if (rlKeyPoints.getWidth() == 0) {
                rlKeyPoints.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        rlKeyPoints.getViewTreeObserver().removeOnPreDrawListener(this);
                        setVideoQuestions(where, lstVideoQuestion, duration);
                        return true;
                    }
                });
                return;
            }
            // The scrubber bitmap is decoded only to read its width, which sets both each marker's
            // width and the half-width used to center it.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scrubber_control_selector_holo_spjd);
            int pointWidth = rlKeyPoints.getWidth();
            float density = XesScreenUtils.getScreenDensity();
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlKeytip.getLayoutParams();
            rlKeytip.setLayoutParams(layoutParams);
            Loger.i(TAG, "setVideoQuestions:pointWidth=" + pointWidth + ",rlKeytip=" + rlKeytip.getWidth() + ",duration=" + duration
                    + ",bitmap=" + bitmap.getWidth());
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Numbering starts at 1 and counts category-1 entries whose type is not "4", in list
            // order. The index is set before the answered check, so answered questions also take a
            // number even though they get no marker.
            int questionIndex = 1;
            for (int i = 0; i < lstVideoQuestion.size(); i++) {
                final VideoQuestionEntity videoQuestionEntity = lstVideoQuestion.get(i);
                RelativeLayout root = (RelativeLayout) layoutInflater.inflate(R.layout.item_video_ques_point, rlKeyPoints, false);
                ImageView iv_video_ques_point = root.findViewById(R.id.iv_video_ques_point);
                // Key sent with click events. An unanswered category-1 entry gets
                // "1-1-<choiceType>" for type "1" and "1-2" otherwise. Any other unanswered entry
                // gets its category number. An answered entry keeps "".
                String onClickCup = "";
                if (1 == videoQuestionEntity.getvCategory()) {
                    if (!"4".equals(videoQuestionEntity.getvQuestionType())) {
                        videoQuestionEntity.setQuestionIndex(questionIndex);//互动题才有排序。回顾时间知识点
                        questionIndex++;
                    }
                    if (!videoQuestionEntity.isAnswered()) {
                        iv_video_ques_point.setBackgroundResource(R.drawable.shape_liveplayback_point);
                        onClickCup = videoQuestionEntity.getvCategory() + "-";
                        //答题卡1-1-1_1-2
                        if ("1".equals(videoQuestionEntity.getvQuestionType())) {
                            onClickCup += "1-" + videoQuestionEntity.getChoiceType();
                        } else {
                            onClickCup += "2";
                        }
                    }
                } else {
                    if (!videoQuestionEntity.isAnswered()) {
                        //单纯观看的知识点
                        onClickCup = "" + videoQuestionEntity.getvCategory();
                        iv_video_ques_point.setBackgroundResource(R.drawable.shape_liveplayback_point);
                    }
                }
                final String finalKey = onClickCup;
                // Only unanswered entries get a marker view; answered ones are skipped here.
                if (!videoQuestionEntity.isAnswered()) {
                    int getWidth = (int) bitmap.getWidth();
                    RelativeLayout.LayoutParams layoutParamsPoint = new RelativeLayout.LayoutParams(getWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

                    int insretTime = videoQuestionEntity.getvQuestionInsretTime();
                    // pos is the insert point in per-mille of the duration, using integer
                    // division. Example: insert time 600, duration 3,600,000 gives pos 166. On a
                    // 900 px bar that is 900*166/1000 = 149, minus half a 24 px bitmap (12), plus
                    // 3*density (6 at density 2), for a leftMargin of 143.
                    long pos = insretTime * 1000000L / duration;
                    layoutParamsPoint.leftMargin = (int) (pointWidth * pos / 1000 - getWidth / 2 + 3 * density);
                    Loger.i(TAG, "setVideoQuestions:" + videoQuestionEntity.getvCategory() + ",insretTime=" + XesTimerUtils.generateTime(insretTime * 1000) +
                            ",pos=" + pos + ",leftMargin=" + layoutParamsPoint.leftMargin);
                    rlKeyPoints.addView(root, layoutParamsPoint);
                    // A marker tap logs code 1, shows the controller, then toggles the tip for
                    // this entry.
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XesMobAgent.videoPointClick(where + "1$" + finalKey);
                            show();
                            showTip(where, finalKey, videoQuestionEntity, duration);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }

    }

    /**
     * Toggles the tip. If the tip on screen was opened for this same entity object, it is removed
     * and code 3 is logged. Otherwise any current tip is replaced by a new one for this entity.
     */
    public void showTip(String where, String key, VideoQuestionEntity videoQuestionEntity, long duration) {
        // The tag is compared by reference, so a different entity instance with equal content
        // opens a new tip instead of closing the old one.
        if (rlKeytip.getChildCount() > 0 && (VideoQuestionEntity) rlKeytip.getChildAt(0).getTag() == videoQuestionEntity) {
            rlKeytip.removeAllViews();
            //点击打点提示收起
            XesMobAgent.videoPointClick(where + "3$" + key);
            return;
        }

        rlKeytip.removeAllViews();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View contentView = layoutInflater.inflate(R.layout.pop_liveplayback_point, rlKeytip, false);
        contentView.setTag(videoQuestionEntity);
        TextView tv_liveplayback_point_name = (TextView) contentView.findViewById(R.id.tv_liveplayback_point_name);

        // The label is chosen by category and, for categories 1 and 10, by question type. A
        // category not listed here keeps whatever text the layout gives the label.
        if (1 == videoQuestionEntity.getvCategory()) {
            if ("4".equals(videoQuestionEntity.getvQuestionType())) {
                tv_liveplayback_point_name.setText("语音评测");
            } else {
                // Uses the number assigned in setVideoQuestions, so the label matches the marker's
                // position among the numbered questions.
                tv_liveplayback_point_name.setText("第" + videoQuestionEntity.getQuestionIndex() + "题");
            }
        } else if (2 == videoQuestionEntity.getvCategory()) {
            tv_liveplayback_point_name.setText("红包");
        } else if (4 == videoQuestionEntity.getvCategory()) {
            tv_liveplayback_point_name.setText("试卷");
        } else if (8 == videoQuestionEntity.getvCategory()) {
            tv_liveplayback_point_name.setText("互动实验");
        } else if (10 == videoQuestionEntity.getvCategory()) {
            String vQuestionType = videoQuestionEntity.getvQuestionType();
            if ("1".equals(vQuestionType)) {
                tv_liveplayback_point_name.setText("游戏");
            } else if ("2".equals(vQuestionType)) {
                tv_liveplayback_point_name.setText("互动题");
            } else if ("3".equals(vQuestionType)) {
                tv_liveplayback_point_name.setText("入门测");
            } else if ("4".equals(vQuestionType)) {
                tv_liveplayback_point_name.setText("出门考");
            } else {
                tv_liveplayback_point_name.setText("互动课件");
            }
        } else if (18 == videoQuestionEntity.getvCategory()) {
            tv_liveplayback_point_name.setText("购课");
        }
        final ImageView iv_liveplayback_point_play = (ImageView) contentView.findViewById(R.id.iv_liveplayback_point_play);
        final int insretTime = videoQuestionEntity.getvQuestionInsretTime();
        // The tip is added with wrap_content first; its position can only be corrected after
        // measuring, in the pre-draw listener below.
        rlKeytip.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Runs once, because the listener removes itself, after the tip has been measured. At that
        // point the arrow and box widths used for centering are known.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int[] location = new int[2];
                // The bar's x position in the window is added to both margins below, so the tip
                // lines up with the markers even when the bar does not start at the window's left
                // edge.
                rlKeyPoints.getLocationInWindow(location);
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                RelativeLayout rl_liveplayback_point_top = (RelativeLayout) contentView.findViewById(R.id.rl_liveplayback_point_top);
                ImageView iv_liveplayback_point_arrow = (ImageView) contentView.findViewById(R.id.iv_liveplayback_point_arrow);
                final int pointWidth = rlKeyPoints.getWidth();
                float density = XesScreenUtils.getScreenDensity();
                // Same per-mille formula as the markers. duration is non-zero when reached through
                // setVideoQuestions, which returns early on 0.
                long pos = insretTime * 1000000L / duration;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_liveplayback_point_arrow.getLayoutParams();
                // Centers the arrow on the same point as the marker: bar offset, minus half the
                // arrow width, plus the 3*density shift.
                layoutParams.leftMargin = (int) ((pointWidth * pos / 1000 - (iv_liveplayback_point_arrow.getWidth() / 2) + 3 * density) + location[0]);
                Loger.i(TAG, "showTip:category=" + videoQuestionEntity.getvCategory() + ",insretTime=" + XesTimerUtils.generateTime(insretTime * 1000) + ",pointWidth=" + pointWidth
                        + ",leftMargin=" + layoutParams.leftMargin + ",getWidth=" + iv_liveplayback_point_play.getWidth());
                iv_liveplayback_point_arrow.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParamsPlay = (RelativeLayout.LayoutParams) rl_liveplayback_point_top.getLayoutParams();
                int leftMargin = (int) (pointWidth * pos / 1000 - (rl_liveplayback_point_top.getWidth() / 2) + 3 * density + location[0]);
                Loger.i(TAG, "showTip:leftMargin=" + leftMargin + ",getWidth=" + rl_liveplayback_point_top.getWidth());
                // Keeps the tip box on screen. A start at or before 0 becomes 12 px. Past the
                // right edge it shifts left by the overflow plus 12. Example: suggested width
                // 1080, leftMargin 900 and box width 240 give margin -60, so leftMargin becomes
                // 828 and the box ends 12 px from the edge.
                if (leftMargin <= 0) {
                    leftMargin = 12;
                } else {
                    int margin = XesScreenUtils.getSuggestWidth(activity) - leftMargin - rl_liveplayback_point_top.getWidth();
                    if (margin <= 0) {
                        leftMargin = leftMargin + margin - 12;
                    }
                }
                layoutParamsPlay.leftMargin = leftMargin;
                rl_liveplayback_point_top.setLayoutParams(layoutParamsPlay);
                // Returning false cancels this frame's draw, so the tip is not shown at its
                // unadjusted position before the new margins apply.
                return false;
            }
        });

        // A tip tap logs code 2, closes the tip, hides the controller, and passes the time (insert
        // time × 1000) to the context if it implements OnPointClick, before seeking the player to
        // that same time.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击打点进入问题
                XesMobAgent.videoPointClick(where + "2$" + key);
                rlKeytip.removeAllViews();
                hide();
                Context context = getContext();
                if (context instanceof OnPointClick) {
                    OnPointClick onPointClick = (OnPointClick) context;
                    onPointClick.onOnPointClick(videoQuestionEntity, insretTime * 1000);
                }
                mPlayer.seekTo(insretTime * 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Implemented by the hosting context (checked with instanceof at tap time) to learn which
     * point was opened and at what time.
     */
    public interface OnPointClick {

        void onOnPointClick(VideoQuestionEntity videoQuestionEntity, long time);
    }

}
