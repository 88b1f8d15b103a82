/*
 * Builds the bottom bar of a playback controller: a portrait or landscape layout with play/pause,
 * seek bar, current and total time, an orientation toggle, an optional next button, a speed picker
 * and a main/tutor video switch. User actions go out two ways: the IPlayBackMediaCtr controller
 * gets show, pause and seek-bar events, while BackMediaPlayerControl gets speed, orientation, next
 * and the 1001 video-status change. The host pushes state in through setProgress, updatePausePlay,
 * setVideoStatus and the visibility setters. onShow and onHide animate the bar only once the
 * player reports it is initialized. The speed panel and the switch panel are exclusive: opening
 * one hides the other.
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
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 控制器底部
 */
public class MediaControllerBottom2 extends FrameLayout implements ControllerBottomInter {
    String TAG = "MediaControllerBottom2";

	/**横竖屏切换按钮*/
	private ImageView mAllView;

	/**下一集*/
	private ImageView mNext;

	/**
	 * Stays false until the slide-in animation ends; onShowStart clears it again, so taps on next
	 * are ignored while the bar is still sliding in.
	 */
	private boolean isClickEnableNext = false;
	/**
	 * Both are loaded in initResources; only the slide-in animation has a listener, which drives
	 * isClickEnableNext.
	 */
	private Animation mAnimSlideInTop, mAnimSlideOutTop;

	/** 播放器 */
	protected BackMediaPlayerControl mPlayer;
	/**
	 * Receives show, pause and seek-bar tracking events from this bar.
	 */
	protected IPlayBackMediaCtr controller;

	/** 播放还是暂停按钮 */
	protected ImageView mPauseButton;
	/** 进度条 */
	protected SeekBar mProgress;
	/** 当前时间 */
	protected TextView mCurrentTime;
	/** 总时间 */
	protected TextView mEndTime;

	/** 设置速度 */
	protected TextView mSetSpeed;

	private TextView mCurrentSetSpeed;
	protected RelativeLayout rl_video_mediacontroller_speeds;


	protected TextView tvVideoChange;

	protected RelativeLayout rlVideoChange;

	private TextView tvMain;

	private TextView tvTutor;

	/**
	 * Set by setVideoStatus or by taps on tvMain and tvTutor; read by setVideoTeacherStaus and the
	 * switch button's click handler.
	 */
	protected int videoTeacher = 0;//0正常视频不需要切换,1主讲视频，2辅导视频,3只有主讲,4只有辅导

	/**
	 * Set only by the four-argument constructor; otherwise it keeps its default of true.
	 */
	protected boolean isShowNormalBottomCtr = true;
	/** 上下文 */
	protected Context mContext;

	protected Boolean isMarkShow;
	/**
	 * Last duration passed to setProgress, in the same unit as the position; used to turn seek-bar
	 * progress back into a time while dragging.
	 */
	protected long mDuration;

	/**
	 * The fields must be assigned before initResources, because building the speed picker reads
	 * mPlayer.getSpeed().
	 */
	public MediaControllerBottom2(Context context, IPlayBackMediaCtr controller,
                                  BackMediaPlayerControl mPlayer) {
		super(context);
		this.mContext = context;
		this.mPlayer = mPlayer;
		this.controller = controller;
		isMarkShow = false;
		initResources();
	}

	public MediaControllerBottom2(Context context,IPlayBackMediaCtr controller,
                                  BackMediaPlayerControl mPlayer,boolean isShowNormalBottomCtr) {
		super(context);
		this.mContext = context;
		this.mPlayer = mPlayer;
		this.controller = controller;
		this.isShowNormalBottomCtr = isShowNormalBottomCtr;
		isMarkShow = false;
		initResources();
	}

	/**
	 * Inflation must come before findViewItems, since every lookup runs on the inflated children.
	 */
	protected void initResources() {
		// 加载layout
		inflateLayout();
		// 初始化底部控制器
		findViewItems();
		// 显示或隐藏
		mAnimSlideInTop = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_mediactrl_slide_in_top);
		mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_mediactrl_slide_out_top);
		mAnimSlideInTop.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				MediaControllerBottom2.this.onShowStart();
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				MediaControllerBottom2.this.onShowEnd();
			}
		});
	}

	// 加载layout
	protected View inflateLayout() {
        // The orientation at construction time picks the layout; nothing here inflates it again
        // after a rotation.
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int viewId = R.layout.pop_mediacontroller_bottom;
        if (isLand) {
			viewId = R.layout.pop_mediacontroller_bottom_land;
        }
        // Inflating with this as the root attaches the layout as a child of this FrameLayout.
        return LayoutInflater.from(mContext).inflate(viewId, this);
	}

	// 初始化底部控制器
	protected void findViewItems() {
		// 总时间
		mEndTime = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_timetotal);
		// 当前时间
		mCurrentTime = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_timecurrent);
		mAllView = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_allview);
		mAllView.setOnClickListener(mAllViewClickListener);
		//是否显示下一集
		View viewById = findViewById(R.id.iv_video_mediacontroller_controls_playnext);
		// Only some layouts contain a next button; otherwise mNext stays null, which is why
		// setPlayNextVisable checks it.
		if(viewById != null){
			mNext = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_playnext);
			mNext.setOnClickListener(mNextClickListener);
		}

		rl_video_mediacontroller_speeds = (RelativeLayout) findViewById(R.id.rl_video_mediacontroller_speeds_content);
		mSetSpeed = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_speed);


		tvVideoChange = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_main_or_tutor);
		rlVideoChange = (RelativeLayout) findViewById(R.id.rl_video_mediacontroller_video_change_content);
		tvMain = (TextView) findViewById(R.id.tv_video_mediacontroller_video_change_main);
		tvTutor = (TextView) findViewById(R.id.tv_video_mediacontroller_video_change_tutor);
		// The speed and switch setup run here because they rely on the views looked up just above.
		setSpeedInfo();

		setVideoTeacherChange();
		// 播放按钮
		mPauseButton = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_playpause);
		mPauseButton.setOnClickListener(mPauseListener);

		// 进度条
		mProgress = (SeekBar) findViewById(R.id.sbar_video_mediacontroller_controls_seekbar);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// With a maximum of 1000, progress means thousandths of the duration; setProgress and
		// onProgressChanged both scale by 1000.
		mProgress.setMax(1000);
		mProgress.setPadding(0, 0, 0, 0);

	}



	/**
	 * Shows the current speed on the button, makes a tap toggle the speed panel, and fills the
	 * panel with one selectable TextView per speed.
	 */
	protected void setSpeedInfo(){
		if (null != mSetSpeed) {
			mSetSpeed.setText(mPlayer.getSpeed() + "×");
			mSetSpeed.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controller.show();
					//控制speeds跟主辅讲切换是覆盖关系
					if(rlVideoChange!=null){
						rlVideoChange.setVisibility(INVISIBLE);
					}
					if(rl_video_mediacontroller_speeds.getVisibility()==View.VISIBLE){
						rl_video_mediacontroller_speeds.setVisibility(INVISIBLE);
					}else{
						rl_video_mediacontroller_speeds.setVisibility(VISIBLE);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			// The entry exactly equal to the player's current speed gets the highlight and becomes
			// mCurrentSetSpeed; for example, a player speed of 1.0f highlights "1.0×".
			float[] speeds = new float[]{0.8f, 1.0f, 1.25f, 1.5f, 2.0f};
			LinearLayout rl_video_mediacontroller_speeds_content = (LinearLayout) findViewById(R.id.ll_video_mediacontroller_speeds_content);
			// dp sizes are converted to pixels by screen density; at density 2.0 each entry is
			// 120×48 px with 20 px margins on each side.
			int textWidth = (int) (60 * XesScreenUtils.getScreenDensity());
			int textHeight = (int) (24 * XesScreenUtils.getScreenDensity());
			int margin = (int) (10 * XesScreenUtils.getScreenDensity());
			for (final float speed : speeds) {
				final TextView tvSpeed = new TextView(getContext());
				if (speed == mPlayer.getSpeed()) {
					mCurrentSetSpeed = tvSpeed;
					tvSpeed.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
				}
				tvSpeed.setText(speed + "×");
				tvSpeed.setTextSize(14);
				tvSpeed.setGravity(Gravity.CENTER);
				tvSpeed.setTextColor(getResources().getColor(R.color.white));
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(textWidth, textHeight);
				layoutParams.rightMargin = margin;
				layoutParams.leftMargin = margin;
				rl_video_mediacontroller_speeds_content.addView(tvSpeed, layoutParams);
				tvSpeed.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Moves the highlight from the previously chosen entry to the tapped one
						// and updates the button label.
						mCurrentSetSpeed.setBackgroundDrawable(null);
						mSetSpeed.setText(speed + "×");
						mCurrentSetSpeed = tvSpeed;
						tvSpeed.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
						// A new UUID is put into ThreadMap under play_setspeed_uid before
						// mPlayer.setSpeed runs, and the same value goes into the log; the init
						// and streamId entries are read with getAndRemoveKey.
						String uuid = UUID.randomUUID() + "";
						ThreadMap.getInstance().addKey("play_setspeed_uid", uuid);
						mPlayer.setSpeed(speed);
						rl_video_mediacontroller_speeds.setVisibility(INVISIBLE);
						Map<String, String> params = new HashMap<String, String>();
						params.put("logtype", "usersetspeed");
						params.put("speed", speed + "");
						params.put("uuid", uuid + "");
						params.put("mInitialized", ThreadMap.getInstance().getAndRemoveKey("play_setspeed_init") + "");
						params.put("streamId", ThreadMap.getInstance().getAndRemoveKey("play_setspeed_streamid") + "");
						UmsAgentManager.umsAgentDebug(getContext(), LogConfig.PLAY_SET_SPEED, params);
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}
		}
	}

	/**
	 * 设置主辅讲切换
	 */
	protected void setVideoTeacherChange(){
		if(null !=tvVideoChange ){
			tvVideoChange.setText("主讲回放");
			setVideoTeacherStaus();
			tvVideoChange.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//拦截视频
					if(4 == videoTeacher){
						XesToastUtils.showToast("请下载主讲老师视频");
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}
					if(3 == videoTeacher){
						XesToastUtils.showToast("请下载辅导老师视频");
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
						return;
					}

					controller.show();
					//控制speeds跟主辅讲切换是覆盖关系
					if(rl_video_mediacontroller_speeds!=null){
						rl_video_mediacontroller_speeds.setVisibility(INVISIBLE);
					}
					if(rlVideoChange.getVisibility()==View.VISIBLE){
						rlVideoChange.setVisibility(INVISIBLE);
					}else{
						rlVideoChange.setVisibility(VISIBLE);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			tvMain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Choosing main sets 1, refreshes the button, which also closes the panel, and
					// reports code 1001 with the new value to mPlayer.
					videoTeacher = 1;
					setVideoTeacherStaus();
					// 1001: 主辅讲切换
					mPlayer.onVideoStatusChange(1001,videoTeacher);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			tvTutor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					videoTeacher = 2;
					setVideoTeacherStaus();
					mPlayer.onVideoStatusChange(1001,videoTeacher);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}
	}

	/**
	 * 主辅变化显示
	 */
	protected  void setVideoTeacherStaus(){
		if(null != tvVideoChange){
			if(videoTeacher == 0){
				tvVideoChange.setVisibility(View.GONE);
			}else if(3 == videoTeacher){
				tvVideoChange.setVisibility(VISIBLE);
				tvVideoChange.setText("主讲回放");
				tvVideoChange.setBackgroundResource(R.drawable.shape_video_bottom_teacher_change_bg);
				tvVideoChange.setTextColor(getResources().getColor(R.color.grey_middle));
			}else if(4 == videoTeacher){
				tvVideoChange.setVisibility(VISIBLE);
				tvVideoChange.setText("辅导回放");
				tvVideoChange.setBackgroundResource(R.drawable.shape_video_bottom_teacher_change_bg);
				tvVideoChange.setTextColor(getResources().getColor(R.color.grey_middle));
			}else {
				tvVideoChange.setVisibility(VISIBLE);
				tvVideoChange.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
				// The else branch covers 2 and any value outside 0 to 4.
				if(1 == videoTeacher){
					tvMain.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
					tvTutor.setBackgroundDrawable(null);
					rlVideoChange.setVisibility(INVISIBLE);
					tvVideoChange.setText("主讲回放");
				}else{
					tvTutor.setBackgroundResource(R.drawable.shape_video_bottom_speed_bg);
					tvMain.setBackgroundDrawable(null);
					rlVideoChange.setVisibility(INVISIBLE);
					tvVideoChange.setText("辅导回放");
				}
			}
		}
	}

	/**
	 * 设置进度条、总时长、当前时长
	 * @param duration
	 * @param position
	 */
	@Override
	public void setProgress(long duration,long position) {
		// Updates both time labels on every call, but moves the bar only when the duration is
		// positive.
		mDuration = duration;
		mEndTime.setText("/" + XesTimerUtils.generateTime(duration));
		mCurrentTime.setText(XesTimerUtils.generateTime(position));
		// Guards the division; a zero or negative duration leaves the bar where it is.
		if (duration > 0) {
			// Multiplying by 1000 first keeps precision under integer division: duration 120000
			// and position 30000 give 250.
			long pos = 1000L * position / duration;
			setProgress((int) pos);
		}
	}

	@Override
	public void setAutoOrientation(boolean isShow) {
		if (isShow) {
			mAllView.setVisibility(VISIBLE);
		} else {
			mAllView.setVisibility(GONE);
		}
	}

    private OnClickListener mAllViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mPlayer.changeLOrP();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

	private OnClickListener mNextClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			long nt = System.currentTimeMillis();
			// Taps that arrive before the slide-in animation has finished are dropped.
			if (isClickEnableNext) {
				mPlayer.next();
			}

			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	@Override
	public void setPlayNextVisable(boolean isVisable){
		if(null != mNext){
			if(isVisable){
				mNext.setVisibility(VISIBLE);
			}
			else{
				mNext.setVisibility(GONE);
			}
		}
	}

	@Override
	public void setSetSpeedVisable(boolean isVisable){
		if(mSetSpeed != null){
			if(isVisable){
				mSetSpeed.setVisibility(VISIBLE);
			}else {
				mSetSpeed.setVisibility(GONE);
			}
		}
	}

	@Override
	public void setVideoStatus(int what,int status,String fileId){
		if(what == 1001){
			videoTeacher = status;
			setVideoTeacherStaus();
		}
	}

	// seekBar拖动
	protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			controller.onStartTrackingTouch(bar);
		}

		// Programmatic updates from setProgress report fromuser as false and return here, so they
		// are not passed back to the controller.
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser) {
				return;
			}
			// Inverse of the setProgress scaling: mDuration 120000 and progress 250 give 30000,
			// shown at once while dragging.
			long newposition = (mDuration * progress) / 1000L;
			String time = XesTimerUtils.generateTime(newposition);
			mCurrentTime.setText(time);
			controller.onProgressChanged(bar, progress, fromuser);
		}

		public void onStopTrackingTouch(SeekBar bar) {
			controller.onStopTrackingTouch(bar);

			SensorsDataAutoTrackHelper.trackViewOnClick(bar);
		}
	};

	@Override
	public void updatePausePlay(boolean state) {
		// True shows the pause icon, false the play icon.
		if (state) {
			mPauseButton.setImageResource(R.drawable.ic_playcontroller_pause);
		} else {
			mPauseButton.setImageResource(R.drawable.ic_playcontroller_play);
		}
	}

	@Override
	public void onHide() {
		// Both panels are closed before sliding out, so the bar never comes back with one already
		// open.
		if (rl_video_mediacontroller_speeds != null) {
			rl_video_mediacontroller_speeds.setVisibility(INVISIBLE);
		}
		if (rlVideoChange != null) {
			rlVideoChange.setVisibility(INVISIBLE);
		}
		// Before initialization nothing is animated; the slide-out itself does not change the
		// view's visibility.
		if (mPlayer.isPlayInitialized()) {
			startAnimation(mAnimSlideOutTop);
		}
	}

	@Override
	public void onShow() {
		// Before initialization the bar is set to GONE instead of animating; the pause button asks
		// for focus in both cases.
		if (mPlayer.isPlayInitialized()) {
			setVisibility(VISIBLE);
			startAnimation(mAnimSlideInTop);
		} else {
			setVisibility(GONE);
		}
		mPauseButton.requestFocus();
	}

	/**
	 * 暂停点击事件
	 */
	protected OnClickListener mPauseListener = new OnClickListener() {
		public void onClick(View v) {
			controller.pause();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	// 设置进度条
	protected void setProgress(int pos) {
		mProgress.setProgress(pos);
	}

	/**
	 * Called by the slide-in animation listener at start; onShowEnd is called at its end.
	 */
	public void onShowStart() {
		isClickEnableNext = false;
	}

	public void onShowEnd() {
		isClickEnableNext = true;
	}

}
