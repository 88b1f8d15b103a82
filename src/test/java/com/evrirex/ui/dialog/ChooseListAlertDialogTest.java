/*
 * Opens a ChooseListAlertDialog over an activity with two entries: one enabled, and one disabled
 * with a note. It inspects the row views that the list adapter builds, then picks the first entry.
 * ContextManager and xutils are initialised with the application first, and the main looper runs
 * 200 ms after showing before the list is looked up.
 */
package com.evrirex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.component.R;
import com.evrirex.ui.entity.DialogItemWithIconEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A choice list dialog with icons and notes: disabled entries are dimmed, a pick closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseListAlertDialogTest {

    @Test
    public void entriesShowTheirNotesAndAPickIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        org.xutils.xutils.x.Ext.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<DialogItemWithIconEntity> items = List.of(
                new DialogItemWithIconEntity("小学", 0, 0, "", true),
                new DialogItemWithIconEntity("初中", 0, 0, "暂不可切换", false));
        List<String> picked = new ArrayList<>();

        // initInfo returns the dialog itself, so the pick listener and the items are set in the
        // same expression that builds it.
        ChooseListAlertDialog dialog = new ChooseListAlertDialog(activity, app, false)
                .initInfo((item, position) -> picked.add(position + " " + item.getText()), items);
        dialog.showDialog();
        // 200 ms of main-looper time lets work posted by showDialog run before the list is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ListView list = dialog.getAlertDialog().findViewById(R.id.lv_dialog_choose_list);
        // Rows are built straight from the adapter, without waiting for the ListView to lay them
        // out.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("暂不可切换", ((TextView) second.findViewById(R.id.tv_dialog_desc)).getText().toString());
        // The disabled entry's label is drawn at 0.4 alpha.
        assertEquals(0.4f, second.findViewById(R.id.tv_dialog_choose_item).getAlpha(), 0.001f);

        // performItemClick goes through the list's item-click path, the same one a real tap on row
        // 0 would take.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("0 小学"), picked);
        // The pick reports its position and text, and afterwards the dialog is no longer showing.
        assertFalse(dialog.isDialogShow());
    }
}
