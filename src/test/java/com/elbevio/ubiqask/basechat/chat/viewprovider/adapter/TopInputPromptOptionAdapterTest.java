/*
 * Parses a suggested-actions JSON with Gson into SuggestedActionsDTO and checks the action type
 * and the nested prompt options. It then feeds the actions to TopInputPromptOptionAdapter inside a
 * RecyclerView and binds each position by hand. Each bound row shows its action's title, and the
 * first row's background is a StrokeGradientLRDrawable.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elbevio.ubiqask.basechat.chat.domain.suggestion.SuggestedActionsDTO;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.widget.StrokeGradientLRDrawable;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopInputPromptOptionAdapterTest {

    /**
     * Creates and binds a holder directly instead of through layout, so no measure pass is needed.
     * It returns the row's content text view.
     */
    private static TextView bind(RecyclerView list, TopInputPromptOptionAdapter adapter, int position) {
        BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.tv_content);
    }

    @Test
    public void suggestedActionsFromTheServerAreShownAsGradientOptions() {
        // The second action has only a title and a type, with no action_type or prompt.
        String json = "{\"actions\":[{\"title\":\"再讲一遍\",\"type\":\"extra_input\",\"action_type\":1,"
                + "\"prompt\":[{\"title\":\"年级\",\"options\":[{\"title\":\"三年级\"}]}]},"
                + "{\"title\":\"换个例子\",\"type\":\"text\"}]}";
        SuggestedActionsDTO dto = new Gson().fromJson(json, SuggestedActionsDTO.class);
        // The JSON's action_type 1 must come out as ACTION_TYPE_FILL_INPUT.
        assertEquals(SuggestedActionsDTO.ActionsDTO.ACTION_TYPE_FILL_INPUT, dto.actions.get(0).actionType);
        assertEquals("三年级", dto.actions.get(0).prompt.get(0).getOptions().get(0).getTitle());

        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        TopInputPromptOptionAdapter adapter = new TopInputPromptOptionAdapter(dto.actions);
        // Attached first so createViewHolder gets this list as the parent for the inflated rows.
        list.setAdapter(adapter);
        TextView first = bind(list, adapter, 0);
        TextView second = bind(list, adapter, 1);
        assertEquals(2, adapter.getItemCount());
        assertEquals("再讲一遍", first.getText().toString());
        assertEquals("换个例子", second.getText().toString());
        // Only the first row's background is checked.
        assertTrue(first.getBackground() instanceof StrokeGradientLRDrawable);
    }
}
