/*
 * A bottom control bar for the video player that inflates a portrait or landscape layout and wires
 * its buttons to the player and the owning controller. The controller pushes state in through the
 * interface methods (progress, play/pause icon, teacher status, visibility of next and speed
 * buttons) and calls onShow and onHide. User actions flow back out: the seek bar is forwarded to
 * the controller, while speed picks, teacher switches, orientation toggles and next go to the
 * player. Two pop-up panels, the speed list and the teacher picker, are kept mutually exclusive
 * and are both closed on hide.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.parentsmeeting.module.player.R;

import java.util.UUID;

public class MediaControllerBottom extends FrameLayout implements ControllerBottomInter {
	String TAG = "MediaControllerBottom";
	private TextView mCurrentTime;
	private TextView mEndTime;
	MediaController controller;
	protected BackMediaPlayerControl mPlayer;
	/**
	 * Duration from the last setProgress call, kept so the seek listener can turn a 0..1000 bar
	 * position back into a time without asking the player.
	 */
	protected long mDuration;
	private TextView mSetSpeed;
	/**
	 * The speed option currently drawn with the highlight background; a new pick clears this one's
	 * background before highlighting its own.
	 */
	private TextView mCurrentSetSpeed;
	private RelativeLayout rl_video_mediacontroller_speeds;
	
	private ImageView mAllView;
	private TextView tvVideoChange;
	private TextView tvMain;
	private TextView tvTutor;
	private RelativeLayout rlVideoChange;
	private ImageView mPauseButton;
	private SeekBar mProgress;
	private ImageView mNext;
	private Context mContext;
	private Animation mAnimSlideInTop;
	private Animation mAnimSlideOutTop;
	/**
	 * Stays false while the slide-in animation runs and becomes true when it ends, so taps on next
	 * are ignored before the bar has first finished sliding in.
	 */
	private boolean isClickEnableNext = false;
	/** 0.无主讲老师 ， 1.主讲老师 ;2.辅助老师; **/
	int videoTeacher = 0;

	public MediaControllerBottom(Context context, MediaController controller, BackMediaPlayerControl player) {
		super(context);
		mContext = context;
		this.mPlayer = player;
		this.controller = controller;
		initResources();
	}

	protected void initResources() {
		inflateLayout();
		findViewItems();
		mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_top);
		mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_top);

		// Only the slide-in animation gets a listener, because it alone drives the next-button
		// gate through onShowStart and onShowEnd.
		mAnimSlideInTop.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				onShowStart();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				onShowEnd();
			}
		});
	}

	protected View inflateLayout() {
		// The orientation is read only here, when the views are built, so the chosen layout stays
		// until the bar is built again.
		boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int layout = R.layout.pop_mediacontroller_bottom;
		if (isLandscape) {
			layout = R.layout.pop_mediacontroller_bottom_land;
		}
		return LayoutInflater.from(mContext).inflate(layout, this);
	}

	protected void findViewItems() {
		mEndTime = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_timetotal);
		mCurrentTime = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_timecurrent);
		mAllView = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_allview);
		tvVideoChange = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_main_or_tutor);
		rlVideoChange = (RelativeLayout) findViewById(R.id.rl_video_mediacontroller_video_change_content);
		tvMain = (TextView) findViewById(R.id.tv_video_mediacontroller_video_change_main);
		tvTutor = (TextView) findViewById(R.id.tv_video_mediacontroller_video_change_tutor);

		mAllView.setOnClickListener(mAllViewClickListener); // 横竖切换
		// Runs after the teacher views are looked up and before the speed and seek views, since it
		// only needs the teacher views.
		setVideoTeacherChange();

		// The next button may be missing from a layout; then mNext stays null and
		// setPlayNextVisable does nothing.
		if (findViewById(R.id.iv_video_mediacontroller_controls_playnext) != null) {
			mNext = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_playnext);
			mNext.setOnClickListener(mNextClickListener);
		}

		rl_video_mediacontroller_speeds = (RelativeLayout) findViewById(R.id.rl_video_mediacontroller_speeds_content);
		mSetSpeed = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_speed);
		// Speed controls are optional in the layout; without the speed label no options are built
		// and speed changes are never offered.
		if (mSetSpeed != null) {
			mSetSpeed.setText(mPlayer.getSpeed() + "×");
			mSetSpeed.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					controller.show();
					if (rlVideoChange != null){
						rlVideoChange.setVisibility(View.INVISIBLE);
					}
					// Opening the speed list first hides the teacher picker, so at most one panel
					// is visible; a second tap on the label closes the list.
					if (rl_video_mediacontroller_speeds.getVisibility() == View.VISIBLE) {
						rl_video_mediacontroller_speeds.setVisibility(View.INVISIBLE);
					} else {
						rl_video_mediacontroller_speeds.setVisibility(View.VISIBLE);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			LinearLayout ll_video_mediacontroller_speeds = (LinearLayout) findViewById(R.id.ll_video_mediacontroller_speeds_content);
			// Each option is highlighted at build time only if it equals the player's current
			// speed exactly as a float.
			float[] speeds = new float[] { 0.8f, 1.0f, 1.25f, 1.5f, 2.0f };
			// Sizes are in dp times screen density; for a density of 2.0 each option is 120 by 48
			// pixels with 20-pixel margins on each side.
			int tvWidth = (int) (60 * XesScreenUtils.getScreenDensity());
			int tvHeight = (int) (24 * XesScreenUtils.getScreenDensity());
			int margin = (int) (10 * XesScreenUtils.getScreenDensity());
			for (int i = 0; i < speeds.length; i++) {
				final float speed = speeds[i];
				final TextView tvSpeed = new TextView(getContext());
				if (speed == mPlayer.getSpeed()) {
					mCurrentSetSpeed = tvSpeed;
					tvSpeed.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
				}
				tvSpeed.setText(speed + "×");
				tvSpeed.setTextSize(14);
				tvSpeed.setGravity(Gravity.CENTER);
				tvSpeed.setTextColor(getResources().getColor(R.color.white));
				LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(tvWidth, tvHeight);
				blp.rightMargin = margin;
				blp.leftMargin = margin;

				ll_video_mediacontroller_speeds.addView(tvSpeed, blp);
				tvSpeed.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mCurrentSetSpeed.setBackgroundDrawable(null);
						mSetSpeed.setText(speed + "×");
						mCurrentSetSpeed = tvSpeed;
						// A fresh random id is stored under this key on each speed pick, before
						// the player is told the new speed.
						String uuid = UUID.randomUUID() + "";
						ThreadMap.getInstance().addKey("play_setspeed_uid", uuid);
						tvSpeed.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
						mPlayer.setSpeed(speed);
						rl_video_mediacontroller_speeds.setVisibility(View.INVISIBLE);
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		}

		mPauseButton = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_playpause);
		mPauseButton.setOnClickListener(mPauseListener);
		mProgress = (SeekBar) findViewById(R.id.sbar_video_mediacontroller_controls_seekbar);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// A scale of 1000 makes the bar position per-mille of the duration, which setProgress and
		// the seek listener both assume.
		mProgress.setMax(1000);
		mProgress.setPadding(0, 0, 0, 0);
	}
	
	private void setVideoTeacherChange() {
		if (tvVideoChange != null) {
			tvVideoChange.setText("主讲回放");
			// With the initial videoTeacher of 0 this hides the label, so the text set above only
			// shows once a later status makes it visible.
			setVideoTeacherStaus();
			tvVideoChange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Values 4 and 3 mark a video that is not available; a toast is shown and the
					// return skips controller.show and the picker.
					if(4 == videoTeacher){
						XesToastUtils.showToast("请下载主讲老师视频");
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return ;
					}
					if(3 == videoTeacher){
						XesToastUtils.showToast("请下载辅导老师视频");
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return ;
					}
					controller.show();
					if (rl_video_mediacontroller_speeds != null){
						rl_video_mediacontroller_speeds.setVisibility(View.INVISIBLE);
					}
					if (rlVideoChange.getVisibility()==View.VISIBLE){
						rlVideoChange.setVisibility(View.INVISIBLE);
					}else{
						rlVideoChange.setVisibility(View.VISIBLE);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			tvMain.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The pick is stored locally, redrawn, then reported to the player with the
					// same 1001 code that setVideoStatus accepts from outside.
					videoTeacher = 1;
					setVideoTeacherStaus();
					mPlayer.onVideoStatusChange(1001, videoTeacher);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			tvTutor.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					videoTeacher = 2;
					setVideoTeacherStaus();
					mPlayer.onVideoStatusChange(1001, videoTeacher);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	/**
	 * 设置主讲回放 显示隐藏
	 */
	private void setVideoTeacherStaus() {
		if (tvVideoChange != null) {
			// 0 hides the label; 3 and 4 show it greyed with a fixed text and return before
			// touching the picker; 1 highlights the main option; any other value highlights the
			// tutor option. The last two cases also close the picker.
			if (videoTeacher == 0) {
				tvVideoChange.setVisibility(View.GONE);
			} else {
				if(3 == videoTeacher){
					tvVideoChange.setVisibility(View.VISIBLE);
					tvVideoChange.setText("主讲回放");
					tvVideoChange.setBackgroundResource(R.drawable.shape_video_bottom_teacher_change_bg);
					tvVideoChange.setTextColor(getResources().getColor(R.color.grey_middle));
					return;
				}
				if(4 == videoTeacher){
					tvVideoChange.setVisibility(View.VISIBLE);
					tvVideoChange.setText("辅导回放");
					tvVideoChange.setBackgroundResource(R.drawable.shape_video_bottom_teacher_change_bg);
					tvVideoChange.setTextColor(getResources().getColor(R.color.grey_middle));
					return;
				}
				tvVideoChange.setVisibility(View.VISIBLE);
				tvVideoChange.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
				if (1 == videoTeacher) {
					tvMain.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
					tvTutor.setBackgroundDrawable(null);
					rlVideoChange.setVisibility(View.INVISIBLE);
					tvVideoChange.setText("主讲回放");
				} else {
					tvTutor.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
					tvMain.setBackgroundDrawable(null);
					rlVideoChange.setVisibility(View.INVISIBLE);
					tvVideoChange.setText("辅导回放");
				}
			}
		}
	}

	@Override
	public void setProgress(long duration, long current) {
		mDuration = duration;
		mEndTime.setText("/" + XesTimerUtils.generateTime(duration));
		mCurrentTime.setText(XesTimerUtils.generateTime(current));
		// Guarding on a positive duration avoids dividing by zero; the texts still update.
		// Multiplying before dividing in long keeps precision: duration 200000 and current 50000
		// give 1000 * 50000 / 200000 = 250.
		if (duration > 0) {
			int pos = (int) (1000 * current / duration);
			setProgress(pos);
		}
	}

	@Override
	public void setAutoOrientation(boolean isAutoOrientation) {
		if (isAutoOrientation) {
			mAllView.setVisibility(View.VISIBLE);
		} else {
			mAllView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setVideoStatus(int what, int extra1, String extra2) {
		// Only the 1001 code is handled; extra1 becomes the teacher value and extra2 is ignored.
		if (1001 == what) {
			this.videoTeacher = extra1;
			setVideoTeacherStaus();
		}
	}

	@Override
	public void setPlayNextVisable(boolean isPlayNextVisable) {
		if (mNext != null) {
			if (isPlayNextVisable) {
				mNext.setVisibility(View.VISIBLE);
			} else {
				mNext.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setSetSpeedVisable(boolean isSetSpeedVisable) {
		if (mSetSpeed != null) {
			if (isSetSpeedVisable) {
				mSetSpeed.setVisibility(View.VISIBLE);
			} else {
				mSetSpeed.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void updatePausePlay(boolean isplay) {
		// A playing state shows the pause icon, so the button offers the opposite action.
		if (isplay) {
			mPauseButton.setImageResource(R.drawable.ic_playcontroller_pause);
		} else {
			mPauseButton.setImageResource(R.drawable.ic_playcontroller_play);
		}
	}

	private OnClickListener mAllViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPlayer.changeLOrP();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Tapping next is honoured only while isClickEnableNext is true, that is after a slide-in has
	 * finished.
	 */
	private OnClickListener mNextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			long curTime = System.currentTimeMillis();
			if (isClickEnableNext) {
				// 点击下一节
				mPlayer.next();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	@Override
	public void onShow() {
		// The bar is shown and slid in only when the player is initialized; otherwise it is
		// hidden, and focus goes to the pause button in either case.
		if (mPlayer.isPlayInitialized()) {
			setVisibility(View.VISIBLE);
			startAnimation(mAnimSlideInTop);
		} else {
			setVisibility(View.GONE);
		}
		mPauseButton.requestFocus();
	}

	@Override
	public void onHide() {
		// Both pop-up panels are closed on hide so they are not still open the next time the bar
		// appears. The slide-out runs only when the player is initialized, and this method does
		// not change the bar's own visibility.
		if (rl_video_mediacontroller_speeds != null){
			rl_video_mediacontroller_speeds.setVisibility(View.INVISIBLE);
		}
		if (rlVideoChange != null) {
			rlVideoChange.setVisibility(View.INVISIBLE);
		}
		if (mPlayer.isPlayInitialized()) {
			startAnimation(mAnimSlideOutTop);
		}
	}

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			controller.onStartTrackingTouch(bar);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Calls to setProgress from code also fire this callback with fromuser false;
			// returning here keeps those from being fed back to the controller as seeks.
			if (!fromuser) {
				return;
			}
			// The position is scaled back by the duration: mDuration 200000 and progress 250 give
			// (200000 * 250) / 1000 = 50000.
			String generateTime = XesTimerUtils.generateTime((mDuration * progress) / 1000);
			mCurrentTime.setText(generateTime);
			controller.onProgressChanged(bar, progress, fromuser);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			controller.onStopTrackingTouch(bar);
			SensorsDataAutoTrackHelper.trackViewOnClick(bar);
		}
	};

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The pause button always calls controller.pause, and the icon change is left to later
			// updatePausePlay calls.
			controller.pause();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private void setProgress(int pos) {
		mProgress.setProgress(pos);
	}

	/**
	 * Called at slide-in start to shut the next-button gate for the length of the animation.
	 */
	public void onShowStart() {
		isClickEnableNext = false;
	}

	/**
	 * Called when slide-in ends, opening the gate that mNextClickListener checks.
	 */
	public void onShowEnd() {
		isClickEnableNext = true;
	}
}
