/*
 * Follows one hand-drawn box from the question mark screen to the manual mark screen and back.
 * Page images are written as blank PNGs with ImageIO. The mark screen is built from the intent the
 * jump helper records, and the manual screen from the intent the mark screen starts for a result.
 * The manual screen's result is delivered back by hand with receiveResult, and the mark screen's
 * view model is then read to see both boxes.
 */
package com.elbevio.ubiqask.modules.errorcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.cache.ShadowMMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.api.ApiServer;

/**
 * Marking a question by hand: the mark screen's "mark myself" opens the manual mark screen on the page's image,
 * whose box, saved, comes back to the mark screen as a selected mark that can be filed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class QuestionManuallyMarkActivityTest {

    private static ApiServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
    }

    // Polls for up to 20000 ms in 100 ms looper steps with 10 ms sleeps between them, then checks
    // one last time and fails with what as the message.
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static String page(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 400×300 RGB image that is all black, since nothing is drawn on it; its width of 400 is
        // the bitmap width the manual mark's result must report below.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    @Test
    public void aBoxMarkedByHandComesBackAsASelectedMark() throws Exception {
        AppConfig.isPulish = false;
        ErrorMarkLocation found = new ErrorMarkLocation(120, 80, 10, 20);
        ArrayList<ErrorMarkLocation> boxes = new ArrayList<>();
        boxes.add(found);
        ArrayList<ErrorMarkBean> marks = new ArrayList<>();
        // One page with one box already found; the hand-drawn box is expected to join it as a
        // second.
        marks.add(new ErrorMarkBean(page("page.png"), page("clean.png"), boxes));
        Activity answer = Robolectric.buildActivity(Activity.class).setup().get();
        AskJumpUtils.jumpToCollectErrorQuestionPage(answer, marks, false);
        QuestionMarkActivity mark = Robolectric.buildActivity(QuestionMarkActivity.class,
                shadowOf(answer).getNextStartedActivity()).setup().get();

        MainScreens.tap(mark.findViewById(R.id.ivMarkSelf));
        // The mark screen starts the manual screen for a result, so its request is read as a
        // start-for-result rather than a plain start.
        ShadowActivity.IntentForResult asked = shadowOf(mark).getNextStartedActivityForResult();
        assertEquals(QuestionManuallyMarkActivity.class.getName(), asked.intent.getComponent().getClassName());
        QuestionManuallyMarkActivity manual = Robolectric.buildActivity(QuestionManuallyMarkActivity.class, asked.intent)
                .setup().get();
        com.garrora.smart.kit_cropper.CropImageView crop = manual.findViewById(R.id.cropImageView);
        // Waits until the cropper's inner image view is present, which the test takes as the sign
        // that the page is shown before saving.
        await("page shown", () -> crop.getWithoutCropImageView() != null);
        MainScreens.tap(manual.findViewById(R.id.tv_save));

        assertTrue(manual.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manual).getResultCode());
        ErrorMarkLocation drawn = (ErrorMarkLocation) shadowOf(manual).getResultIntent().getSerializableExtra("result");
        // The box is reported against the page written above, which is 400 pixels wide.
        assertEquals(400, drawn.getBitmapWidth());
        // A width strictly between 0 and 400 and a positive x keep the drawn box inside the page;
        // the box's toString becomes the failure message.
        assertTrue(drawn.toString(), drawn.getWidth() > 0 && drawn.getWidth() < 400 && drawn.getX() > 0);
        assertTrue(drawn.isSelected());
        // Activities built by hand do not pass results to each other, so the result is delivered
        // to the mark screen explicitly, matched by the original request intent.
        shadowOf(mark).receiveResult(asked.intent, shadowOf(manual).getResultCode(), shadowOf(manual).getResultIntent());
        // the mark screen now holds the box drawn by hand beside the one found
        ArrayList<ErrorMarkLocation> now = new androidx.lifecycle.ViewModelProvider(mark)
                .get(QuestionMarkViewModel.class).getMErrorMarkLiveData().getValue().getLocations();
        // The found box plus the drawn one; the drawn box is appended after the found one, at
        // index 1.
        assertEquals(2, now.size());
        assertEquals(drawn.getWidth(), now.get(1).getWidth());
    }
}
