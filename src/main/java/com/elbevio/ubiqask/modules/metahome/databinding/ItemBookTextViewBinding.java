/*
 * Binds item_book_text_view, whose root is a single TextView. bind null-checks and casts the root.
 * The binding returns that one view both from getRoot() and as tvGrade.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * View Binding for item_book_text_view.xml
 */
public final class ItemBookTextViewBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final TextView rootView;

    /**
     * Alias of rootView rather than a child; bind performs no lookup for it.
     */
    @NonNull
    public final TextView tvGrade;

    private ItemBookTextViewBinding(@NonNull TextView rootView, @NonNull TextView tvGrade) {
        this.rootView = rootView;
        this.tvGrade = tvGrade;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookTextViewBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflated TextView is attached to parent only when asked; otherwise the parent just
        // supplies layout params.
        View root = inflater.inflate(R.layout.item_book_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookTextViewBinding bind(@NonNull View rootView) {
        // Explicit null check, because @NonNull is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a TextView.
        TextView tvGrade = (TextView) rootView;

        return new ItemBookTextViewBinding((TextView) rootView, tvGrade);
    }
}
