/*
 * Walks the question sample from the tablet home's photo tab through its three kinds, using native
 * graphics so that pixels of the sample pictures can be read. The test logs in, grants the camera
 * permission and opens the home. photoTabCamera switches to the photo tab and returns its camera
 * view, whose sample button starts QuestionSampleActivity with a type extra of 0, 1 or 2,
 * depending on the kind selected on the camera's wheel. Three helpers check each kind's layout:
 * within tests that a view is drawn inside given ancestors, type finds an in-bounds wheel item by
 * title, and lines counts dark rows in a shown bitmap. chooseType and typeInTheMiddle select a
 * kind by dragging the wheel as a finger would.
 */
package com.elbevio.ubiqask.modules.metahome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.AiAskCameraFragment;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean;
import com.elbevio.ubiqask.modules.errorcollect.QuestionMarkActivity;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.home.AskCameraMainPageFragment;
import com.elbevio.ubiqask.modules.main.home.sample.AskCameraSampleFragment;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.ApiServer;

/** The question sample, as the sample button of the tablet home's photo tab opens it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class QuestionSampleActivityTest {

    // Request path for one sample question; counting it shows when the page has asked for a new
    // sample.
    private static final String SAMPLE = "/api/mathat/example/question";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void thePhotoTabsSampleButtonOpensTheSampleOfItsKind() throws Exception {
        MainScreens.login(server, "sample-8.n1");
        // Granted on the application before the home opens, so the camera finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        View camera = photoTabCamera(main);
        MainScreens.await("sample button", () -> camera.findViewById(R.id.btn_sample).isShown());
        MainScreens.tap(camera.findViewById(R.id.btn_sample));

        Intent sample = AccountContentDetailFragmentTest.started(main, QuestionSampleActivity.class);
        // Kind 0 is whatever is selected when the tab opens; the paper and wrong-question kinds
        // below send 1 and 2.
        assertEquals(0, sample.getIntExtra("type", -1));
        // Baseline taken before the page opens, since the page asks for its first sample on its
        // own.
        int asked = server.count(SAMPLE);
        QuestionSampleActivity page = MainScreens.open(QuestionSampleActivity.class, sample);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.sampleFragment);
        assertTrue(String.valueOf(shown), shown instanceof AskCameraSampleFragment);
        assertEquals(page.getString(R.string.hint_sample_question),
                ((TextView) shown.requireView().findViewById(R.id.btn_sample_tip)).getText().toString());
        assertTrue(shown.requireView().findViewById(R.id.tv_refresh).isShown());
        MainScreens.await("a sample question asked", () -> server.count(SAMPLE) > asked);
        TextView subject = shown.requireView().findViewById(R.id.tv_title);
        XesRichTextView question = shown.requireView().findViewById(R.id.tv_content);
        MainScreens.await("the first sample shown", () -> "数学".contentEquals(subject.getText()));
        assertEquals("计算：$\\frac{1}{2}+\\frac{1}{3}$", question.getText().toString());
        // Ids go innermost first: the text must sit in iv_question, which must in turn sit in
        // clSampleType.
        MainScreens.await("the question laid out in its box", () -> within(question, R.id.iv_question, R.id.clSampleType));
        assertTrue(within(subject, R.id.clSampleType) && within(shown.requireView().findViewById(R.id.tv_refresh), R.id.clSampleType));
        // clSampleType2 is the picture layout used by the other kinds, so it stays hidden for the
        // question kind.
        assertFalse(shown.requireView().findViewById(R.id.clSampleType2).isShown());
        MainScreens.tap(shown.requireView().findViewById(R.id.tv_refresh));
        MainScreens.await("the next sample shown", () -> "物理".contentEquals(subject.getText()));
        assertEquals("一辆汽车2小时行驶了120千米，它的平均速度是多少？", question.getText().toString());

        MainScreens.tap(shown.requireView().findViewById(R.id.btn_sample));
        // The page's own sample button closes it, which returns to the home for the next kind.
        assertTrue(page.isFinishing());

        // the paper kind (试卷擦除 on the camera's wheel) shows a picture of a page from the storage; refresh, the next
        RecyclerView wheel = camera.findViewById(R.id.landCameraTypeRootView).findViewById(R.id.galleryRecyclerView);
        // Waits for an in-bounds copy of the title, because the wheel also lays out items past its
        // edges.
        MainScreens.await("types listed", () -> type(wheel, "试卷擦除") != null);
        MainScreens.tap(type(wheel, "试卷擦除"));
        MainScreens.tap(camera.findViewById(R.id.btn_sample));
        sample = AccountContentDetailFragmentTest.started(main, QuestionSampleActivity.class);
        assertEquals(1, sample.getIntExtra("type", -1));
        View paper = MainScreens.open(QuestionSampleActivity.class, sample).findViewById(R.id.sampleFragment);
        ImageView picture = paper.findViewById(R.id.iv_content);
        // lines returns -1 until a bitmap is set, so this waits for the picture and then for its
        // two dark rows.
        MainScreens.await("the first picture shown", () -> lines(picture) == 2);
        MainScreens.await("the picture laid out in its card", () -> within(picture, R.id.scroller2, R.id.cardView, R.id.clSampleType2)
                && within(paper.findViewById(R.id.tv_desc), R.id.clSampleType2));
        // For the paper kind, both the question layout and the refresh link are hidden.
        assertFalse(paper.findViewById(R.id.clSampleType).isShown());
        assertFalse(paper.findViewById(R.id.tv_refresh).isShown());

        // the wrong-question kind (错题收集): its capture button splits the sample picture into its questions, which the
        // mark page then shows as boxes on the picture's lines
        MainScreens.tap(type(wheel, "错题收集"));
        MainScreens.tap(camera.findViewById(R.id.btn_sample));
        sample = AccountContentDetailFragmentTest.started(main, QuestionSampleActivity.class);
        assertEquals(2, sample.getIntExtra("type", -1));
        QuestionSampleActivity collect = MainScreens.open(QuestionSampleActivity.class, sample);
        ImageView photo = collect.findViewById(R.id.iv_content);
        MainScreens.await("the picture shown", () -> lines(photo) == 2);
        MainScreens.tap(collect.findViewById(R.id.btn_capture));
        Intent marking = AccountContentDetailFragmentTest.started(collect, QuestionMarkActivity.class);
        assertTrue(marking.getBooleanExtra("isExample", false));
        ArrayList<?> split = (ArrayList<?>) marking.getSerializableExtra("data");
        // One question is found, placed on two locations of the picture.
        assertEquals(1, split.size());
        assertEquals(2, ((ErrorMarkBean) split.get(0)).getLocations().size());
        ViewGroup marks = MainScreens.open(QuestionMarkActivity.class, marking).findViewById(R.id.errorMarkView);
        // Three children: the picture at index 0, plus one box for each location.
        MainScreens.await("the questions marked", () -> marks.getChildCount() == 3);
        Bitmap shot = ((BitmapDrawable) ((ImageView) marks.getChildAt(0)).getDrawable()).getBitmap();
        for (int i = 1; i < 3; i++) {
            View box = marks.getChildAt(i);
            // Box centre in view pixels, scaled to bitmap pixels, multiplying before dividing so
            // integer division keeps precision. Example: left 100, width 200, view 1000 wide,
            // bitmap 500 wide gives (100 + 100) * 500 / 1000 = 100.
            int x = (box.getLeft() + box.getWidth() / 2) * shot.getWidth() / marks.getWidth();
            // The box top is scaled the same way and then moved 2 bitmap rows down, so the pixel
            // read lies just under the box's top edge.
            int y = box.getTop() * shot.getHeight() / marks.getHeight() + 2;
            // Red below 128 counts as dark. A zero-width box fails the check before any pixel is
            // read, because && short-circuits.
            assertTrue("box " + i + " on a line", box.getWidth() > 0 && Color.red(shot.getPixel(x, y)) < 128);
        }
    }

    /** The tablet home's photo tab, opened by its tab button: its camera's view. */
    public static View photoTabCamera(AskMainPadActivity main) {
        // Idling after the tap lets the tab switch run before the current tab is looked up.
        MainScreens.tap(main.findViewById(R.id.navigation_live_home));
        ShadowLooper.idleMainLooper();
        // The current tab is the primary navigation fragment of the nav host's child manager.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.navfragment).getChildFragmentManager()
                .getPrimaryNavigationFragment();
        assertTrue(String.valueOf(tab), tab instanceof AskCameraMainPageFragment);
        // The camera is a child fragment of the tab, found by its tag.
        return tab.getChildFragmentManager().findFragmentByTag(AiAskCameraFragment.TAG).getView();
    }

    /** The view is shown with a size, drawn inside its ancestors of these ids (innermost first). */
    public static boolean within(View view, int... containers) {
        // Starts at the parent, so the view's own id never matches a container.
        ViewParent at = view.getParent();
        for (int id : containers) {
            // Climbs from where the previous id was found; ids given out of order run off the top
            // and return false.
            while (at instanceof View && ((View) at).getId() != id) {
                at = at.getParent();
            }
            if (!(at instanceof View)) {
                return false;
            }
        }
        // getGlobalVisibleRect is true only if some part of the view is on screen and not clipped
        // away by its ancestors.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The wheel's item of that title within the wheel's bounds (the wheel lays out items beyond its edges too). */
    public static View type(RecyclerView wheel, String title) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View item = wheel.getChildAt(i);
            // An item counts only if its centre lies within the wheel's height; the first such
            // child in layout order is returned.
            int middle = (item.getTop() + item.getBottom()) / 2;
            if (title.contentEquals(((TextView) item.findViewById(R.id.itemText)).getText()) && middle >= 0 && middle < wheel.getHeight()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Chooses the wheel's type of that title as a finger does: once the wheel has settled, drags it until the nearest copy
     * of the type (or, while none is in view, the next rows) lies in its middle, holds it there and lifts. The wheel picks
     * what lies in its middle 100 ms after a finger lifts, so a tap alone keeps only the type there.
     */
    public static void chooseType(RecyclerView wheel, String title) throws InterruptedException {
        MainScreens.await("types listed", () -> wheel.getChildCount() > 0);
        // Half the wheel's height; an item's distance from this line tells how far to drag.
        int middle = wheel.getHeight() / 2;
        // At most 8 drags; the middle is re-checked after the wheel settles before each one.
        for (int drag = 0; drag < 8 && !typeInTheMiddle(wheel, title); drag++) {
            // Default drag when no copy is close enough: a third of the height, which moves the
            // list on to the next rows. A copy replaces the offset only if it is nearer the
            // middle, so the nearest copy within a third of the height wins. Example: height 600
            // gives middle 300 and offset 200; a copy centred at 420 gives below 120, so offset
            // becomes 120.
            int offset = wheel.getHeight() / 3;
            for (int i = 0; i < wheel.getChildCount(); i++) {
                View item = wheel.getChildAt(i);
                int below = (item.getTop() + item.getBottom()) / 2 - middle;
                if (title.contentEquals(((TextView) item.findViewById(R.id.itemText)).getText())
                        && Math.abs(below) < middle && Math.abs(below) < Math.abs(offset)) {
                    offset = below;
                }
            }
            int[] at = new int[2];
            wheel.getLocationInWindow(at);
            float x = at[0] + wheel.getWidth() / 2f;
            // A positive offset means the copy is below the middle, so the finger starts near the
            // bottom and moves up. Starting 10 px inside the edge keeps the drag within the wheel,
            // since the offset is at most a third of the height.
            float from = offset > 0 ? at[1] + wheel.getHeight() - 10 : at[1] + 10;
            float to = from - offset;
            long start = SystemClock.uptimeMillis();
            List<MotionEvent> moves = new ArrayList<>();
            moves.add(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, from, 0));
            // Ten moves, 50 ms apart, carry the finger in equal steps from from to to.
            for (int step = 1; step <= 10; step++) {
                moves.add(MotionEvent.obtain(start, start + step * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
            }
            // A still move 500 ms later, then the lift: with the finger at rest, the lift carries
            // no fling, so the wheel stops where it was dragged.
            moves.add(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
            moves.add(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, x, to, 0));
            for (MotionEvent event : moves) {
                // Sent through the root view, so the wheel receives them as if they came from the
                // window; each event is recycled after it is dispatched.
                wheel.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        }
        assertTrue(title + " in the wheel's middle", typeInTheMiddle(wheel, title));
    }

    /** Lets the wheel settle (its first scroll is posted, and it snaps 100 ms after a lift), then reads its middle. */
    private static boolean typeInTheMiddle(RecyclerView wheel, String title) throws InterruptedException {
        MainScreens.await("the wheel settled", () -> {
            // Each poll advances the looper 300 ms, past the 100 ms snap delay that follows a
            // lift.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return wheel.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
        });
        // The child under the wheel's centre point is the one the wheel picks.
        View chosen = wheel.findChildViewUnder(wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        return chosen != null && title.contentEquals(((TextView) chosen.findViewById(R.id.itemText)).getText());
    }

    /** The dark lines of the page pictured, at their places under its header (white where there is none); -1: none. */
    private static int lines(ImageView view) {
        // Returns -1 while no bitmap is shown; this never equals the counts the tests wait for.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap page = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int n = 0;
        // Reads the centre column at rows (130 + 60n)/640 of the height, n counting up from 0. It
        // counts dark rows in a row, stopping at the first light one or at 5; on a 640-row picture
        // those rows are 130, 190, 250 and so on.
        while (n < 5 && Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() * (130 + n * 60) / 640)) < 128) {
            n++;
        }
        return n;
    }
}
