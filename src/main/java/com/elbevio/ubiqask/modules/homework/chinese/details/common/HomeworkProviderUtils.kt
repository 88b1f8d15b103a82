/*
 * Binds the parts shared by homework task rows: the status icon, a one-based number and the task
 * name, plus a vertical stack of rounded images. Providers call setData when a row is first bound
 * and updateStatusData when only the status changes. They call setImagesData to rebuild a row's
 * images. getHomeWorkDraw maps a status id to its icon for both binding paths.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbevio.ubiqask.modules.homework.domain.HomeworkTask
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.usersettings.widget.CustomImageView
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.imageloader.ImageLoader

class HomeworkProviderUtils {

    companion object {

        fun setData(item: HomeworkTask, holder: View) {

            holder.findViewById<ImageView>(R.id.ivState)
                .setImageResource(getHomeWorkDraw(item.status))
            // index is zero-based, as set by DetailDataDecorator, so the task at index 0 shows
            // "1".
            holder.findViewById<TextView>(R.id.tvIndex).text = "${(item.index + 1)}"
            holder.findViewById<TextView>(R.id.tvName).text = item.taskName
        }

        /**
         * 创建图片View
         */
        fun setImagesData(images: List<String>, rv: LinearLayout) {

            // The listener returns true, so every touch event delivered to the container is
            // consumed here.
            rv.setOnTouchListener { view, ev ->
                // 处理事件的回调
                // 如果需要阻止事件继续传播，可以返回 true
                // 如果需要允许事件继续传播，可以返回 false
                true
            }
            // Old image views are removed first, so rebinding a recycled row does not stack images
            // on top of earlier ones.
            rv.removeAllViews()
            images.forEachIndexed { index, it ->
                val imageView =
                    CustomImageView(rv.context)
                val radius = XesDensityUtils.dp2px(8F).toFloat()
                imageView.setCornerRadius(
                    radius,
                    radius,
                    radius,
                    radius
                )
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // With three images, the first two get a 10dp bottom margin and the third gets 0,
                // so no gap is left below the stack.
                params.bottomMargin =
                    if (index == images.size - 1) 0 else XesDensityUtils.dp2px(10F)
                imageView.layoutParams = params
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // With adjustViewBounds, the wrap_content height follows the image's aspect ratio,
                // and maxHeight below caps it at 1000dp.
                imageView.adjustViewBounds = true
                //限制最大高度
                imageView.maxHeight =
                    XesDensityUtils.dp2px(1000f)
                XesDensityUtils.dp2px(4F)
                rv.addView(imageView)
                val userInfo = ImageLoader.with(rv.context).load(
                    it
                )
                userInfo.into(imageView)
            }
        }

        /**
         * 获取表头图片资源
         * @param state Int
         * @return Int
         */
        fun getHomeWorkDraw(state: Int?): Int {
            // COMPLETE and CORRECTED share the complete icon and EXPIRED has its own icon.
            // UN_COMPLETE, a null state and any other id all get the uncomplete icon.
            val resId =
                if (state == HomeWorkState.COMPLETE.id !!|| state == HomeWorkState.CORRECTED.id !!) {
                    R.drawable.icon_homework_state_complete
                } else if (state == HomeWorkState.UN_COMPLETE.id !!) {
                    R.drawable.icon_homework_state_uncomplete
                } else if (state == HomeWorkState.EXPIRED.id !!) {
                    R.drawable.icon_homework_state_expired
                } else {
                    R.drawable.icon_homework_state_uncomplete
                }
            return resId
        }

        /**
         * Only the status icon is updated; the number, name and images keep their earlier binding.
         */
        fun updateStatusData(bean: HomeworkTask, view: View) {
            view.findViewById<ImageView>(R.id.ivState)
                .setImageResource(getHomeWorkDraw(bean.status))
        }
    }

}
