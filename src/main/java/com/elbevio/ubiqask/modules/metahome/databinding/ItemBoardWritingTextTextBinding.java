/*
 * Binds item_board_writing_text_text, whose LinearLayout root is also exposed as itemView, plus a
 * ConstraintLayout and an XesRichTextView found by id. bind casts the root first, then finds
 * rl_view and tv_content, and throws naming the first missing id. The inflate overloads inflate
 * the layout and pass its root to bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.widgets.XesRichTextView;

/**
 * View Binding for item_board_writing_text_text.xml
 */
public final class ItemBoardWritingTextTextBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same view as rootView, assigned from the root cast in bind.
     */
    @NonNull
    public final LinearLayout itemView;

    @NonNull
    public final ConstraintLayout rlView;

    @NonNull
    public final XesRichTextView tvContent;

    private ItemBoardWritingTextTextBinding(@NonNull LinearLayout rootView,
                                            @NonNull LinearLayout itemView, @NonNull ConstraintLayout rlView,
                                            @NonNull XesRichTextView tvContent) {
        this.rootView = rootView;
        this.itemView = itemView;
        this.rlView = rlView;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBoardWritingTextTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBoardWritingTextTextBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // parent provides layout params only. Attachment is done separately and requires parent to
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_board_writing_text_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBoardWritingTextTextBinding bind(@NonNull View rootView) {
        // This cast runs before any lookup, so a root of another type throws ClassCastException
        // even if both children exist.
        LinearLayout itemView = (LinearLayout) rootView;
        int id = R.id.rl_view;
        ConstraintLayout rlView = ViewBindings.findChildViewById(rootView, id);
        if (rlView != null) {
            id = R.id.tv_content;
            XesRichTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent != null) {
                // The root is cast again for the rootView argument; both casts yield the same
                // object as itemView.
                return new ItemBoardWritingTextTextBinding((LinearLayout) rootView, itemView, rlView,
                        tvContent);
            }
        }
        // id is R.id.rl_view or R.id.tv_content, whichever lookup returned null first.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
