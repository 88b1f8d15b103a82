/*
 * Tests of the error book activity, opened by its route while the ApiServer answers for each
 * test's own login. The first test checks what gets listed. The second selects a row in manage
 * mode, confirms the dialog, and checks both the delete request and the list that remains. The
 * third selects two rows for printing and follows the share chooser to a PDF served by the app's
 * FileProvider; ShadowPdfDocument is what lets that PDF get written. Each test logs in with its
 * own account, so the lists never depend on each other.
 */
package com.elbevio.ubiqask.modules.main.home.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evrirex.common.resources.ShadowDrawableInflater;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.error.bean.ErrorListItem;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The error book as the question-mark screen opens it: the wrong questions the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ErrorHistoryActivityTest {

    // Set once for the class; every test logs in through it and reads the requests it received.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    // Runs after each test, ending the start that was prepared before it.
    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void errorBookListsTheErrorsTheServerReturns() throws Exception {
        MainScreens.login(server, "err-1.n1");
        Bundle extras = new Bundle();
        // The route carries this extra to the activity; the check at the end of the test reads it
        // back through getShowBackImg.
        extras.putBoolean("showBackImg", true);
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class,
                MainScreens.route("/gpthome/newerrorhistory/xrsmodule", extras));
        RecyclerView list = book.findViewById(R.id.rv);

        // This waits for any rows at all; the exact count is asserted afterwards, so a wrong count
        // fails with the numbers rather than as a timeout.
        MainScreens.await("errors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<?> errors = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // This login's data holds three errors, and the first one listed is w-1-1-1.
        assertEquals(3, errors.size());
        assertEquals("w-1-1-1", ((ErrorListItem) errors.get(0)).getWrongId());
        assertEquals(true, book.getShowBackImg());
    }

    @Test
    public void aSelectedErrorIsRemovedAtTheServerAndFromTheList() throws Exception {
        MainScreens.login(server, "err-2.n1");
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class,
                MainScreens.route("/gpthome/newerrorhistory/xrsmodule", new Bundle()));
        RecyclerView list = book.findViewById(R.id.rv);
        // The list must hold all three rows before the deletion, so that the count of two
        // afterwards shows that exactly one row went away.
        MainScreens.settle("errors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Manage mode has to be on first; otherwise tapping a row would not select it.
        MainScreens.tap(book.findViewById(R.id.tvErrorManage));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(list.findViewHolderForAdapterPosition(0).itemView);
        MainScreens.tap(book.findViewById(R.id.tvErrorDelete));
        // Advances the main looper by 150 ms so that posts delayed up to then run before the
        // dialog is looked up; the confirm dialog is then the latest dialog shown.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));

        // Three rows before, two after: one row removed.
        MainScreens.await("removed", () -> list.getAdapter().getItemCount() == 2);
        ApiServer.Received sent = server.received().stream().filter(r -> r.path.equals("/api/mathat/wrong/question/delete"))
                .reduce((a, b) -> b).get();
        // Row 0 held w-1-1-1, so the first id in the body's wrongIdList must be that one. reduce
        // keeps the last delete request sent.
        assertEquals("w-1-1-1", new JSONObject(sent.body).getJSONArray("wrongIdList").getString(0));
        // With w-1-1-1 gone, the former second row, w-1-1-2, now leads the list.
        assertEquals("w-1-1-2", ((ErrorListItem) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getWrongId());
    }

    /** Printing chosen errors: the print page writes them into a PDF, which goes out as a content uri of the app's FileProvider. */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void twoChosenErrorsArePrintedAsAPdfSharedThroughTheFileProvider() throws Exception {
        MainScreens.login(server, "err-3.n1");
        ErrorHistoryActivity book = MainScreens.open(ErrorHistoryActivity.class,
                MainScreens.route("/gpthome/newerrorhistory/xrsmodule", new Bundle()));
        // the app's FileProvider attached as a process start attaches it (Robolectric installs none from the manifest),
        // so its roots, kept statically, are this test's folders and not those of an earlier test in this sandbox
        ShadowContentResolver.getProvider(Uri.parse("content://" + book.getPackageName() + ".fileprovider"));
        // The print flow needs all three rows to be there before selecting, so the await below
        // checks that exact count.
        RecyclerView list = book.findViewById(R.id.rv);
        MainScreens.settle("errors listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Switches the list into print selection; the posts are run before rows are tapped.
        MainScreens.tap(book.findViewById(R.id.llErrorPrintShow));
        ShadowLooper.idleMainLooper();
        MainScreens.tap(list.findViewHolderForAdapterPosition(0).itemView);
        MainScreens.tap(list.findViewHolderForAdapterPosition(1).itemView);
        // Positions 0 and 1 are selected at this point; the print page is built from that
        // selection.
        MainScreens.tap(book.findViewById(R.id.tvErrorPrint));
        // Waits until the share button exists and has a click listener, because a tap before then
        // would do nothing.
        MainScreens.await("print page ready", () -> book.findViewById(R.id.tvShare) != null && book.findViewById(R.id.tvShare).hasOnClickListeners());
        // The activity's ViewModelProvider returns the instance already stored for the activity,
        // so this reads the selection the print page is using: the two rows tapped.
        assertEquals(2, new ViewModelProvider(book).get(ErrorViewModel.class).getErrorListSelectedItemList().size());
        MainScreens.tap(book.findViewById(R.id.tvShare));

        // A one-slot array, because the lambda cannot assign a local variable but may write into
        // an array element.
        Intent[] chooser = new Intent[1];
        MainScreens.await("share chooser", () -> (chooser[0] = shadowOf(book).getNextStartedActivity()) != null);
        // The started intent is the chooser; the share intent it wraps is read from EXTRA_INTENT,
        // and the file is read from that intent's EXTRA_STREAM.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme());
        // The authority is the package name plus .fileprovider, the same one that was attached at
        // the start of the test.
        assertEquals(book.getPackageName() + ".fileprovider", pdf.getAuthority());
        // the provider serves the written file (a stream's close needs java.io opened to Robolectric, so it is queried)
        try (Cursor served = book.getContentResolver().query(pdf, null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertTrue(served.getString(served.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)).endsWith(".pdf"));
            // The header plus the end marker alone come to 15 characters (9 + 6).
            // ShadowPdfDocument adds one comment line per finished page, so a larger file means at
            // least one page was written.
            assertTrue(served.getLong(served.getColumnIndexOrThrow(OpenableColumns.SIZE)) > "%PDF-1.4\n%%EOF\n".length());
        }
    }
}
