/*
 * Binds TYPE_MESSAGE history rows. Each row shows the entry's image if it has an imgUrl, otherwise
 * its question as LaTeX-capable rich text, otherwise neither. A time label comes from sessionTime,
 * falling back to createTime. Implementing LoadMoreModule is what lets the activity call
 * getLoadMoreModule for paging.
 */
package com.elbevio.ubiqask.modules.studyhistory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.utils.DensityUtil;
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Deprecated(since = "v1.28")
public class StudyHistoryListAdapter extends BaseMultiItemQuickAdapter<AskSimpleConvInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * Appended verbatim to every imgUrl before loading.
     */
    private static final String URL_RESIZE = "?x-oss-process=image/resize,w_500,limit_0";
    /**
     * Worked out once when the class loads: the screen width minus 80 dp, for example 1080 px
     * minus 240 px at density 3 gives 840 px as the question text width limit.
     */
    public static final int MAX_CARD_WIDTH = XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(),
            80);

    /**
     * Formats month, day, hour and minute in the device's default locale and time zone.
     */
    DateFormat uiDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    public StudyHistoryListAdapter(@Nullable List<AskSimpleConvInfo> data) {
        super(data);
        // Only TYPE_MESSAGE is mapped to a layout, so only entries of that type can be shown as
        // rows.
        addItemType(AskSimpleConvInfo.TYPE_MESSAGE, R.layout.item_my_ask_compositions_img);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AskSimpleConvInfo item) {
        int type = item.getItemType();
        // Rows of any other type get no binding.
        if (type == AskSimpleConvInfo.TYPE_MESSAGE) {
            String url = item.imgUrl;
            ImageView ivCompositionImg = holder.getView(R.id.iv_composition);
            XesRichTextView tvCompositionContent = holder.getView(R.id.tv_content);
            // The image takes priority: an entry with both imgUrl and question shows only the
            // image.
            if (!TextUtils.isEmpty(url)) {
                tvCompositionContent.setVisibility(View.GONE);
                ivCompositionImg.setVisibility(View.VISIBLE);
                ImageLoader.with(getContext())
                        .load(url
                                + URL_RESIZE)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(8)
                        .placeHolder(R.drawable.bg_tutor_corrections)
                        .error(R.drawable.bg_tutor_corrections)
                        .into(ivCompositionImg);
            } else if (!TextUtils.isEmpty(item.question)) {
                tvCompositionContent.setVisibility(View.VISIBLE);
                ivCompositionImg.setVisibility(View.GONE);
                XesRichTextViewHelper.setLatexText(holder.getView(R.id.tv_content)
                        , item.question, true, MAX_CARD_WIDTH);
            } else {
                // INVISIBLE keeps the image's layout space, so a row with neither image nor
                // question keeps its card size.
                tvCompositionContent.setVisibility(View.GONE);
                ivCompositionImg.setVisibility(View.INVISIBLE);
            }

            TextView tvDateTime = holder.getView(R.id.tv_text);
            // sessionTime wins when present. If it is null but createTime is set, createTime is
            // formatted instead.
            Long timeStamp = item.sessionTime;
            if (timeStamp == null) {
                timeStamp = item.createTime;
            }
            // When both times are null the text view is cleared.
            if (timeStamp != null) {
                // Date takes the value as milliseconds since the epoch.
                String formatDateTime = uiDateFormat.format(new Date(timeStamp));
                tvDateTime.setText(formatDateTime);
            } else {
                tvDateTime.setText("");
            }
        }
    }

}
