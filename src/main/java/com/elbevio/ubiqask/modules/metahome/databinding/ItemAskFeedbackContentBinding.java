/*
 * Wraps a layout whose root is itself an XesRichTextView, so no child lookup is needed. bind only
 * null-checks and casts the root. The binding exposes that one view twice, as getRoot() and as
 * tvContent.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

/**
 * View Binding for item_ask_feedback_content.xml
 */
public final class ItemAskFeedbackContentBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final XesRichTextView rootView;

    @NonNull
    public final XesRichTextView tvContent;

    private ItemAskFeedbackContentBinding(@NonNull XesRichTextView rootView,
                                          @NonNull XesRichTextView tvContent) {
        this.rootView = rootView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public XesRichTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAskFeedbackContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAskFeedbackContentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ask_feedback_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAskFeedbackContentBinding bind(@NonNull View rootView) {
        // Explicit check despite @NonNull, because the annotation is not enforced at run time. A
        // null root fails here with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not an XesRichTextView.
        XesRichTextView tvContent = (XesRichTextView) rootView;

        // tvContent and rootView are the same object, so changes made through either field affect
        // one view.
        return new ItemAskFeedbackContentBinding((XesRichTextView) rootView, tvContent);
    }
}
