/*
 * Shows either a layout or a child fragment as a full-screen dialog with a transparent window that
 * ignores taps outside it. A caller first sets up the instance with bindView (a layout id and an
 * init callback) or with setContent (a fragment), then shows it, usually through the companion
 * showDialog helpers. onCreateView and onViewCreated read that setup, so it must be in place
 * before the dialog is shown. onStart makes the window edge-to-edge and adds an insets listener
 * that pads the bottom by the keyboard height. On pages not adapted for tablets and below API 30,
 * onViewCreated also pads the container above a visible navigation bar.
 */
package com.elbevio.ubiqask.modules.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils

class CommonDialogFragment : DialogFragment() {

    /**
     * When non-null, this fragment is added into fl_container and mInitView is skipped.
     */
    private var contentFragment: Fragment? = null
    /**
     * Layout id inflated into the parent FrameLayout; 0 means only the parent layout is shown.
     */
    private var mLayout = 0
    /**
     * Called with the root view in onViewCreated, only when no content fragment is set.
     */
    private var mInitView: ((View) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        // Only taps outside the content stop cancelling the dialog; cancelling with the back key
        // is not changed here.
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //设置布局填充整个屏幕
            return@let it.run {
                // Both dimensions are MATCH_PARENT, so the window covers the screen instead of
                // wrapping the content.
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                //布局延伸至整个屏幕并绘制系统栏背景
                setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                )
                setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                //开启沉浸式
                decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR //状态栏深色图标
                        )
            }
        }
        // The listener compares the activity's visible frame with its decor height. With a 2000 px
        // decor and rect.bottom at 1200, the 800 px gap is above 300 (15%), so an 800 px bottom
        // padding lifts the content. With rect.bottom at 1900, the 100 px gap is below the
        // threshold and the padding goes back to 0. This assumes the fragment's context is an
        // Activity.
        dialog?.window?.decorView?.let { view->
            view.setOnApplyWindowInsetsListener { v, insets ->
                //键盘显示时的动画弹起
                val rect = Rect()
                (context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
                val screenHeight = (context as Activity).window.decorView.height
                //计算出可见屏幕的高度
                val displayHight = rect.bottom
                //获得屏幕整体的高度差
                val height: Int = screenHeight - displayHight
                //获得键盘高度
                if (height > screenHeight * 0.15) {
                    v.setPadding(0, 0, 0, height)
                } else {
                    //键盘隐藏
                    v.setPadding(0, 0, 0, 0)
                }
                // The insets are passed on unchanged, so the padding is the only adjustment made
                // here.
                insets
            }
        }
        // Only the keyboard's show or hide state is left as it is; the padding above is what lifts
        // the content.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a layout id, the parent is cast to FrameLayout, the layout is inflated into it as a
        // child, and the parent is returned; otherwise the empty parent is returned.
        return if (mLayout != 0){
            val view = inflater.inflate(R.layout.dialog_common_parent, container, false) as FrameLayout
            inflater.inflate(mLayout, view)
            view
        }else {
            inflater.inflate(R.layout.dialog_common_parent, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 在页面未完美适配平板，且系统版本低于API 30（R）时，处理导航栏适配
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            // The padding goes on fl_container, so both inflated layouts and child fragments sit
            // above the navigation bar.
            val activity = requireActivity()
            // 检查导航栏是否可见
            if (isNavigationBarVisibleLegacy(activity)) {
                // 获取导航栏高度
                val navigationBarHeight = getNavigationBarHeight()
                (view.findViewById(R.id.fl_container) as FrameLayout).setPadding(
                    0,
                    0,
                    0,
                    navigationBarHeight
                )
            }
        }
        // A content fragment takes precedence, and the init callback runs only when none was set.
        // commitAllowingStateLoss lets the add go ahead even after state is saved, but then the
        // add may not be restored.
        contentFragment?.let {
            childFragmentManager.beginTransaction().add(R.id.fl_container,it).commitAllowingStateLoss()
        }?:run{
            mInitView?.invoke(view)
        }
    }

    /**
     * 检查手势导航是否启用
     */
    private fun isGestureNavigationEnabled(context: Context): Boolean {
        // Reads the global setting with a default of 0; only a value of 1 counts as enabled, and
        // any exception gives false.
        return try {
            val globalSettingValue = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) == 1
            globalSettingValue
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 适用于旧版Android
     */
    private fun isNavigationBarVisibleLegacy(activity: Activity): Boolean {
        // Counts as visible only when the gesture setting is off and the system dimension gives a
        // positive height.
        val navigationBarHeight = getNavigationBarHeight()
        return !isGestureNavigationEnabled(activity) && navigationBarHeight > 0
    }

    /**
     * 获取导航栏高度
     * @return 导航栏高度（像素）
     */
    private fun getNavigationBarHeight(): Int {
        // Looks up the framework's navigation_bar_height dimension by name; an unknown id or any
        // exception gives 0, which leaves the padding off.
        return try {
            val resources = requireContext().resources
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Must be called before the dialog is shown; onViewCreated adds this fragment into
     * fl_container.
     */
    fun setContent(content: Fragment){
        contentFragment = content
    }

    /**
     * Stores the layout and the callback for onCreateView and onViewCreated, and returns this so
     * show can be chained.
     */
    fun bindView(mLayout: Int, initView: ((View) -> Unit)?): CommonDialogFragment {
        this.mLayout = mLayout
        this.mInitView = initView
        // The callback cannot be saved, so the instance is kept when the activity is recreated.
        retainInstance = true
        return this@CommonDialogFragment
    }

    // 关闭dialog
    fun closeDialog() {
        // Any exception thrown by dismiss is printed instead of being passed on.
        try {
            this.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each helper builds a new instance and shows it with the tag "CenterDialogFragment:" plus the
     * layout id or the content class's simple name. Exceptions from show are printed and
     * swallowed. The Fragment overload uses that fragment's child fragment manager.
     */
    companion object {

        /** 显示中间dialog **/
        fun showDialog(activity: FragmentActivity, layout: Int, initView: ((View) -> Unit)?) {
            try {
                CommonDialogFragment().bindView(layout,initView).show(activity.supportFragmentManager, "CenterDialogFragment:$layout")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /** 显示中间dialog **/
        fun showDialog(activity: FragmentActivity, contentFragment: Fragment) {
            try {
                CommonDialogFragment().apply {
                    setContent(contentFragment)
                }.show(activity.supportFragmentManager, "CenterDialogFragment:${contentFragment::class.java.simpleName}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fun showDialog(fragment: Fragment, contentFragment: Fragment) {
            try {
                CommonDialogFragment().apply {
                    setContent(contentFragment)
                }.show(fragment.childFragmentManager, "CenterDialogFragment:${contentFragment::class.java.simpleName}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
