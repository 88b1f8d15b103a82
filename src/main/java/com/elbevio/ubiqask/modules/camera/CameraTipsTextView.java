/*
 * Inflates a tips layout of three text lines and, depending on the content type, picks which lines
 * show, what they say and the row's right padding. Type 0 shows only the first line. Types 1 to 4
 * show the other two lines with type-specific text and cancel any switch still queued by
 * changeTipsDelayed. That method moves the view to those two lines after 3 s, using the view's
 * message queue.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.metahome.databinding.CameraTipsTextViewBinding;
import com.evrirex.common.padland.PadAdapterUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class CameraTipsTextView extends LinearLayout {

    private CameraTipsTextViewBinding viewBinding;

    public CameraTipsTextView(Context context) {
        super(context);
        init();
    }

    public CameraTipsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        viewBinding = CameraTipsTextViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private int contentType = 0;

    /**
     * 设置内容类型
     *
     * @param type 内容类型，取值0~4
     */
    public void setContentType(int type) {
        this.contentType = type;
        // Type 0 also fills the two hidden lines so that a delayed switch has text to show. On
        // pads the row gets 100 dp of right padding; elsewhere the padding is reset to 0.
        if (type == 0) {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext())) {
                viewBinding.llCameraTips.setPadding(0, 0, XesDensityUtils.dp2px(100), 0);
            } else {
                viewBinding.llCameraTips.setPadding(0, 0, XesDensityUtils.dp2px(0), 0);
            }
            changeTips(true);
            viewBinding.tvCameraTips.setText(R.string.camera_rect_frame_tips);
            viewBinding.tvCameraTips1.setText(R.string.camera_rect_frame_tips1);
            viewBinding.tvCameraTips2.setText(R.string.camera_rect_frame_tips2);
        } else if (type == 1 || type == 2) {
            // Types 1 to 4 reset the padding only on pads, so on other devices any earlier padding
            // stays.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext())) {
                viewBinding.llCameraTips.setPadding(0, 0, 0, 0);
            }
            changeTips(false);
            // Drops a pending switch. Type 0 does not do this, so a switch queued earlier still
            // fires and hides its first line. Types outside 0 to 4 are stored but change nothing
            // shown.
            removeCallbacks(changeTipsRunnable);
            viewBinding.tvCameraTips1.setText(R.string.camera_rect_frame_fullpage_tips1);
            viewBinding.tvCameraTips2.setText(R.string.camera_rect_frame_fullpage_tips2);
        } else if (type == 3) {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext())) {
                viewBinding.llCameraTips.setPadding(0, 0, 0, 0);
            }
            changeTips(false);
            removeCallbacks(changeTipsRunnable);
            viewBinding.tvCameraTips1.setText(R.string.camera_rect_frame_fullpage_tips1);
            viewBinding.tvCameraTips2.setText(R.string.camera_rect_frame_fullpage_correction_tips2);
        } else if (type == 4) {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(getContext())) {
                viewBinding.llCameraTips.setPadding(0, 0, 0, 0);
            }
            changeTips(false);
            removeCallbacks(changeTipsRunnable);
            viewBinding.tvCameraTips1.setText(R.string.camera_rect_frame_fullpage_tips1);
            viewBinding.tvCameraTips2.setText(R.string.camera_rect_frame_tips2);
        }
    }

    public void changeTipsDelayed() {
        // Each call queues one more run after 3000 ms; removeCallbacks clears every queued run of
        // this Runnable.
        postDelayed(changeTipsRunnable, 3000);
    }

    private final Runnable changeTipsRunnable = new Runnable() {
        @Override
        public void run() {
            changeTips(false);
        }
    };

    /**
     * 切换tips
     *
     * @param first true显示第一条提示，false显示另外两条提示
     */
    private void changeTips(boolean first) {
        // Each line is null-checked before its visibility is set. true shows the first line alone;
        // false hides it and shows the other two.
        if (viewBinding != null) {
            if (viewBinding.tvCameraTips != null) {
                viewBinding.tvCameraTips.setVisibility(first ? VISIBLE : GONE);
            }
            if (viewBinding.tvCameraTips1 != null) {
                viewBinding.tvCameraTips1.setVisibility(first ? GONE : VISIBLE);
            }
            if (viewBinding.tvCameraTips2 != null) {
                viewBinding.tvCameraTips2.setVisibility(first ? GONE : VISIBLE);
            }
        }
    }
}
