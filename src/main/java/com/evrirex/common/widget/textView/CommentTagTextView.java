/*
 * Builds a styled label for a comment or an extra message. setCommentMsg and setExtraMsg first
 * assemble plain text in content_buffer and record start/end index pairs in the shared fields.
 * They then wrap the text in a SpannableString and decorate those ranges. setTag inflates a small
 * tag layout, renders it to a bitmap through convertViewToBitmap and lays it over the recorded
 * characters as an image span; setTagImage does the same with a drawable resource, and setTextSpan
 * colors a range. Each setter calls clearIndex first so ranges left from a previous message do not
 * carry into the new one.
 */
package com.evrirex.common.widget.textView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.common.entity.MomentEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.base.R;

/**
 * 语音评论的布局
 */


public class CommentTagTextView extends AppCompatTextView {
    private Context mContext;
    /**
     * Passed to TextView.setTextSize, which reads a plain number as sp.
     */
    private int tagTextSize = 11;
    private LayoutInflater layoutInflater;
    private View tagView = null;
    private TextView tv_tag;
    /**
     * Each Start/End pair is a half-open range into content_buffer; an equal pair (both 0 after
     * clearIndex) means the segment is absent, and setTag returns without drawing for it.
     */
    int tipsStart;
    int tipsEnd;
    int nickNameStart;
    int nickNameEnd;
    int voiceStart;
    int voiceEnd;
    int userTypeStart;
    int userTypeEnd;
    private StringBuilder content_buffer;

    public CommentTagTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommentTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Segments are appended in a fixed order: tips badge, optional teacher badge, nickname with a
     * full-width colon, optional voice marker plus a space, then content. For example, empty tips,
     * user type 2, nickname "Ann" and type 2 give 精评 at 0–2, 老师 at 2–4, "Ann：" at 4–8 and ** at
     * 8–10. Nothing is set when commentMsg is null, so the previous text stays on screen.
     */
    public void setCommentMsg(MomentEntity.CommentMsg commentMsg) {
        clearIndex();
        if (commentMsg != null) {
            content_buffer = new StringBuilder();
            if (TextUtils.isEmpty(commentMsg.getTips())) {
                tipsStart = 0;
                tipsEnd = 2;
                content_buffer.append("精评");
            } else {
                String text = commentMsg.getTips();
                content_buffer.append(text);
                tipsStart = 0;
                tipsEnd = commentMsg.getTips().length();
            }
            if (commentMsg.getUserType() == 2 || commentMsg.getUserType() == 3) {
                String text = "老师";
                // Tips always start at 0, so tipsEnd equals the buffer length at this point.
                userTypeStart = tipsEnd;
                userTypeEnd = userTypeStart + text.length();
                content_buffer.append(text);
            }
            // 不同用户类型显示颜色不同。

            if (!TextUtils.isEmpty(commentMsg.getNickname())) {
                String nickName = commentMsg.getNickname() + "：";
                nickNameStart = content_buffer.length();
                nickNameEnd = nickNameStart + nickName.length();
                content_buffer.append(nickName);
            }

            if (commentMsg.getType() == 2) {
                // These two characters are only there to be covered by the voice icon image span.
                String voice = "**";
                voiceStart = content_buffer.length();
                voiceEnd = voiceStart + voice.length();
                content_buffer.append(voice).append(" ");
            }
            content_buffer.append(commentMsg.getContent());
            SpannableString spannableString = new SpannableString(content_buffer);
            // The label passed here is drawn on the badge, which covers the tips characters.
            setTag(spannableString, content_buffer.substring(tipsStart, tipsEnd), tipsStart, tipsEnd, "#BE8243", R.drawable.bg_follow_comment_tag_choice);
            setTag(spannableString, "老师", userTypeStart, userTypeEnd, "#EB002A", R.drawable.bg_follow_comment_tag_teacher);
            if (!TextUtils.isEmpty(commentMsg.getNickname())) {
                setTextSpan(spannableString, nickNameStart, nickNameEnd, "#5B6169");
            }
            setTagImage(spannableString, voiceStart, voiceEnd, R.drawable.icon_follow_comment_voice);
            setText(spannableString);
        }
    }

    public void setExtraMsg(MomentEntity.ExtraMsgBean extraMsg) {
        clearIndex();
        if (extraMsg != null) {
            content_buffer = new StringBuilder();
            String tips = extraMsg.getTips();
            if (!TextUtils.isEmpty(tips)) {
                tipsStart = 0;
                tipsEnd = tips.length();
                content_buffer.append(tips);
            } else if (TextUtils.equals("1", extraMsg.getType())) {
                String tipsDefault = "挑战一题";
                tipsStart = 0;
                tipsEnd = tipsDefault.length();
                content_buffer.append(tipsDefault);
                tips = tipsDefault;
            }
            content_buffer.append(extraMsg.getText());
            SpannableString spannableString = new SpannableString(content_buffer);
            setTag(spannableString, tips, tipsStart, tipsEnd, "#2D86FF", R.drawable.bg_follow_exercises_tag);
            setText(spannableString);
        }
    }

    /**
     * Nickname indices are not reset here; they are only read when the nickname is non-empty, and
     * in that case they are rewritten first.
     */
    private void clearIndex() {
        tipsStart = 0;
        tipsEnd = 0;
        userTypeStart = 0;
        userTypeEnd = 0;
        voiceStart = 0;
        voiceEnd = 0;
    }

    /**
     * The inflated view and its TextView are stored in fields and replaced on every call.
     * Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
     */
    public void setTag(SpannableString spannableString, String text,int tipsStart,int tipsEnd, String color_str, int ressouce_id) {
        if (tipsStart == tipsEnd) {
            return;
        }
        tagView = layoutInflater.inflate(R.layout.common_layout_textview_tags, null);
        tv_tag = (TextView) tagView.findViewById(R.id.tv_tags);
        tv_tag.setTextSize(tagTextSize);
        tv_tag.setTextColor(Color.parseColor(color_str));
        tv_tag.setText(text);
        tv_tag.setBackgroundResource(ressouce_id);
        tv_tag.setGravity(Gravity.CENTER);
        Bitmap bitmap = convertViewToBitmap(tagView);
        Drawable drawable = new BitmapDrawable(bitmap);
        // Bounds match the rendered bitmap, so the badge keeps the tag layout's natural size.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        ImageSpan imageSpan = new CenterImageSpan(drawable);
        // The image is drawn in place of the covered characters, which stay in the string while
        // the badge shows instead.
        spannableString.setSpan(imageSpan, tipsStart, tipsEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void setTagImage(SpannableString spannableString, int tipsStart, int tipsEnd, int ressouce_id) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ressouce_id);
        Drawable drawable = new BitmapDrawable(bitmap);
        // The icon is scaled to a fixed 20dp square whatever the resource's pixel size.
        drawable.setBounds(0, 0, XesDensityUtils.dp2px(20), XesDensityUtils.dp2px(20));
        ImageSpan imageSpan = new CenterImageSpan(drawable);
        spannableString.setSpan(imageSpan, tipsStart, tipsEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void setTextSpan(SpannableString spannableString, int start, int end, String color_str) {
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color_str)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its wrap size; layout must run before
     * buildDrawingCache, or the view would have zero size and nothing to draw.
     */
    private static Bitmap convertViewToBitmap(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
