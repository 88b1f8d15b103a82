/*
 * Builds a radial floating action menu inside the given FrameLayout: a main image button plus one
 * text sub-button per entry of TopicXiaolaiExplainFragment.subActionButtonContent. A tap on a
 * sub-button goes to listener.onItemClick with that entry's index. Opening or closing the menu
 * swaps the main icon, plays a small rotation and calls listener.onMainClick. One isMenuEnable
 * flag is shared by every sub-button handler and both state callbacks, so after one item click,
 * further item clicks are ignored until the menu next opens or closes.
 */
package com.elbevio.ubiqask.modules.main.widget.floatmenu

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.ui.xiaolai.TopicXiaolaiExplainFragment
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.ubiqask.widget.floatmenu.FloatingActionButton
import com.evrirex.ubiqask.widget.floatmenu.FloatingActionMenu
import com.evrirex.ubiqask.widget.floatmenu.SubActionButton

class SimpleFloatMenu {
    /**
     * Gates sub-item clicks. It is set false after an accepted item click and set true again by
     * onMenuOpened and onMenuClosed.
     */
    private var isMenuEnable = true

    /**
     * Returns the built menu. A type of 1 gives the "low" button background; null, 0 or any other
     * value gives the default background.
     */
    fun initFloatMenuUI(
        context: Context,
        viewGroup: FrameLayout,
        type: Int? = 0,
        listener: MenuItemClickListener?
    ):FloatingActionMenu {
        val itemParams =
            context.resources.getDimensionPixelSize(R.dimen.float_menu_item_size)
        // The main icon is placed in a 70dp square.
        val contentSize = XesDensityUtils.dp2px(70f)

        val mainIcon = ImageView(context)
        // FIT_END scales the drawable to fit the square and aligns it to the end corner.
        mainIcon.scaleType = ImageView.ScaleType.FIT_END
        mainIcon.setImageDrawable(
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.icon_float_menu_main_normal,
                null
            )
        )

        val fabIcon = FrameLayout.LayoutParams(contentSize, contentSize)

        val fab = FloatingActionButton.Builder(context)
            .setContentView(viewGroup, mainIcon, fabIcon).build()




        // 使用SubActionButton，改用TextView来设置背景样式
        val btnBuild = SubActionButton.Builder(context)
        val size = TopicXiaolaiExplainFragment.subActionButtonContent.size
        // Has one slot per content entry. The loop below fills every slot before the array is
        // handed to the menu builder.
        val subArray = arrayOfNulls<SubActionButton>(size)
        btnBuild.setLayoutParams(FrameLayout.LayoutParams(itemParams, itemParams))
        // px is 10dp of vertical padding and px1 is 4dp of horizontal padding for each label.
        val px = XesDensityUtils.dp2px(10f)
        val px1 = XesDensityUtils.dp2px(4f)

        for (index in TopicXiaolaiExplainFragment.subActionButtonContent.indices) {
            val textView = TextView(context)
            textView.setTextColor(
                ResourcesCompat.getColorStateList(
                    context.resources,
                    R.color.color_selector_action_button,
                    null
                )
            )
            textView.text = TopicXiaolaiExplainFragment.subActionButtonContent[index]
            textView.gravity = Gravity.CENTER
            textView.isClickable = true
            textView.setPadding(px1, px, px1, px)
            textView.setLines(1)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            // One builder is reused for every sub-button; only the content view changes on each
            // pass.
            subArray[index] = btnBuild.setContentView(textView).build()
            // For example, type = 1 selects button_action_blue_selector_low, and type = null falls
            // to the else branch.
            if (type != null && type == 1) {
                textView.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.button_action_blue_selector_low,
                    null
                )
            } else {
                textView.background = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.button_action_blue_selector,
                    null
                )
            }

            textView.setOnClickListener(object : OnUnDoubleClickListener() {
                override fun onUnDoubleClick(v: View) {
                    // Drops taps while the menu is disabled. The lambda captures index, so each
                    // view reports its own position.
                    if (!isMenuEnable) return
                    listener?.onItemClick(index)
                    isMenuEnable = false
                }

            })
        }

        // 构建FloatingActionMenu
        val menuBuilder = FloatingActionMenu.Builder(context)
        // Sub-buttons are added in array order, so their order on screen follows the order of the
        // content list.
        for (i in 0.until(subArray.size)) {
            menuBuilder.addSubActionView(subArray[i])
        }

        // The sub-buttons are spread over the arc from 170 to 270 degrees, at float_menu_radius
        // from the main button.
        var actionMenu: FloatingActionMenu = menuBuilder
            .setContentView(viewGroup)
            .attachTo(fab)
            .setStartAngle(170)
            .setEndAngle(270)
            .setRadius(context.resources.getDimensionPixelSize(R.dimen.float_menu_radius))
            .build()

        // 注册菜单状态监听，监听浮动菜单打开/关闭状态。
        actionMenu.setStateChangeListener(object : FloatingActionMenu.MenuStateChangeListener {
            override fun onMenuOpened(floatingMenu: FloatingActionMenu) {
                isMenuEnable = true
                // The rotation is reset to 0 before animating to 5, so every open plays the same
                // 0→5 tilt with the expand icon.
                mainIcon.setRotation(0.0f)
                mainIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.icon_float_menu_main_expand,
                        null
                    )
                )
                val propertyValuesHolder =
                    PropertyValuesHolder.ofFloat(View.ROTATION, 5.0f)
                val animator =
                    ObjectAnimator.ofPropertyValuesHolder(mainIcon, propertyValuesHolder)
                animator.start()

                listener?.onMainClick(true)
            }

            override fun onMenuClosed(floatingMenu: FloatingActionMenu) {
                isMenuEnable = true
                // Mirrors onMenuOpened: the icon starts at 5 and animates back to 0 with the
                // normal icon.
                mainIcon.setRotation(5.0f)
                mainIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.icon_float_menu_main_normal,
                        null
                    )
                )
                val propertyValuesHolder =
                    PropertyValuesHolder.ofFloat(View.ROTATION, 0.0f)
                val animator =
                    ObjectAnimator.ofPropertyValuesHolder(mainIcon, propertyValuesHolder)
                animator.start()

                listener?.onMainClick(false)
            }
        })

        return actionMenu
    }


    companion object {
        val TAG: String = SimpleFloatMenu::class.java.simpleName
    }
}
