/*
 * A four-slot bottom bar that follows a NavController: each slot view in itemIds shows the bean at
 * the same index of itemResBeanList. Tapping a slot calls changeNavigation, which tells the
 * controller to navigate. The destination listener registered in setupWithNavController then calls
 * selectItem, which styles the matching slot, plays its PAG animation, picks a night or light
 * background and notifies the listener. setMode swaps the bean set and rebinds the slots, and
 * SavedState carries the selected nav id across recreation.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.customview.view.AbsSavedState
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.main.MainMode
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.log.Loger
import java.lang.ref.WeakReference
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Replaces the element at position while keeping the size: [a, b, c].replaceAt(1, x) gives [a, x,
 * c]. An out-of-range position fails in removeAt before anything is added.
 */
fun <T> MutableList<T>.replaceAt(position: Int, obj: T) {
    this.removeAt(position)
    this.add(position, obj)
}

class XesBottomNavigationView : LinearLayout {

    /**
     * When set, slot taps go through this interceptor instead of navigating directly.
     */
    private var mHomeWorkIntercept: HomeWorkIntercept? = null

    /**
     * Beans shown in the slots, with index i drawn into itemIds[i]. It must not hold more than
     * four entries, because itemIds has four. Starts with the default set until setMode replaces
     * the contents.
     */
    internal val itemResBeanList: MutableList<HomeNavigationBean> by lazy {
        mutableListOf(
            homePageBean,
            cameraBean,
            trainingBean,
            meBean
        )
    }

    /**
     * Fixed view ids of the four slots in the inflated layout, in display order.
     */
    private val itemIds = mutableListOf(
        R.id.item_chat,
        R.id.item_camera,
        R.id.item_training,
        R.id.item_mine
    )

    /**
     * Saves only the selected nav id; restoring reapplies it to whatever bean list is current at
     * that time.
     */
    override fun onSaveInstanceState(): Parcelable {
        return SavedState(super.onSaveInstanceState()).apply {
            selectedNavId = mSelectedNavId
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        mSelectedNavId = state.selectedNavId
        // Reselects without animation, so a restored bar shows the static selected icon.
        selectItem(mSelectedNavId, false)
    }

    /**
     * Zero means nothing has been selected yet. The destination listener animates only once this
     * is non-zero, so the very first selection appears without animation.
     */
    private var mSelectedNavId = 0
    /**
     * Slot index of the last selection; setMode reuses it when given a null position.
     */
    private var mSelectedPosition = 0

    private var navController: NavController? = null
    private var listener: OnItemSelectedListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_xes_bottom_navigation_view, this, true)
        itemIds.forEachIndexed { index, id ->
            setItemView(id, index)
        }
        // Lets onSaveInstanceState run; the framework still saves state only for views that have
        // an id.
        this.isSaveEnabled = true
        // Lifts the bar above the system bottom inset by setting its bottom margin, then consumes
        // the insets so that children do not apply them again. Requires the parent to give
        // MarginLayoutParams.
        setOnApplyWindowInsetsListener { v, insets ->
            val mlp = v.layoutParams as MarginLayoutParams
            mlp.bottomMargin = insets.systemWindowInsetBottom
            v.layoutParams = mlp
            insets.consumeSystemWindowInsets()
        }
    }

    /**
     * Navigates to the bean at position unless that destination is already current or the root
     * view is not VISIBLE; rootView is the top of the view hierarchy, not this bar. No
     * highlighting happens here; that follows when the destination listener calls selectItem.
     */
    internal fun changeNavigation(position: Int) {
        val navId = itemResBeanList[position].navId
        val destId = navController?.currentDestination?.id
        if (rootView.visibility == View.VISIBLE && (destId == null || destId != navId)) {
            navController?.navigate(navId)
        }
    }

    /**
     * 按模式重新填充四个导航项，并选中指定位置（为空时沿用当前位置）
     */
    fun setMode(mode: MainMode, position: Int?) {
        // A given position also becomes the remembered one; null reuses the remembered one. For
        // example, setMode(ChineseHomeWork, null) after slot 2 was selected picks chineseHomeBean,
        // whose nav id is navigation_study_home. The position must be 0 to 3.
        val p =
            if (position != null) {
                mSelectedPosition = position
                position
            } else {
                mSelectedPosition
            }
        Loger.i("setMode-->$mode p->$p")
        when (mode) {
            MainMode.ChineseHomeWork -> {
                itemResBeanList.clear()
                itemResBeanList.addAll(listOf(homeWorkBean, cameraBean, chineseHomeBean, meBean))
                // Rebinds titles, icons and click handlers for the new beans before selecting, so
                // selectItem styles the new set.
                navigationCount(4)
                selectItem(itemResBeanList[p].navId, false)
            }
            else -> {
                itemResBeanList.clear()
                itemResBeanList.addAll(listOf(homePageBean, cameraBean, trainingBean, meBean))
                navigationCount(4)
                selectItem(itemResBeanList[p].navId, false)
            }
        }
    }

    /**
     * @param type
     * 4格时显示第四格，否则隐藏第四格
     */
    private fun navigationCount(type: Int) {
        // Whichever branch runs, every bean is rebound, including one in a hidden slot.
        if (type == 4) {
            val disabledView = rootView.findViewById<ViewGroup>(itemIds[3])
            if (disabledView.visibility == View.GONE) {
                disabledView.visibility = View.VISIBLE
            }
            itemResBeanList.forEachIndexed { index, _ ->
                setItemView(itemIds[index], index)
            }
        } else {
            rootView.findViewById<ViewGroup>(itemIds[3]).visibility = View.GONE
            itemResBeanList.forEachIndexed { index, _ ->
                setItemView(itemIds[index], index)
            }
        }
    }

    fun setIntercept(intercept: HomeWorkIntercept) {
        mHomeWorkIntercept = intercept
    }

    /**
     * The listener holds the bar only weakly, so the controller does not keep it alive. Once the
     * bar is collected, the listener unregisters itself on the next destination change.
     */
    fun setupWithNavController(navController: NavController) {
        this.navController = navController
        val weakReference = WeakReference(this)
        navController.addOnDestinationChangedListener(object :
            NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                val view = weakReference.get()
                if (view == null) {
                    navController.removeOnDestinationChangedListener(this)
                    return
                }
                // Floating destinations, such as dialogs, leave the current tab highlighted.
                if (destination is FloatingWindow) {
                    return
                }
                view.selectItem(destination.id, view.mSelectedNavId != 0)
            }
        })
    }

    /**
     * Styles each slot by comparing destId with its bean's nav id. The match gets the selected
     * icon, the animation and a bold title, and it updates mSelectedNavId and mSelectedPosition.
     * All other slots are reset to normal. If nothing matches, every slot is unselected while the
     * selection fields and background keep their old values.
     */
    internal fun selectItem(destId: Int, anim: Boolean = true) {
        repeat(itemResBeanList.size) {
            val childView = findViewById<ViewGroup>(itemIds[it])
            val titlePlaceHolder = childView.findViewById<TextView>(R.id.tvTitle)
            val ivIcon = childView.findViewById<AppCompatImageView>(R.id.ivIcon)
            val pagView = childView.findViewById<PAGView>(R.id.pag)
            val item = itemResBeanList[it]
            if (destId == item.navId) {
                ivIcon.setImageResource(item.selectDrawableResId)
                showPag(pagView, ivIcon, it, anim)
                mSelectedNavId = item.navId
                mSelectedPosition = it
                titlePlaceHolder.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                if (destId == R.id.navigation_live_home) {
                    // 摄像头页使用夜间背景
                    setNightBg()
                    titlePlaceHolder.setTextColor(
                        resources.getColor(
                            R.color.nav_text_color_select_night,
                            null
                        )
                    )
                } else {
                    setLightBg()
                    titlePlaceHolder.setTextColor(resources.getColor(R.color.ubiq_color_main, null))
                }

                // Called once for each matching slot, with the nav id just selected.
                listener?.onNavigationItemSelected(mSelectedNavId)
            } else {
                hidePag(pagView)

                ivIcon.setImageResource(item.drawableResId)
                titlePlaceHolder.setTextColor(
                    resources.getColor(
                        R.color.ubiq_color_text_auxiliary,
                        null
                    )
                )
                titlePlaceHolder.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            }
        }
    }

    private fun setItemView(id: Int, index: Int) {
        val bean = itemResBeanList[index]
        val viewGroup = rootView.findViewById<ViewGroup>(id)
        val textView = viewGroup.findViewById<TextView>(R.id.tvTitle)
        textView.setText(bean.textResId)
        val ivIcon = viewGroup.findViewById<AppCompatImageView>(R.id.ivIcon)
        ivIcon.setImageResource(bean.drawableResId)
        // The handler looks up the bean by index at tap time, so after setMode the slot navigates
        // to its new bean. With an interceptor, changeNavigation is handed to changeToPosition as
        // a block instead of being called here. The tap is tracked for analytics either way.
        viewGroup.setOnClickListener { v ->
            if (mHomeWorkIntercept != null) {
                mHomeWorkIntercept?.changeToPosition {
                    changeNavigation(index)
                }
            } else {
                changeNavigation(index)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Stops playback before hiding, so the animation does not keep running on a deselected slot.
     */
    private fun hidePag(pagView: PAGView) {
        pagView.stop()
        pagView.visibility = View.GONE
    }

    private fun showPag(
        pagView: PAGView,
        iconView: AppCompatImageView,
        index: Int,
        anim: Boolean = true
    ) {
        // Without animation, the static selected icon is shown and the PAG view is hidden.
        if (!anim) {
            iconView.visibility = View.VISIBLE
            pagView.visibility = View.GONE
            iconView.setImageResource(itemResBeanList[index].selectDrawableResId)
            return
        }
        val pagResPath = itemResBeanList[index].pagResPath
        // The composition is reloaded from assets on every animated selection and plays once.
        pagView.setComposition(PAGFile.Load(context.assets, pagResPath))
        pagView.setRepeatCount(1)
        (pagView.getTag(R.id.pag) as? PAGView.PAGViewListener)?.let { pagView.removeListener(it) }
        // The previous listener is kept in the view's tag under R.id.pag and removed before a new
        // one is added, so repeated selections do not stack listeners.
        val pagListener = object : PAGView.PAGViewListener {
            override fun onAnimationStart(view: PAGView) {
                pagView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the icon's space, so the slot does not change
                // size during playback.
                iconView.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(view: PAGView) {
                iconView.visibility = View.VISIBLE
                pagView.visibility = View.GONE

                // Reads the bean when the animation ends, so if setMode swapped the list
                // mid-animation, the new bean's selected icon appears.
                iconView.setImageResource(itemResBeanList[index].selectDrawableResId)
                Log.d("XesBottomNavigationView", "onAnimationEnd")

            }

            override fun onAnimationCancel(view: PAGView) {
                Log.d("XesBottomNavigationView", "onAnimationCancel")
            }

            override fun onAnimationRepeat(view: PAGView) {
            }

            override fun onAnimationUpdate(view: PAGView) {
            }
        }
        pagView.setTag(R.id.pag, pagListener)
        pagView.addListener(pagListener)

        pagView.play()
    }

    private fun setNightBg() {
        setBackgroundResource(R.drawable.bg_nav_night)
    }

    private fun setLightBg() {
        setBackgroundResource(R.drawable.bg_nav_light)
    }

    /**
     * @param mode
     * MainMode.BindClass 时作用于第二格的红点，其他模式作用于第一格的红点
     */
    fun setRedDotVisible(mode: MainMode, visibility: Int) {
        val view = if (mode == MainMode.BindClass) {
            rootView.findViewById<ViewGroup>(itemIds[1])
        } else {
            rootView.findViewById<ViewGroup>(itemIds[0])
        }
        view.findViewById<View>(R.id.ivRedDot).visibility = visibility
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun interface OnItemSelectedListener {
        /**
         * Called when an item in the navigation menu is selected.
         *
         * @param itemId The navigation ID of the selected item
         */
        fun onNavigationItemSelected(itemId: Int): Boolean
    }


    /**
     * Parcel layout is the superclass state followed by one int; the reading constructor and
     * writeToParcel must keep that order.
     */
    class SavedState : AbsSavedState {
        var selectedNavId = 0

        @JvmOverloads
        constructor(source: Parcel, loader: ClassLoader? = null) : super(source, loader)  {
            selectedNavId = source.readInt()
        }

        constructor(superState: Parcelable?) : super(superState!!)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(selectedNavId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(`in`: Parcel, loader: ClassLoader): SavedState = SavedState(`in`, loader)
                override fun createFromParcel(`in`: Parcel): SavedState = SavedState(`in`, null)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }

    }


    companion object {
        private const val defalutNightIndex = 1

        /**
         * Beans are built lazily, once, and shared by every bar. homeWorkBean reuses
         * homePageBean's animation path and icons but points at navigation_homework.
         */
        val homeWorkBean by lazy {
            HomeNavigationBean(
                R.string.navigator_title_homework,
                "pag/nav_icon_chat.pag",
                R.drawable.ic_buttom_study_normal,
                R.drawable.ic_buttom_study_checked,
                R.id.navigation_homework
            )
        }


        val homePageBean by lazy {
            HomeNavigationBean(
                R.string.navigator_title_study,
                "pag/nav_icon_chat.pag",
                R.drawable.ic_buttom_study_normal,
                R.drawable.ic_buttom_study_checked,
                R.id.navigation_study_home
            )
        }

        val cameraBean by lazy {
            HomeNavigationBean(
                R.string.navigator_title_camera,
                "pag/nav_icon_camera.pag",
                R.drawable.ic_bottom_camera_normal,
                R.drawable.ic_bottom_camera_checked,
                R.id.navigation_live_home
            )
        }

        val meBean by lazy {
            HomeNavigationBean(
                R.string.navigator_title_mine,
                "pag/nav_icon_mine.pag",
                R.drawable.ic_bottom_mine_normal,
                R.drawable.ic_bottom_mine_checked,
                R.id.navigation_live_mine
            )
        }

        val trainingBean by lazy {
            HomeNavigationBean(
                R.string.navigator_title_training,
                "pag/nav_icon_training.pag",
                R.drawable.ic_bottom_training_normal,
                R.drawable.ic_bottom_training_checked,
                R.id.navigation_live_training
            )
        }

        /**
         * Shares navigation_study_home with homePageBean, so that destination highlights slot 0 in
         * the default mode and slot 2 in ChineseHomeWork mode.
         */
        val chineseHomeBean by lazy {
            HomeNavigationBean(
                R.string.navigator_title_self_study,
                "pag/nav_icon_self_study.pag",
                R.drawable.ic_self_study_normal,
                R.drawable.ic_self_study_checked,
                R.id.navigation_study_home
            )
        }
    }
}
