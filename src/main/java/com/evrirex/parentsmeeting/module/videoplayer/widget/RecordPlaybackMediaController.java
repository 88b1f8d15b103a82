/*
 * Places tappable markers for unanswered in-video questions on the seek strip rlKeyPoints, and
 * shows a tip bubble in rlKeytip when a marker is tapped. setVideoQuestions clears and rebuilds
 * the markers, and if the strip has not been laid out yet it waits and calls itself again. Each
 * marker's click hands its entity to showTip. showTip toggles or replaces the single tip and
 * positions it once the tip has been measured. A tap on the tip closes everything, notifies the
 * hosting context if it implements OnPointClick, and seeks the player. Both methods use the same
 * position formula, so markers and tip arrows line up.
 */
package com.evrirex.parentsmeeting.module.videoplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.util.List;

public class RecordPlaybackMediaController extends LivePlaybackMediaController {
    private String TAG = "RecordPlaybackMediaController";


    public RecordPlaybackMediaController(Context context, BackMediaPlayerControl mPlayer) {
        super(context, mPlayer);
    }

    /**
     * 视频上设置问号
     * @param where 模块来源，为了数据统计
     * @param lstVideoQuestion 视频上的问号
     * @param duration 视频长度
     */
    @Override
    public void setVideoQuestions(final String where, final List<VideoQuestionEntity> lstVideoQuestion,
                                  final long duration) {
        // A zero duration would divide by zero in the position formula below, so the method only
        // logs the "0" event for the source and draws nothing.
        if (duration == 0) {
            XesMobAgent.videoPointClick(where + "0");
            return;
        }
        if (rlKeyPoints != null) {
            rlKeyPoints.removeAllViews();
            // Width stays 0 until the strip has been laid out; the method then waits for the next
            // pre-draw pass and retries with the same arguments, so no marker is placed at
            // position 0.
            if (rlKeyPoints.getWidth() == 0) {
                ViewTreeObserver vto = rlKeyPoints.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so each registration retries once; if
                        // the width is still 0, the retry registers a fresh listener.
                        rlKeyPoints.getViewTreeObserver().removeOnPreDrawListener(this);
                        setVideoQuestions(where, lstVideoQuestion, duration);
                        return true;
                    }
                });
                return;
            }
            // The scrubber drawable is decoded only to read its pixel width, which becomes each
            // marker's width and centers the marker on its time point.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scrubber_control_selector_holo_spjd);
            int pointWidth = rlKeyPoints.getWidth();
            float density = XesScreenUtils.getScreenDensity();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlKeytip.getLayoutParams();
            rlKeytip.setLayoutParams(params);
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Running question number, starting at 1; showTip later reads it for the "question N"
            // title.
            int count = 1;
            for (int i = 0; i < lstVideoQuestion.size(); i++) {
                final VideoQuestionEntity videoQuestionEntity = lstVideoQuestion.get(i);
                // The category is set to 1 on the caller's entity before the check below, so every
                // entry from this list takes the numbered branch, and showTip later sees category
                // 1.
                videoQuestionEntity.setvCategory(1);
                final RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.item_video_ques_point, rlKeyPoints, false);
                ImageView iv_video_ques_point = (ImageView) view.findViewById(R.id.iv_video_ques_point);
                // Analytics key, left empty for answered entries; for example "1-1-" plus the
                // choice type for a type "1" question, and "1-2" for any other type.
                String key = "";
                if (1 == videoQuestionEntity.getvCategory()) {
                    videoQuestionEntity.setQuestionIndex(count++);
                    if (!videoQuestionEntity.isAnswered()) {
                        iv_video_ques_point.setBackgroundResource(R.drawable.shape_liveplayback_point);
                        key = videoQuestionEntity.getvCategory() + "-";
                        if ("1".equals(videoQuestionEntity.getvQuestionType())) {
                            key += "1-" + videoQuestionEntity.getChoiceType();
                        } else {
                            key += "2";
                        }
                    }
                } else {
                    if (!videoQuestionEntity.isAnswered()) {
                        key = "" + videoQuestionEntity.getvCategory();
                        iv_video_ques_point.setBackgroundResource(R.drawable.shape_liveplayback_point);
                    }
                }
                final String finalKey = key;

                // Answered entries get no marker; their inflated view is never added to the strip.
                if (!videoQuestionEntity.isAnswered()) {
                    int imgWidth = bitmap.getWidth();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    // 时间点在总时长中的位置按百万分比换算成像素
                    layoutParams.leftMargin = (int) (pointWidth * (videoQuestionEntity.getTimePoint() * 1000000L / duration) / 1000L - imgWidth / 2 + density * 3);
                    rlKeyPoints.addView(view, layoutParams);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap logs "1$key"; a second tap on the same marker closes the
                            // tip through the toggle in showTip.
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
     * 显示问号时间点对应的内容
     * @param where 模块来源，为了数据统计
     * @param videoQuestionEntity 实体
     * @param duration 视频长度
     */
    @Override
    public void showTip(final String where, final String finalKey, final VideoQuestionEntity videoQuestionEntity, final long duration) {
        // Only one tip exists at a time, and its entity is kept in the view tag. An identity match
        // means the same marker was tapped again, so the tip is removed and the "3$" close event
        // is logged instead of reopening it.
        if (rlKeytip.getChildCount() > 0) {
            VideoQuestionEntity entity = (VideoQuestionEntity) rlKeytip.getChildAt(0).getTag();
            if (entity == videoQuestionEntity) {
                rlKeytip.removeAllViews();
                XesMobAgent.videoPointClick(where + "3$" + finalKey);
                return;
            }
        }
        // Tapping a different marker replaces whatever tip is already shown.
        rlKeytip.removeAllViews();
        final View contentView = activity.getLayoutInflater().inflate(R.layout.pop_liveplayback_point, rlKeytip, false);
        contentView.setTag(videoQuestionEntity);
        TextView nameTextView = (TextView) contentView.findViewById(R.id.tv_liveplayback_point_name);
        // The title comes from the category, plus the question type for categories 1 and 10; any
        // other category keeps the layout's default text.
        if (1 == videoQuestionEntity.getvCategory()) {
            if ("4".equals(videoQuestionEntity.getvQuestionType())) {
                nameTextView.setText("语音评测");
            } else {
                nameTextView.setText("第" + videoQuestionEntity.getQuestionIndex() + "题");
            }
        } else if (2 == videoQuestionEntity.getvCategory()) {
            nameTextView.setText("红包");
        } else if (4 == videoQuestionEntity.getvCategory()) {
            nameTextView.setText("试卷");
        } else if (8 == videoQuestionEntity.getvCategory()) {
            nameTextView.setText("互动实验");
        } else if (10 == videoQuestionEntity.getvCategory()) {
            String vQuestionType = videoQuestionEntity.getvQuestionType();
            if ("1".equals(vQuestionType)) {//1：游戏，2：互动题，3：入门测，4：出门考
                nameTextView.setText("游戏");
            } else if ("2".equals(vQuestionType)) {
                nameTextView.setText("互动题");
            } else if ("3".equals(vQuestionType)) {
                nameTextView.setText("入门测");
            } else if ("4".equals(vQuestionType)) {
                nameTextView.setText("出门考");
            } else {
                nameTextView.setText("互动课件");
            }
        } else if (18 == videoQuestionEntity.getvCategory()) {
            nameTextView.setText("购课");
        }
        final ImageView iv_liveplayback_point_play = (ImageView) contentView.findViewById(R.id.iv_liveplayback_point_play);
        final long insretTime = videoQuestionEntity.getTimePoint();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        rlKeytip.addView(contentView, params);
        // The widths of the bubble and arrow are known only after measurement, so positioning
        // waits for the tip's first pre-draw.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int[] location = new int[2];
                // The strip's x position in the window is added to the margins, so the arrow lines
                // up with the marker's x on the strip.
                rlKeyPoints.getLocationInWindow(location);
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                final RelativeLayout rl_liveplayback_point_top = (RelativeLayout) contentView.findViewById(R.id.rl_liveplayback_point_top);
                ImageView iv_liveplayback_point_arrow = (ImageView) contentView.findViewById(R.id.iv_liveplayback_point_arrow);
                int pointWidth = rlKeyPoints.getWidth();
                float density = XesScreenUtils.getScreenDensity();
                long proportion = (insretTime * 1000000L / duration);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_liveplayback_point_arrow.getLayoutParams();
                // Uses the same formula as the marker margin, centered on the arrow's own width,
                // so the arrow points at the tapped marker.
                layoutParams.leftMargin = (int) (((pointWidth * proportion) / 1000L) - iv_liveplayback_point_arrow.getWidth() / 2 + density * 3 + location[0]);
                Loger.i(TAG, "showTip:category=" + videoQuestionEntity.getvCategory()
                        + ",insretTime=" + XesTimerUtils.generateTime(insretTime * 1000) + ",pointWidth=" + pointWidth + ",leftMargin=" + layoutParams
                        .leftMargin + ",getWidth=" + iv_liveplayback_point_play.getWidth());
                iv_liveplayback_point_arrow.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams top_layoutParams = (RelativeLayout.LayoutParams) rl_liveplayback_point_top.getLayoutParams();
                int leftMargin = (int) (((pointWidth * proportion) / 1000L) - rl_liveplayback_point_top.getWidth() / 2 + density * 3 + location[0]);
                Loger.i(TAG, "showTip:leftMargin=" + leftMargin + ",getWidth=" + rl_liveplayback_point_top.getWidth());
                // A bubble that would start at or before 0 is pinned 12 px in. One whose right
                // edge reaches the suggested width is shifted left by the overflow plus 12 px.
                // Example: width 1080, margin 1000 and bubble 200 give v = -120 and a margin of
                // 868, ending at 1068.
                if (leftMargin <= 0) {
                    leftMargin = 12;
                } else {
                    int suggestWidth = XesScreenUtils.getSuggestWidth(activity);
                    int v = suggestWidth - leftMargin - rl_liveplayback_point_top.getWidth();
                    if (v <= 0) {
                        leftMargin = leftMargin + v - 12;
                    }
                }
                top_layoutParams.leftMargin = leftMargin;
                rl_liveplayback_point_top.setLayoutParams(top_layoutParams);
                // Returning false cancels this drawing pass, so the frame is redrawn with the
                // adjusted margins rather than first showing the bubble at its unadjusted spot.
                return false;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tip logs "2$key" and closes the tip and controller. It then passes
                // the time point multiplied by 1000 both to an OnPointClick context and to seekTo.
                XesMobAgent.videoPointClick(where + "2$" + finalKey);
                rlKeytip.removeAllViews();
                hide();
                Context context = getContext();
                if (context instanceof OnPointClick) {
                    ((OnPointClick) context).onOnPointClick(videoQuestionEntity, insretTime * 1000);
                }
                mPlayer.seekTo(insretTime * 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
