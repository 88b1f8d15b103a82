/*
 * Binds AskTaskInfo rows into the item_my_ask_task layout for a RecyclerView, with load-more and
 * up-fetch support from the adapter library. Each row shows the content text, a cover image loaded
 * with rounded corners, a formatted ask time, and an icon chosen by teacher type.
 */
package com.elbevio.ubiqask.modules.studytask;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.TeacherType;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.imageloader.ImageLoader;

import org.jetbrains.annotations.NotNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyTaskListAdapter extends BaseMultiItemQuickAdapter<AskTaskInfo, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

    /**
     * Appended as-is to every image URL to form the cover image address.
     */
    private static final String URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0";

    /**
     * Formats in the device's default time zone. It gives a two-digit month and day, then the time
     * on a 24-hour clock, then fixed trailing text.
     */
    DateFormat uiDateFormat = new SimpleDateFormat("MM月dd日 HH:mm 提问");

    public StudyTaskListAdapter(List<AskTaskInfo> data) {
        super(data);
        // Only TYPE_MESSAGE is registered, which matches the one value AskTaskInfo.getItemType
        // returns.
        addItemType(AskTaskInfo.TYPE_MESSAGE, R.layout.item_my_ask_task);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, AskTaskInfo item) {
        if (item.getItemType() == AskTaskInfo.TYPE_MESSAGE) {
            ((TextView) holder.getView(R.id.tv_notice)).setText(item.content);
            String imgUrl = item.imgUrl;
            String coverImg = imgUrl + URL_RESIZE;
            ImageView iv = holder.getView(R.id.iv_composition);
            // The placeholder and the error image are the same drawable, so it shows both while
            // loading and if the load fails.
            ImageLoader.with(getContext())
                    .load(coverImg)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(8)
                    .placeHolder(R.drawable.bg_tutor_corrections)
                    .error(R.drawable.bg_tutor_corrections)
                    .into(iv);

            TextView tvText = (TextView) holder.getView(R.id.tv_text);
            // Prefers sessionTime and falls back to createTime; with both null the text view is
            // cleared.
            Long timeMills = item.sessionTime;
            if (timeMills == null) {
                timeMills = item.createTime;
            }
            if (timeMills != null) {
                String format = uiDateFormat.format(new Date(timeMills));
                tvText.setText(format);
            } else {
                tvText.setText("");
            }
            ImageView ivTeacher = holder.getView(R.id.iv_teacher);
            // Any teacherType not equal to TeacherType.XIAO_ZHI gets the other icon, so unknown
            // values also fall to that branch.
            if (item.teacherType == TeacherType.XIAO_ZHI.intValue()) {
                ivTeacher.setImageResource(R.drawable.icon_teach_xiaozhi_empty_bg);
            } else {
                ivTeacher.setImageResource(R.drawable.icon_teach_xiaosi_empty_bg);
            }
        }
    }
}
