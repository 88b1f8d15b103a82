/*
 * Draws the header bar of the AI chat screen, with a scene switch, a camera button, a subtitle
 * toggle and a close control, and passes their taps to callbacks that the host sets. setStatus
 * picks which controls show and how they are colored for one of four modes. setScene switches the
 * scene area between a prompt to choose a scene and a chosen scene with its own name, icon and
 * close control. The two share mSceneInfoBean, so setStatus leaves the icon and background of a
 * chosen scene in place. setScene hides the subtitle button while a scene is set, but every status
 * shows it again, so whichever of the two runs last decides. Each tap is also reported to
 * SensorsDataAutoTrackHelper for click tracking.
 */
package com.elbevio.ubiqask.modules.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.aichat.buss.domain.SceneInfoBean
import com.elbevio.ubiqask.modules.metahome.R

class AiVideoHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These are the codes that setStatus accepts; any other value matches no branch and leaves the
     * header unchanged.
     */
    companion object {
        const val STATUS_AUDIO_ONLY = 1     // 纯语音全屏
        const val STATUS_VIDEO_ONLY = 2     // 视频全屏 + 字幕 + 相机 + 场景切换
        const val STATUS_AUDIO_SUBTITLE = 3 // 纯语音 + 字幕
        const val STATUS_VIDEO_SUBTITLE = 4 // 纯语音 + 字幕 + 场景切换
    }

    /**
     * These are filled by initViews during init, so the public methods can use them right after
     * construction.
     */
    private lateinit var sceneContainer: View
    private lateinit var sceneIcon: ImageView
    private lateinit var sceneText: TextView
    private lateinit var cameraButton: ImageView
    private lateinit var subtitleButton: TextView
    private lateinit var divideView: View
    private lateinit var closeView: ImageView

    // 回调接口
    private var onSceneClickListener: (() -> Unit)? = null
    /**
     * Fired by the close control shown next to a chosen scene; the header does not reset itself,
     * so the host has to call setScene(null) if the scene should clear.
     */
    private var onSceneClearClickListener: (() -> Unit)? = null
    private var onCameraClickListener: (() -> Unit)? = null
    /**
     * Receives the subtitle button's selected state after the tap has flipped it.
     */
    private var onSubtitleClickListener: ((Boolean) -> Unit)? = null

    /**
     * Inflating with attachToRoot true puts the layout's children inside this view before
     * findViewById runs, and initViews must come before setupClickListeners because the listeners
     * read those fields.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_ai_video_header_view, this, true)
        initViews()
        setupClickListeners()
    }

    private fun initViews() {
        sceneContainer = findViewById(R.id.viewSceneSwitch)
        sceneIcon = findViewById(R.id.sceneIcon)
        sceneText = findViewById(R.id.sceneText)
        cameraButton = findViewById(R.id.cameraButton)
        subtitleButton = findViewById(R.id.subtitleButton)
        divideView = findViewById(R.id.divider)
        closeView = findViewById(R.id.closeBtn)
    }

    private fun setupClickListeners() {
        // Only the scene text is clickable for opening the scene choice; the icon and the
        // container have no listener here.
        sceneText.setOnClickListener {
            onSceneClickListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        cameraButton.setOnClickListener {
            onCameraClickListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        subtitleButton.setOnClickListener {
            // The state flips before the callback runs, so an unselected button reports true and a
            // selected one reports false.
            subtitleButton.isSelected = !subtitleButton.isSelected
            onSubtitleClickListener?.invoke(subtitleButton.isSelected)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        closeView.setOnClickListener {
            // The close control only forwards the tap; the look of the scene area changes when the
            // host calls setScene.
            onSceneClearClickListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    // 回调设置
    fun setOnSceneClickListener(listener: () -> Unit) {
        this.onSceneClickListener = listener
    }

    fun setOnSceneClearClickListener(listener: () -> Unit) {
        this.onSceneClearClickListener = listener
    }

    fun setOnCameraClickListener(listener: () -> Unit) {
        this.onCameraClickListener = listener
    }

    fun setOnSubtitleClickListener(listener: (Boolean) -> Unit) {
        this.onSubtitleClickListener = listener
    }

    // 公开方法
    fun updateSceneText(text: String) {
        sceneText.text = text
    }

    /**
     * Changes only the selected look and does not call onSubtitleClickListener, so the host can
     * sync state without a feedback loop.
     */
    fun setSubtitleEnabled(enabled: Boolean) {
        subtitleButton.isSelected = enabled
    }

    /**
     * GONE rather than INVISIBLE lets ConstraintLayout close up the space the button took.
     */
    fun setCameraButtonVisible(visible: Boolean) {
        cameraButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
    fun setSubtitleButtonVisible(visible: Boolean) {
        subtitleButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
    fun setSceneButtonVisible(visible: Boolean) {
        sceneContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The value is in pixels as passed; setScene uses 2 for the default icon and 0 for a scene's
     * own icon.
     */
    private fun setSceneIconPadding(padding: Int) {
        sceneIcon.setPadding(padding, padding, padding, padding)
    }

    /**
     * Only the visibility and colors of the controls change here; the chosen scene and the
     * subtitle selection are kept.
     */
    fun setStatus(status: Int) {
        when (status) {
            STATUS_AUDIO_ONLY -> {
                setCameraButtonVisible(false)
                setSceneButtonVisible(false)
                setSubtitleButtonVisible(true)
                subtitleButton.setTextColor(resources.getColor(R.color.ubiq_color_text_important, null))
                subtitleButton.setBackgroundResource(R.drawable.bg_ai_video_header_button_audio)
            }
            STATUS_VIDEO_ONLY -> {
                setCameraButtonVisible(true)
                setSceneButtonVisible(true)
                setSubtitleButtonVisible(true)
                subtitleButton.setTextColor(resources.getColor(R.color.white, null))
                subtitleButton.setBackgroundResource(R.drawable.bg_ai_video_header_button)
                // With no scene chosen, the default white look is applied; with a scene chosen,
                // its white background, dark text and own icon from setScene stay.
                if (mSceneInfoBean == null) {
                    sceneText.setTextColor(resources.getColor(R.color.white, null))
                    sceneIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_ai_scene_icon, null))
                }
                if (mSceneInfoBean == null)
                    sceneContainer.setBackgroundResource(R.drawable.bg_ai_video_header_button)
            }
            // Same as STATUS_AUDIO_ONLY except for the white subtitle background.
            STATUS_AUDIO_SUBTITLE -> {
                setCameraButtonVisible(false)
                setSceneButtonVisible(false)
                setSubtitleButtonVisible(true)
                subtitleButton.setTextColor(resources.getColor(R.color.ubiq_color_text_important, null))
                subtitleButton.setBackgroundResource(R.drawable.bg_ai_video_header_button_white)
            }
            // The scene area stays visible here but uses the dark default icon and the light
            // background, to suit the white subtitle style.
            STATUS_VIDEO_SUBTITLE -> {
                setCameraButtonVisible(false)
                setSceneButtonVisible(true)
                setSubtitleButtonVisible(true)
                subtitleButton.setTextColor(resources.getColor(R.color.ubiq_color_text_important, null))
                subtitleButton.setBackgroundResource(R.drawable.bg_ai_video_header_button_white)
                // Text color is set even with a scene chosen; the black default icon is applied
                // only when none is set, so a scene's own icon stays.
                sceneText.setTextColor(resources.getColor(R.color.ubiq_color_text_important, null))
                if (mSceneInfoBean == null)
                    sceneIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_ai_scene_icon_black, null))
                if (mSceneInfoBean == null) {
                    sceneContainer.setBackgroundResource(R.drawable.bg_ai_video_header_button_audio)
                }
            }

        }
    }

    /**
     * Null means no scene is chosen; setStatus reads this to keep a chosen scene's styling.
     */
    private var mSceneInfoBean: SceneInfoBean? = null

    /**
     * Passing null restores the prompt state with the default icon, white text and no close
     * control; a bean shows its name and icon on a white background with the divider and close
     * control.
     */
    fun setScene(sceneInfoBean: SceneInfoBean?) {
        mSceneInfoBean = sceneInfoBean
        if (sceneInfoBean == null) {
            sceneContainer.setBackgroundResource(R.drawable.bg_ai_video_header_button)
            sceneText.text = context.getString(R.string.chatdot_scene_choose)
            sceneIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_ai_scene_icon, null))
            setSceneIconPadding(2)
            sceneText.setTextColor(resources.getColor(R.color.white, null))
            // The divider and close control only make sense with a chosen scene, so they are
            // hidden and the subtitle button comes back.
            divideView.visibility = GONE
            closeView.visibility = GONE
            subtitleButton.visibility = VISIBLE
        } else {
            sceneContainer.setBackgroundResource(R.drawable.bg_ai_video_header_button_white)
            sceneText.text = sceneInfoBean.sceneName
            sceneText.setTextColor(resources.getColor(R.color.ubiq_color_text_important, null))
            // sceneIcon is used as a drawable resource id, so it must name a drawable in this
            // app's resources.
            sceneIcon.setImageDrawable(resources.getDrawable(sceneInfoBean.sceneIcon, null))
            setSceneIconPadding(0)
            divideView.visibility = VISIBLE
            // The subtitle button gives up its place to the divider and close control while a
            // scene is shown.
            subtitleButton.visibility = GONE
            closeView.visibility = VISIBLE
        }
    }
}
