/*
 * Holds typed references to the views of the activity_ai_chat layout so callers need no repeated
 * lookups. A caller either inflates the layout through one of the two inflate overloads, which
 * both end in bind, or passes an already inflated root to bind directly. bind looks up nine child
 * views by id in a fixed order and builds the instance only when all of them are present.
 * Otherwise it throws with the name of the first id it could not find. The fields are final and
 * set once in the private constructor, so an instance keeps the view objects that existed when
 * bind ran.
 */
package com.elbevio.ubiqask.modules.metahome.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.ubiqask.modules.metahome.R;

public final class ActivityAiChatBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot. bind casts the passed view to LinearLayout, so a
     * root of another type fails with a ClassCastException rather than with the missing-view
     * error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView agentLoading;

    @NonNull
    public final Button endCallImageview;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final ListView listviewChat;

    @NonNull
    public final RelativeLayout listviewChatTool;

    @NonNull
    public final Button pauseCallImageview;

    @NonNull
    public final Button sendText;

    @NonNull
    public final TextView tvInstanceName;

    @NonNull
    public final LottieAnimationView userLoading;

    private ActivityAiChatBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView agentLoading,
            @NonNull Button endCallImageview, @NonNull EditText inputText, @NonNull ListView listviewChat,
            @NonNull RelativeLayout listviewChatTool, @NonNull Button pauseCallImageview, @NonNull Button sendText,
            @NonNull TextView tvInstanceName, @NonNull LottieAnimationView userLoading) {
        this.rootView = rootView;
        this.agentLoading = agentLoading;
        this.endCallImageview = endCallImageview;
        this.inputText = inputText;
        this.listviewChat = listviewChat;
        this.listviewChatTool = listviewChatTool;
        this.pauseCallImageview = pauseCallImageview;
        this.sendText = sendText;
        this.tvInstanceName = tvInstanceName;
        this.userLoading = userLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so nothing is attached and the inflater has no container to resolve
        // the root's layout parameters against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAiChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so inflate returns the layout's
        // own root rather than the parent, while parent still supplies the root's layout
        // parameters. When attachToParent is true, parent must be non-null because addView is then
        // called on it.
        View root = inflater.inflate(R.layout.activity_ai_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAiChatBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id, used for the error message below.
        int id;
        // Because id is assigned before each search, the order of these blocks decides which name
        // is reported. For example, if agent_loading and end_call_imageview are found but
        // input_text is not, id holds R.id.input_text, and the six later views are never searched.
        missingId: {
            id = R.id.agent_loading;
            LottieAnimationView agentLoading = ViewBindings.findChildViewById(rootView, id);
            if (agentLoading == null) {
                break missingId;
            }

            id = R.id.end_call_imageview;
            Button endCallImageview = ViewBindings.findChildViewById(rootView, id);
            if (endCallImageview == null) {
                break missingId;
            }

            id = R.id.input_text;
            EditText inputText = ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = R.id.listview_chat;
            ListView listviewChat = ViewBindings.findChildViewById(rootView, id);
            if (listviewChat == null) {
                break missingId;
            }

            id = R.id.listview_chat_tool;
            RelativeLayout listviewChatTool = ViewBindings.findChildViewById(rootView, id);
            if (listviewChatTool == null) {
                break missingId;
            }

            id = R.id.pause_call_imageview;
            Button pauseCallImageview = ViewBindings.findChildViewById(rootView, id);
            if (pauseCallImageview == null) {
                break missingId;
            }

            id = R.id.send_text;
            Button sendText = ViewBindings.findChildViewById(rootView, id);
            if (sendText == null) {
                break missingId;
            }

            id = R.id.tv_instance_name;
            TextView tvInstanceName = ViewBindings.findChildViewById(rootView, id);
            if (tvInstanceName == null) {
                break missingId;
            }

            id = R.id.user_loading;
            LottieAnimationView userLoading = ViewBindings.findChildViewById(rootView, id);
            if (userLoading == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null views.
            return new ActivityAiChatBinding((LinearLayout) rootView, agentLoading, endCallImageview, inputText,
                    listviewChat, listviewChatTool, pauseCallImageview, sendText, tvInstanceName, userLoading);
        }
        // getResourceName yields the full name, in the form package:id/input_text for the example
        // above, so the exception text points at the exact view that is absent from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
