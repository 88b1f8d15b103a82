/*
 * Builds the bottom playback bar. It inflates a layout into itself, wires the play/pause, next,
 * orientation and seek controls, and fills a right-to-left tab list whose speed tab opens a speed
 * pop-up. The constructor runs initResources (inflate, find views, load animations) before
 * initBottom, which needs tabRecy from that lookup. Seek bar values are per-mille of mDuration,
 * which setProgress keeps current. The slide-in animation gates the next button through
 * isClickEnableNext. Every pop-up opened is kept in popWindowShowDelegateList so that onHide,
 * hidePopWindow and removeAllPopView can reach it, and chosen speeds live in the static speechMap
 * keyed by Context.
 */
package com.evrirex.parentsmeeting.module.play.ui.cont;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.play.entity.ControlBottomTab;
import com.evrirex.parentsmeeting.module.play.item.SpeedAdapter;
import com.evrirex.parentsmeeting.module.play.item.TabAdapter;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;
import com.evrirex.parentsmeeting.module.play.ui.widget.CtMediaControllerPopWindow;
import com.evrirex.parentsmeeting.module.player.R;
import com.evrirex.parentsmeeting.module.videoplayer.media.BackMediaPlayerControl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 新版底部控制器
 */
public class NewCtMediaControllerBottom extends ConstraintLayout implements CtControllerBottomWrapper {


	/**
	 * Remembered speed index per Context, shared by all instances; 3 (the "1.0X" entry) is used
	 * when a Context has no entry. An entry is removed when the view detaches from a finishing or
	 * destroyed Activity.
	 */
	private static HashMap<Context, Integer> speechMap = new HashMap<>();

	String TAG = "NewCtMediaControllerBottom";
	Logger logger = LoggerFactory.getLogger(TAG);
	private Context mContext;
	/**
	 * Total length last passed to setProgress. The seek listener scales per-mille progress against
	 * it, so it stays 0 until setProgress runs.
	 */
	protected long mDuration;
	//控制器播放 暂停
	private ImageView mPauseButton;
	//下一节
	protected ImageView mNext;
	//横竖屏幕按钮切换
	protected ImageView mAllView;
	// 进度条
	private SeekBar mProgress;
	//时长
	private TextView mEndTime;
	//当前时间
	private TextView mCurrentTime;
	//动画
	private Animation mAnimSlideInTop;
	private Animation mAnimSlideOutTop;

	// 以下是控制底部滑动的内容
	protected NewCtMediaControllerView controller;
	/**
	 * False until the slide-in animation ends, and reset when it starts again, so playNext ignores
	 * clicks during the show animation or before the first one.
	 */
	private boolean isClickEnableNext = false;
	protected RecyclerView tabRecy;
	/**
	 * Tabs shown in tabRecy; initBottom adds the speed tab first when getSpeedTab returns one.
	 */
	protected ArrayList<ControlBottomTab> allList = new ArrayList<>();
	protected TabAdapter tabAdapter;
	/**
	 * speedArray labels and speedILists values are index-aligned: position 1 is "1.5X" and 1.5f,
	 * and index 3 ("1.0X") is the default when no speed has been picked.
	 */
	protected List<String> speedArray;
	protected List<Float> speedILists;
	protected BasePlayVideoView parentView;

	// 弹出框
	protected List<PopWindowShowDelegate> popWindowShowDelegateList = new ArrayList<>();
	private CtMediaControllerPopWindow speedPopWindow;
	protected BackMediaPlayerControl mPlayer;


	/**
	 * 布局初始化
	 */
	private int curLayoutStyle = 0;
	/**
	 * Styles read by inflateLayout; both unity styles select the same unity layout, whatever the
	 * orientation.
	 */
	public static final int LAYOUT_TYPE_DEFAULT = 0;
	public static final int LAYOUT_TYPE_UNITY = 1;
	public static final int LAYOUT_TYPE_UNITY_SMALL = 2;
	/**
	 * inflateLayout runs inside the constructor, so a style stored here afterwards takes effect
	 * only if the layout is inflated again.
	 */
	public void setLayoutStyle(int layoutStyle) {
		curLayoutStyle = layoutStyle;
	}

	public NewCtMediaControllerBottom(Context context, NewCtMediaControllerView controller,
									  BasePlayVideoView player) {
		super(context);
		logger.setLogMethod(false);
		this.mContext = context;
		// The same player object serves as mPlayer for playback calls and as parentView, the
		// ViewGroup that pop-ups are added to.
		mPlayer = player;
		parentView = player;
		this.controller = controller;
		// Order matters: initBottom reads tabRecy, which findViewItems sets during initResources.
		initResources();
		initBottom();
		Activity activity = (Activity) context;
	}

	//初始化资源
	protected void initResources() {
		inflateLayout();
		findViewItems();
		mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_in_top);
		mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_mediactrl_slide_out_top);
		// Slide-in start and end toggle isClickEnableNext through onShowStart and onShowEnd; the
		// slide-out animation has no listener.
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

	protected void initBottom() {

		speedTab = getSpeedTab();
		// A subclass returning null leaves the speed tab out, and then no tab matches speedTab in
		// the default click path.
		if (speedTab != null) {
			allList.add(speedTab);
		}

		//哪个控制器逻辑不同进行 控制器--->栏位(ControlBottomTab)--->弹出框(类比popDlg)
		if (speedArray == null) {
			// Defaults are applied only when the lists are still null, so values already set are
			// kept.
			speedArray = Arrays.asList("2.0X", "1.5X", "1.25X", "1.0X", "0.8X");
		}
		if (speedILists == null) {
			speedILists = Arrays.asList(2f, 1.5f, 1.25f, 1.00f, 0.8f);
		}
		// Layouts without the tab list skip the adapter entirely, leaving tabAdapter null.
		if (tabRecy != null) {
			tabAdapter = TabAdapter.getInstance(allList, this.getContext(), (view, position, tab) -> {

				// A non-null custom listener replaces the default handling; otherwise only the
				// speed tab reacts to clicks.
				TabAdapter.TabClickListener customTabClickListener = getTabClickListener(view, position, tab);
				if (customTabClickListener != null) {
					customTabClickListener.click(view, position, tab);
				} else {
				     /*
		                栏位点击行为
		                不一定可能点击弹弹出框事件
		                 */
					if (speedTab == tab) {
						// The pop-up is built on the first click and reused afterwards, so the
						// list and the player hold a single speed pop-up.
						if (speedPopWindow == null) {
							speedPopWindow = new CtMediaControllerPopWindow(getContext(), tab, parentView);
							speedPopWindow.onEmptyCLick(getOnEmptyCLick());
						}
						final CtMediaControllerPopWindow menuPlayRate = speedPopWindow;
                        /*
                        复用弹出框
                        一般一个控制器一个弹出框
                        加入弹出框集合
                         */
						if (!popWindowShowDelegateList.contains(menuPlayRate)) {
							popWindowShowDelegateList.add(menuPlayRate);
						}
                        /*
                        加入关联
                        父容器是否已经添加
                         */
						if (menuPlayRate.getRootView().getParent() == null) {
							addToParentView(menuPlayRate.getRootView());
						}

						// The speed adapter is created once per pop-up, the first time it is
						// shown.
						if (menuPlayRate.getAdapter() == null) {
							//绑定数据
							RecyclerView.Adapter adapter = createSpeechAdapter();
							RecyclerView recyclerView = menuPlayRate.getRecyclerView();
							if (recyclerView != null) {
								recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
								recyclerView.setAdapter(adapter);
							}
						}
						//显示弹出框
						menuPlayRate.show();
						// The main controller hides while the pop-up is up; the empty-area
						// callback and a new speed selection both show it again.
						controller.hide();
					}
				}
			});
			// Horizontal with reverseLayout true, so the first tab sits at the right end and later
			// tabs extend leftwards.
			tabRecy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
			tabRecy.setAdapter(tabAdapter);
		}
	}

	//弹出框空白区域消息点击
	protected OnEmptyClick getOnEmptyCLick() {
		// Hides with RIGHT_HIDE, which closes all pop-ups without animating the bar, then shows
		// the main controller again.
		return new OnEmptyClick() {
			@Override
			public void click(ControlBottomTab tab) {
				onHide(RIGHT_HIDE);
				controller.show();
			}
		};
	}


	protected RecyclerView.Adapter createSpeechAdapter() {
		// Initial highlighted row is the speed remembered for this Context, or 3 (1.0X) when none
		// is stored.
		int speedPosition = 3;
		if (speechMap.containsKey(getContext())) {
			speedPosition = speechMap.get(getContext());
		}
		RecyclerView.Adapter adapter = new SpeedAdapter(getContext(), speedArray, (view, position) -> {
			// Reread at click time because an earlier selection may have changed the stored value
			// since this adapter was built.
			int pos = 3;
			if (speechMap.containsKey(getContext())) {
				pos = speechMap.get(getContext());
			}
			// Picking the current speed does nothing and leaves the pop-up open. Example: picking
			// position 1 sets speed 1.5f, names the tab "1.5X", stores 1, then closes the pop-ups
			// and shows the controller.
			if (pos != position) {
				if (position >= 0 && position < speedILists.size()) {
					float sp = speedILists.get(position);
					mPlayer.setSpeed(sp);
					speedTab.setName(sp + "X");
					speechMap.put(getContext(), position);
					tabAdapter.notifyDataSetChanged();
					setSpeed(position, sp);
					hidePopWindow();
					controller.show();
				}
			}
		}, speedPosition);
		return adapter;
	}

	/**
	 * Hook for subclasses, called after the player, tab label and stored position are updated; it
	 * does nothing here.
	 */
	protected void setSpeed(int position, float sp) {

	}

	//弹出框添加(关联NewCtMediaControllerView)
	protected void addToParentView(View view) {
		// Pop-ups go into the player view, filling it with MATCH_PARENT in both directions by
		// default.
		parentView.addView(view, getItemLayoutParams());
	}

	//弹出框页面参数
	protected ViewGroup.LayoutParams getItemLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}


	/**
	 * 获取自定义弹出框点击事件，自定义弹出框
	 *
	 * @param view
	 * @param position
	 * @param tab
	 * @return 自定义点击事件，为 null 时走默认逻辑
	 */
	public TabAdapter.TabClickListener getTabClickListener(View view, int position, ControlBottomTab tab) {
		// Default null, so every tab click takes the built-in path.
		return null;
	}

	private ControlBottomTab speedTab;

	//获取倍速栏位
	protected ControlBottomTab getSpeedTab() {
		return new ControlBottomTab(3, "倍速", 0);
	}



	//选择布局文件
	protected View inflateLayout() {
		// Landscape picks the land layout; the switch below then overrides either choice for the
		// unity styles.
		boolean orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		int layoutId = R.layout.player_new_pop_mediacontroller_bottom;
		if (orientation) {
			//横屏
			layoutId = R.layout.player_new_pop_mediacontroller_bottom_land;
		}
		switch (curLayoutStyle) {
			case LAYOUT_TYPE_UNITY:
				layoutId = R.layout.player_new_pop_mediacontroller_bottom_unity;
				break;
			case LAYOUT_TYPE_UNITY_SMALL:
				layoutId = R.layout.player_new_pop_mediacontroller_bottom_unity;
				break;
		}
		// Inflating with this as root attaches the layout's views to this bar and returns this
		// bar, not the layout root.
		return LayoutInflater.from(mContext).inflate(layoutId, this);
	}

	//加载布局
	protected void findViewItems() {
		//加载总时长
		mEndTime = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_timetotal);
		//加载当前时长
		mCurrentTime = (TextView) findViewById(R.id.tv_video_mediacontroller_controls_timecurrent);
		//横竖屏切换按钮
		mAllView = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_allview);
		// mAllView, mNext and tabRecy are optional per layout, but the pause button and seek bar
		// are used without null checks, so every layout must provide them.
		if (mAllView != null) {
			mAllView.setOnClickListener(mAllViewClickListener);
		}
		//下一节按钮
		if (findViewById(R.id.iv_video_mediacontroller_controls_playnext) != null) {
			mNext = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_playnext);
			mNext.setOnClickListener(mNextClickListener);
		}
		//暂停播放按钮
		mPauseButton = (ImageView) findViewById(R.id.iv_video_mediacontroller_controls_playpause);
		mPauseButton.setOnClickListener(mPauseListener);
		//进度条拖动
		mProgress = (SeekBar) findViewById(R.id.sbar_video_mediacontroller_controls_seekbar);
		mProgress.setOnSeekBarChangeListener(mSeekListener);
		// Progress runs from 0 to 1000, a per-mille of the duration that setProgress and the seek
		// listener convert to and from.
		mProgress.setMax(1000);
		mProgress.setPadding(0, 0, 0, 0);
		tabRecy = (RecyclerView) findViewById(R.id.recy_mediacontroller_bottom_right);
		logger.d("findViewItems:isLand=" + isLand() + ",tabRecy=" + tabRecy);
		// 进度条外成右移动thumb
		int padding = ((BitmapDrawable) mProgress.getThumb()).getBitmap().getWidth() / 2;
		mProgress.setPadding(padding, 0, padding, 0);
	}

	/*----------------------------------------------------------------------------------------------------
	|							按钮监听
	*-----------------------------------------------------------------------------------------------------*/
	//横竖屏切换
	private View.OnClickListener mAllViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			changeLOrP();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	//下一节
	private View.OnClickListener mNextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			playNext();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	//暂停按钮
	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			controller.pause();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

		// Set when a drag starts and handed, with the end time, to stopTrackingTouch so subclasses
		// can judge how long the touch lasted.
		long startTime;

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			controller.onStartTrackingTouch(bar);
			startTrackingTouch();
			startTime = System.currentTimeMillis();
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			// Programmatic updates from setProgress are skipped, since that method sets the time
			// text itself.
			if (!fromuser) {
				return;
			}
			// Maps per-mille back to a position: mDuration 600000 and progress 250 give 150000.
			long newposition = (mDuration * progress) / 1000L;
			String time = XesTimerUtils.generateTime(newposition);
			mCurrentTime.setText(time);
			controller.onProgressChanged(bar, progress, fromuser);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			controller.onStopTrackingTouch(bar);
			//认为单击
			long endTime = System.currentTimeMillis();
			stopTrackingTouch(startTime, endTime);

			SensorsDataAutoTrackHelper.trackViewOnClick(bar);
		}
	};

	/**
	 * Empty hooks for subclasses, run after the controller is told of the touch start or stop.
	 */
	protected void startTrackingTouch() {
	}

	protected void stopTrackingTouch(long startTime, long endTime) {
	}

	//判断横竖屏
	protected boolean isLand() {
		boolean ret = false;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ret = true;
		}
		return ret;
	}


	public void setLarge(boolean large) {
	}

	//倍速显示隐藏
	@Deprecated
	@Override
	public void setSetSpeedVisable(boolean vis) {
	}

	/**
	 * 更新暂停播放按钮状态
	 *
	 * @param isPlaying
	 */
	@Override
	public void updatePausePlay(boolean isPlaying) {
		if (isPlaying) {
			mPauseButton.setImageResource(R.drawable.ic_pause_control);
		} else {
			mPauseButton.setImageResource(R.drawable.ic_play_control);
		}
	}

	//播放下一节
	protected void playNext() {
		if (isClickEnableNext) {
			mPlayer.next();
		}
	}

	public void setPlayNextDisable(boolean isDisable) {

	}

	//控制器显示
	@Override
	public void onShow() {
		// Before playback is initialised the bar stays GONE and the listener is not told; focus
		// goes to the pause button either way.
		if (mPlayer.isPlayInitialized()) {
			this.setVisibility(View.VISIBLE);
			startAnimation(mAnimSlideInTop);
			if (bottomChangeListener != null) {
				bottomChangeListener.controllerChange(CONTROLLER_BOTTOM_SHOW);
			}
		} else {
			this.setVisibility(View.GONE);
		}
		// 键盘控制
		mPauseButton.requestFocus();
	}

	//控制器隐藏
	@Override
	public void onHide() {
		onHide(PART_HIDE);
	}

	@Override
	public void onHide(int other) {
		logger.d("onHide:status=" + other);
		if (other != RIGHT_HIDE) {
			if (mPlayer.isPlayInitialized()) {
				startAnimation(mAnimSlideOutTop);
				if (bottomChangeListener != null) {
					bottomChangeListener.controllerChange(CONTROLLER_BOTTOM_HIE);
				}
			}
		}
		if (other == ALL_HIDE || other == RIGHT_HIDE) {
			for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
				if (popWindowShowDelegate != null) {
					popWindowShowDelegate.hide();
				}
			}
		}
	}

	//设置进度条
	@Override
	public void setProgress(long max, long cur) {
		// Stored first so later seek drags map against the new length.
		this.mDuration = max;
		mEndTime.setText(XesTimerUtils.generateTime(max));
		mCurrentTime.setText(XesTimerUtils.generateTime(cur));
		// A zero or negative length skips the bar update, avoiding division by zero; max 200000
		// and cur 50000 give progress 250.
		if (max > 0) {
			long pos = 1000L * cur / max;
			setSeekBarProgress((int) pos);
		}
	}

	//设置进度
	protected void setSeekBarProgress(int progress) {
		mProgress.setProgress(progress);
	}

	@Override
	public void setVideoStatus(int videoDefinition, int netWorkSpeed, String function) {

	}

	@Override
	public void setPlayNextVisable(boolean visable) {
		if (mNext != null) {
			if (visable) {
				mNext.setVisibility(View.VISIBLE);
			} else {
				mNext.setVisibility(View.GONE);
			}
		}
	}

	//动画显示开始
	public void onShowStart() {
		isClickEnableNext = false;
	}

	//动画显示结束
	public void onShowEnd() {
		isClickEnableNext = true;
	}

	/**
	 * 删除底部右侧倍速浮窗
	 */
	public void removeAllPopView() {
		// Detaches pop-up roots from their parents but keeps them in the list, so the next speed
		// tab click reattaches the same pop-up.
		for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
			if (popWindowShowDelegate.getRootView() != null && popWindowShowDelegate.getRootView().getParent() != null) {
				ViewGroup parent = (ViewGroup) popWindowShowDelegate.getRootView().getParent();
				parent.removeView(popWindowShowDelegate.getRootView());
			}
		}
	}


	//自定义大弹框判断
	public boolean isRigthPopWindowShow() {
		boolean isShow;
		// True as soon as any collected pop-up reports itself shown.
		for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
			isShow = popWindowShowDelegate.isShow();
			if (isShow) {
				return isShow;
			}
		}
		return false;
	}

	/**
	 * 隐藏弹框
	 */
	public void hidePopWindow() {
		for (PopWindowShowDelegate popWindowShowDelegate : popWindowShowDelegateList) {
			if (popWindowShowDelegate != null) {
				popWindowShowDelegate.hide();
			}
		}
	}

	/**
	 * 自定义切换宽高的流程需要重写此属性
	 *
	 * @return
	 */
	public boolean isLarge() {
		return false;
	}

	//横竖屏切换
	protected void changeLOrP() {
		mPlayer.changeLOrP();
	}

	/**
	 * Optional; onShow and onHide check it for null before sending CONTROLLER_BOTTOM_SHOW or
	 * CONTROLLER_BOTTOM_HIE.
	 */
	BottomControllerChangeListener bottomChangeListener;

	public BottomControllerChangeListener getBottomChangeListener() {
		return bottomChangeListener;
	}

	public void setBottomChangeListener(BottomControllerChangeListener bottomChangeListener) {
		this.bottomChangeListener = bottomChangeListener;
	}

	public interface BottomControllerChangeListener {
		void controllerChange(@BottomCOntrollerStatus int status);
	}

	public static final int CONTROLLER_BOTTOM_HIE = 0x01;
	public static final int CONTROLLER_BOTTOM_SHOW = 0x02;

	@IntDef({CONTROLLER_BOTTOM_HIE, CONTROLLER_BOTTOM_SHOW})
	@Retention(RetentionPolicy.SOURCE)
	public @interface BottomCOntrollerStatus {

	}

	@Override
	public void setAutoOrientation(boolean autoOrientation) {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The stored speed is dropped only when the Activity is finishing or destroyed, so a plain
		// detach keeps it for another bar created with the same Activity.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (activity.isFinishing() || activity.isDestroyed()) {
				speechMap.remove(mContext);
			}
		}
	}


}
