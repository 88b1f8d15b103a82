/*
 * Reaches the study record from the tablet home's "more" tab and checks three flows on it: a row
 * opening its question, the correction tab's pictures and mark positions, and deleting chosen
 * rows. openFrom and correctionRows are public and static so other tests can reuse them. page,
 * rows and shownIds look up fragment views afresh on each call instead of holding on to them, so
 * every poll sees what the fragments hold at that moment. Each test logs in with its own code and
 * expects the rows the server holds for it.
 */
package com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.history.revisions.RevisionsFragment;
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.newtopic.domain.QuestionBase;
import com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoMultiQuestionsDetailActivity;
import com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoQuestionDetailActivity;
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The study record, opened from the tablet home's "more" tile: a row opens the question it records; chosen rows are deleted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class NewStudyHistoryRowTest {

    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // The default page is the asks list.
    private static View page(NewStudyHistoryActivity record) {
        return page(record, PadSimpleStudyHistoryFragment.class);
    }

    /** The view of the record's tab page of this type, once it has one. */
    private static View page(NewStudyHistoryActivity record, Class<? extends Fragment> type) {
        // Searches the activity's fragments and their direct children only, two levels.
        List<Fragment> all = new ArrayList<>(record.getSupportFragmentManager().getFragments());
        for (Fragment f : record.getSupportFragmentManager().getFragments()) {
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment page : all) {
            if (type.isInstance(page) && page.getView() != null) {
                // Returns the first fragment of the type that already has a view; null until then,
                // so callers poll.
                return page.getView();
            }
        }
        return null;
    }

    private static RecyclerView rows(NewStudyHistoryActivity record) {
        // Null until the page has a view, which lets awaits test it without failing.
        return page(record) == null ? null : page(record).findViewById(R.id.rv);
    }

    @SuppressWarnings("unchecked")
    private static List<AskMessage> shown(PadPhotoQuestionDetailActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_question_detail);
        // Without an adapter yet this returns an empty list, so awaits can call isEmpty without a
        // null check.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<AskMessage, ?>) list.getAdapter()).getData();
    }

    private static AskMainPadActivity home(String code) throws Exception {
        MainScreens.login(server, code);
        return MainScreens.open(AskMainPadActivity.class, MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
    }

    /** The study record as the tablet home's "more" tab opens it by its first tile, 学习记录, once its rows' first line is laid out. */
    public static NewStudyHistoryActivity openFrom(AskMainPadActivity main, int rowCount) throws Exception {
        MainScreens.tap(main.findViewById(R.id.navigation_more));
        // Runs the work the tab switch posted before the tiles are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = main.findViewById(R.id.rv_learn_function);
        MainScreens.await("tiles laid out", () -> tiles.findViewHolderForAdapterPosition(0) != null);
        View tile = tiles.findViewHolderForAdapterPosition(0).itemView;
        // Fails early if the first tile is not the study record, instead of waiting on the wrong
        // screen.
        assertEquals("学习记录", ((TextView) tile.findViewById(R.id.tv_item)).getText().toString());
        MainScreens.tap(tile);
        // The intent the tile's tap produced is looked up through the other test's helper and then
        // launched.
        NewStudyHistoryActivity record = MainScreens.open(NewStudyHistoryActivity.class,
                AccountContentDetailFragmentTest.started(main, NewStudyHistoryActivity.class));
        // Worked example: rowCount 3 waits for three ids and position 1 laid out; rowCount 1 waits
        // for one id and position 0, so rowCount is expected to be at least 1.
        MainScreens.settle("conversations laid out", () -> rows(record) != null && rows(record).getAdapter() != null
                && shownIds(record).size() == rowCount && rows(record).findViewHolderForAdapterPosition(Math.min(rowCount, 2) - 1) != null);
        return record;
    }

    @SuppressWarnings("unchecked")
    private static List<String> shownIds(NewStudyHistoryActivity record) {
        List<String> ids = new ArrayList<>();
        // Ids in adapter order; called only once rows(record) and its adapter exist.
        for (AskSimpleConvInfo row : ((BaseQuickAdapter<AskSimpleConvInfo, ?>) rows(record).getAdapter()).getData()) {
            ids.add(row.csId);
        }
        return ids;
    }

    @Test
    public void aRowOfTheStudyRecordOpensItsQuestion() throws Exception {
        NewStudyHistoryActivity record = openFrom(home("recq-1.n1"), 3);
        MainScreens.tap(rows(record).findViewHolderForAdapterPosition(1).itemView);
        Intent opened = AccountContentDetailFragmentTest.started(record, PadPhotoQuestionDetailActivity.class);
        // Row 1 holds cs-1-0-2, and its intent must carry session id s-cs-1-0-2.
        assertEquals("s-cs-1-0-2", opened.getStringExtra("sessionId"));
        PadPhotoQuestionDetailActivity page = MainScreens.open(PadPhotoQuestionDetailActivity.class, opened);
        // Both conditions are checked so the cast to QuestionBase below cannot fail.
        MainScreens.await("question shown", () -> !shown(page).isEmpty() && shown(page).get(0).allPowerfulObj instanceof QuestionBase);
        assertEquals("question of s-cs-1-0-2", ((QuestionBase) shown(page).get(0).allPowerfulObj).getQuestion());
    }

    /**
     * The 批改记录 tab's rows show their page's picture (white, not the placeholder), and a row opens the corrected page
     * with its picture under its marks: each mark sits on its question's text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCorrectedPageShowsItsPictureInItsRowAndUnderItsMarks() throws Exception {
        NewStudyHistoryActivity record = openFrom(home("recc-1.n1"), 3);
        RecyclerView rows = correctionRows(record);
        ImageView row = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_composition);
        // A white page has red 255 at its center, above 240, which is the test's way of telling
        // the page apart from the placeholder.
        MainScreens.await("the page pictured", () -> row.getDrawable() instanceof BitmapDrawable
                && Color.red(middle(((BitmapDrawable) row.getDrawable()).getBitmap())) > 240);

        MainScreens.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        PadPhotoMultiQuestionsDetailActivity detail = MainScreens.open(PadPhotoMultiQuestionsDetailActivity.class,
                AccountContentDetailFragmentTest.started(record, PadPhotoMultiQuestionsDetailActivity.class));
        ImageView photo = detail.findViewById(R.id.labPhotoView);
        // Waits for the second mark too, so both marks are placed before they are measured.
        MainScreens.await("picture and marks shown", () -> photo.getDrawable() instanceof BitmapDrawable
                && photo.getRootView().findViewWithTag("mark_1") != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        for (String tag : new String[]{"mark_0", "mark_1"}) {
            // Each mark's margins and size are used directly as coordinates in the shown bitmap.
            FrameLayout.LayoutParams mark = (FrameLayout.LayoutParams) photo.getRootView().findViewWithTag(tag).getLayoutParams();
            boolean written = false;
            // Worked example: a mark with left 10, top 20, width 30 and height 15 scans x from 10
            // to 39 and y from 20 to 34.
            for (int y = mark.topMargin; y < mark.topMargin + mark.height; y++) {
                for (int x = mark.leftMargin; x < mark.leftMargin + mark.width; x++) {
                    // A pixel with red under 128 counts as dark text; one such pixel anywhere in
                    // the rectangle is enough.
                    written |= Color.red(shown.getPixel(x, y)) < 128;
                }
            }
            assertTrue(tag + " on its text", written);
        }
    }

    /** The rows of the record's 批改记录 tab, chosen by its tab, once its first row is laid out. */
    public static RecyclerView correctionRows(NewStudyHistoryActivity record) throws Exception {
        RecyclerView tabs = record.findViewById(R.id.pageIndicatorView).findViewById(R.id.recycler);
        // Scrolling makes sure the third tab, position 2, has a view holder to tap.
        tabs.scrollToPosition(2);
        MainScreens.await("correction tab in view", () -> tabs.findViewHolderForAdapterPosition(2) != null);
        MainScreens.tap(tabs.findViewHolderForAdapterPosition(2).itemView);
        // Waits for the RevisionsFragment page and for its first row, so callers can use position
        // 0 at once.
        MainScreens.await("corrected pages listed", () -> page(record, RevisionsFragment.class) != null
                && page(record, RevisionsFragment.class).<RecyclerView>findViewById(R.id.rcData).findViewHolderForAdapterPosition(0) != null);
        return page(record, RevisionsFragment.class).findViewById(R.id.rcData);
    }

    private static int middle(Bitmap picture) {
        // Worked example: a 100 by 60 picture is sampled at (50, 30).
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** 管理 starts choosing: two asks chosen and deleted leave the list, and are still gone when the record opens again. */
    @Test
    public void twoAsksChosenUnderManageAreDeletedAndStayDeleted() throws Exception {
        // The home is kept so the record can be reopened from it after finishing.
        AskMainPadActivity main = home("recq-del.n1");
        NewStudyHistoryActivity record = openFrom(main, 3);
        TextView manage = page(record).findViewById(R.id.tvErrorManage);
        assertEquals("管理", manage.getText().toString());
        MainScreens.tap(manage);
        // Lets the mode switch finish before the label is checked and rows are tapped.
        ShadowLooper.idleMainLooper();
        assertEquals("取消", manage.getText().toString());
        // In choosing mode these taps choose rows 0 and 1 instead of opening them.
        MainScreens.tap(rows(record).findViewHolderForAdapterPosition(0).itemView);
        MainScreens.tap(rows(record).findViewHolderForAdapterPosition(1).itemView);
        ShadowLooper.idleMainLooper();
        MainScreens.tap(page(record).findViewById(R.id.tvErrorDelete));
        // Advances the main looper by 150 ms so the confirmation dialog, shown after a delay,
        // exists before it is looked up.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        MainScreens.tap(ShadowDialog.getLatestDialog().findViewById(com.evrirex.ui.component.R.id.tv_vcdialog_verify));
        // Of cs-1-0-1, cs-1-0-2 and cs-1-0-3, only the third must remain.
        MainScreens.await("two deleted", () -> shownIds(record).equals(List.of("cs-1-0-3")));

        record.finish();
        // Reopening expects a single row, which holds only if the deletion reached the server.
        NewStudyHistoryActivity again = openFrom(main, 1);
        assertEquals(List.of("cs-1-0-3"), shownIds(again));
    }
}
