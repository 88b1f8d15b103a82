/*
 * Binds item_board_writing_evaluate, a LinearLayout root containing two RelativeLayouts and two
 * TextViews found by id. bind resolves rlHelp, rlNoHelp, tv_help and tv_nohelp in that order and
 * returns a binding only when all four exist. Otherwise it throws a NullPointerException whose
 * message names the first missing one. Both inflate overloads end in bind.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elbevio.ubiqask.modules.metahome.R;

/**
 * View Binding for item_board_writing_evaluate.xml
 */
public final class ItemBoardWritingEvaluateBinding implements ViewBinding {
    /**
     * The root view of this resource, which is always {@link #getRoot()}.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlHelp;

    @NonNull
    public final RelativeLayout rlNoHelp;

    @NonNull
    public final TextView tvHelp;

    @NonNull
    public final TextView tvNohelp;

    /**
     * Stores references only; instances come solely from bind after every lookup has succeeded.
     */
    private ItemBoardWritingEvaluateBinding(@NonNull LinearLayout rootView,
                                            @NonNull RelativeLayout rlHelp,
                                            @NonNull RelativeLayout rlNoHelp, @NonNull TextView tvHelp,
                                            @NonNull TextView tvNohelp) {
        this.rootView = rootView;
        this.rlHelp = rlHelp;
        this.rlNoHelp = rlNoHelp;
        this.tvHelp = tvHelp;
        this.tvNohelp = tvNohelp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBoardWritingEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBoardWritingEvaluateBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, which is then attached by
        // hand if asked. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_board_writing_evaluate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBoardWritingEvaluateBinding bind(@NonNull View rootView) {
        // id doubles as the error cursor: each step overwrites it before its lookup, so after a
        // failure it names the absent view. For example, it is R.id.rlNoHelp when only rlHelp is
        // present.
        int id = R.id.rlHelp;
        RelativeLayout rlHelp = ViewBindings.findChildViewById(rootView, id);
        if (rlHelp != null) {
            id = R.id.rlNoHelp;
            RelativeLayout rlNoHelp = ViewBindings.findChildViewById(rootView, id);
            if (rlNoHelp != null) {
                id = R.id.tv_help;
                TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
                if (tvHelp != null) {
                    id = R.id.tv_nohelp;
                    TextView tvNohelp = ViewBindings.findChildViewById(rootView, id);
                    if (tvNohelp != null) {
                        // The root is cast last, so a root that is not a LinearLayout but has all
                        // four children fails here with ClassCastException.
                        return new ItemBoardWritingEvaluateBinding((LinearLayout) rootView, rlHelp,
                                rlNoHelp, tvHelp, tvNohelp);
                    }
                }
            }
        }
        // The message carries the resource name, not the raw integer id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
