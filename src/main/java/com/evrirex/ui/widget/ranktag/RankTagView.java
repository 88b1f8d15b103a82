/*
 * Builds a ranking tag from a text view, a crown image and an arrow image inside an inner
 * RelativeLayout. The constructor reads text, rank, colour and size from attributes, and initView
 * creates the children and their layout params but does not attach them. Nothing appears until
 * setText runs. It re-attaches the children, applies the stored rank, sets the text, then posts a
 * task that widens the inner layout to the measured text and reports that width to the listener.
 */
package com.evrirex.ui.widget.ranktag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.component.R;

/**
 * 排行榜tag
 *   <attr name="rank_num" format="integer"/>
 *         <attr name="android:text" />
 *         <attr name="android:textSize" />
 *         <attr name="android:textColor" />
 */
public class RankTagView extends RelativeLayout {
    private RelativeLayout relativeLayout;
    private ImageView ivCrown;
    private RelativeLayout.LayoutParams crownParam;
    private TextView textView;
    private RelativeLayout.LayoutParams textParam;
    private ImageView rightArr;
    private RelativeLayout.LayoutParams arrParam;
    private String text;
    private float textSize;
    private int textColor;
    /**
     * Used when the rank_num attribute is absent; the valid range 1 to 3 comes from the length of
     * crownArr.
     */
    private int rank = 1;
    /**
     * Both arrays are indexed by rank minus one, and setRank checks the bound only against
     * crownArr, so bgArr must be at least as long.
     */
    private int[] crownArr = {R.drawable.ic_uicomponent_rank_first,R.drawable.ic_uicomponent_rank_second, R.drawable.ic_uicomponent_rank_third};
    private int[] bgArr = {R.drawable.shape_uicomponent_gradient_rank_first,R.drawable.shape_uicomponent_gradient_rank_second,R.drawable.shape_uicomponent_gradient_rank_third};
    /**
     * Converted from dp once, when the view is constructed.
     */
    private int crownHeight = XesDensityUtils.dp2px(19f);
    private int crownWidth = XesDensityUtils.dp2px(19f);
    private int textHeight = XesDensityUtils.dp2px(17f);
    private OnDrawCopletedListener onDrawCopletedListener;

    public RankTagView(Context context) {
        this(context, null);
    }

    public RankTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankTagView);
        try {
            text = typedArray.getString(R.styleable.RankTagView_android_text);
            rank = typedArray.getInt(R.styleable.RankTagView_rank_num, rank);
            // Defaults to white when the attribute is absent.
            textColor = typedArray.getColor(R.styleable.RankTagView_android_textColor, context.getResources().getColor(R.color.white));
            // Without the attribute the default is 11sp converted to pixels; a value from the
            // attribute is already in pixels, and setTextSize reads both as pixels.
            textSize = typedArray.getDimension(R.styleable.RankTagView_android_textSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        }finally {
            // Recycling in finally returns the array even if reading an attribute throws.
            typedArray.recycle();
        }
        initView(context);
    }


    private void initView(Context context) {
        relativeLayout = new RelativeLayout(context);
        ivCrown = new ImageView(context);
        crownParam = new RelativeLayout.LayoutParams(crownWidth, crownHeight);

        textView = new TextView(context);
        // The id is needed so the arrow's ALIGN_RIGHT rule can point at this view.
        textView.setId(generateViewId());
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(XesDensityUtils.dp2px(13f), 0, XesDensityUtils.dp2px(16f), 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setIncludeFontPadding(false);
        textView.setElegantTextHeight(true);
        // The text is fixed at 17dp tall and starts 10dp from the left. The 19dp crown at the top
        // left therefore covers its first 9dp.
        textParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
        textParam.leftMargin = XesDensityUtils.dp2px(10f);
        textParam.addRule(CENTER_VERTICAL);

        rightArr = new ImageView(context);
        rightArr.setImageResource(R.drawable.ic_uicomponent_white_right_arr);
        arrParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The arrow is right-aligned to the text view's edge, with a 6dp margin, inside the 16dp
        // right padding.
        arrParam.addRule(ALIGN_RIGHT, textView.getId());
        arrParam.addRule(CENTER_VERTICAL);
        arrParam.rightMargin = XesDensityUtils.dp2px(6f);
    }

    public void setText(String text) {
        if (textView != null){
            // Detaching first lets setText be called more than once; re-adding views that still
            // have a parent would throw IllegalStateException.
            removeAllViews();
            relativeLayout.removeAllViews();
            addView(relativeLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            relativeLayout.addView(textView, textParam);
            // The crown is added after the text, so it is drawn over the text's left edge.
            relativeLayout.addView(ivCrown, crownParam);
            relativeLayout.addView(rightArr, arrParam);
            // Applies the stored rank, taken from the attributes or from the latest valid setRank
            // call.
            setRank(rank);
            textView.setText(text);
            // Posting delays the read until after layout, when the text's measured width is known.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // The width is the text width plus 10dp, which matches the text's left margin.
                    // For example, 80px of text at density 2 gives 100px.
                    LayoutParams params = new LayoutParams(textView.getMeasuredWidth() + XesDensityUtils.dp2px(10f), LayoutParams.WRAP_CONTENT);
                    relativeLayout.setLayoutParams(params);
                    if (onDrawCopletedListener != null){
                        // The width passed here is in pixels and is reported once per setText
                        // call.
                        onDrawCopletedListener.onDrawCompleted(params.width);
                    }
                }
            });
        }
    }

    /**
     * 设置排名
     * @param rank 从1 到3
     */
    public void setRank(int rank) {
        // A rank outside 1 to 3 is ignored and the previous rank is kept. For example, setRank(4)
        // changes nothing.
        if (rank > 0 && rank <= crownArr.length){
            this.rank = rank;
            if (ivCrown != null && textView != null){
                // Rank 2 selects index 1, the second crown and the second gradient background.
                ivCrown.setImageResource(crownArr[rank-1]);
                textView.setBackgroundResource(bgArr[rank-1]);
            }
        }
    }

    /**
     * tag宽度 绘制完成后的宽度回调
     */
    public interface OnDrawCopletedListener{
        void onDrawCompleted(int width);
    }

    /**
     * The listener is read when the posted task runs, so it must be set before that task executes
     * to receive the width.
     */
    public void setOnDrawCopletedListener(OnDrawCopletedListener onDrawCopletedListener) {
        this.onDrawCopletedListener = onDrawCopletedListener;
    }
}
