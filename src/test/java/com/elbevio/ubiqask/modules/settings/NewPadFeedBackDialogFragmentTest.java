/*
 * Tests the pad feedback dialog in a landscape tablet configuration. In two tests the dialog is
 * fetched from its router path and added to a bare activity under the tag mineDialog; in the third
 * it is reached from the tablet home's more tab. Label chips are read through the feedback list's
 * view holders, and the submit request is taken as the newest recorded body for the feedback path.
 * A subscriber on the default EventBus collects the event posted after sending, and the QR test
 * switches to native graphics so the loaded bitmap's pixels can be inspected.
 */
package com.elbevio.ubiqask.modules.settings;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.SchoolScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiServer;

/** The pad feedback dialog as the pad settings page opens it (router path, added as a dialog). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class NewPadFeedBackDialogFragmentTest {

    // Path of the submit request; counts before and after the tap show exactly one was sent.
    private static final String SUBMIT = "/api/mathat/user/feedback";
    private static ApiServer server;
    // Filled by onFeedBack while this instance is registered on the default bus; only the first
    // test registers it.
    private final List<FeedBackActionEvent> events = new ArrayList<>();

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // The default bus is static, so this instance is unregistered after each test to stop it
        // collecting events from later tests.
        EventBus.getDefault().unregister(this);
        MetaApplicationTest.endStart();
    }

    @Subscribe
    public void onFeedBack(FeedBackActionEvent event) {
        events.add(event);
    }

    // Returns the chip container of feedback group i, or null while the dialog has no view or that
    // position has no bound holder, so callers can poll it.
    private static ViewGroup chips(DialogFragment dialog, int i) {
        if (dialog.getView() == null) {
            return null;
        }
        RecyclerView groups = dialog.getView().findViewById(R.id.rv_feedback);
        RecyclerView.ViewHolder holder = groups.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView.findViewById(R.id.tv_feedback_type_boxLayout);
    }

    @Test
    public void aRatingWithALabelIsSentAndClosesTheDialog() throws Exception {
        EventBus.getDefault().register(this);
        // Each test logs in as its own user before opening the dialog.
        MainScreens.login(server, "padfeedback-1.n1");
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The router returns the dialog without showing it; adding it in a transaction under the
        // tag mineDialog opens it over the bare activity.
        DialogFragment dialog = (DialogFragment) ARouter.getInstance().build("/pad/gpthome/settingnewfeedback/xrsmodule").navigation();
        settings.getSupportFragmentManager().beginTransaction().add(dialog, "mineDialog").commitAllowingStateLoss();
        // Group 1 must hold two chips before any rating is chosen.
        MainScreens.await("labels shown", () -> chips(dialog, 1) != null && chips(dialog, 1).getChildCount() == 2);

        RecyclerView groups = dialog.getView().findViewById(R.id.rv_feedback);
        // Kept to detect the reload: checking rating 3 is expected to set a new adapter, and the
        // wait asks for a different adapter whose group 1 again holds two chips.
        RecyclerView.Adapter<?> shown = groups.getAdapter();
        ((RadioButton) dialog.getView().findViewById(R.id.rb_feedback3)).setChecked(true);
        MainScreens.await("labels reloaded", () -> groups.getAdapter() != shown
                && chips(dialog, 1) != null && chips(dialog, 1).getChildCount() == 2);
        // Chip 1 of group 1 becomes the only label sent, as a single entry of type content.
        MainScreens.tap(chips(dialog, 1).getChildAt(1));
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText("讲得太快了");
        int before = server.count(SUBMIT);
        MainScreens.tap(dialog.getView().findViewById(R.id.tv_submit));
        MainScreens.await("sent and closed", () -> !dialog.isAdded());

        assertEquals(before + 1, server.count(SUBMIT));
        // reduce((a, b) -> b) keeps the last matching request, the one just sent.
        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(SUBMIT)).reduce((a, b) -> b).get().body);
        assertEquals(3, sent.getInt("satisfactionScore"));
        assertEquals("讲得太快了", sent.getString("content"));
        JSONArray labels = sent.getJSONArray("labelList");
        assertEquals(1, labels.length());
        assertEquals("content", labels.getJSONObject(0).getString("type"));
        // The label array is compared as its JSON text.
        assertEquals("[\"讲解太快\"]", labels.getJSONObject(0).getJSONArray("label").toString());
        // The event is delivered once the looper runs; exactly one is expected, with getisDismiss
        // false.
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
        assertEquals(false, events.get(0).getisDismiss());
    }

    /** The phone is optional: a phone field holding only a space counts as none, and the rating is sent. */
    @Test
    public void aPhoneOfOnlyASpaceIsNoPhone() throws Exception {
        MainScreens.login(server, "padfeedback-2.n1");
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) ARouter.getInstance().build("/pad/gpthome/settingnewfeedback/xrsmodule").navigation();
        settings.getSupportFragmentManager().beginTransaction().add(dialog, "mineDialog").commitAllowingStateLoss();
        MainScreens.await("labels shown", () -> chips(dialog, 1) != null);
        ((RadioButton) dialog.getView().findViewById(R.id.rb_feedback5)).setChecked(true);
        ((EditText) dialog.getView().findViewById(R.id.et_phone)).setText(" ");
        int before = server.count(SUBMIT);
        MainScreens.tap(dialog.getView().findViewById(R.id.tv_submit));
        MainScreens.await("sent and closed", () -> !dialog.isAdded());
        assertEquals(before + 1, server.count(SUBMIT));
    }

    /** The tablet home's "more" tab, 意见反馈: the feedback dialog shows the server's QR code (dark modules, no placeholder). */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = ShadowDrawableInflater.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMoreTabsFeedbackShowsTheQrCode() throws Exception {
        // Given the server and a user, as login is above, SchoolScreens.home returns the tablet
        // home activity.
        AskMainPadActivity main = SchoolScreens.home(server, "padfeedback-qr.n1");
        MainScreens.tap(main.findViewById(R.id.navigation_more));
        ShadowLooper.idleMainLooper();
        // The third child of the second group is taken as the feedback row; its title is checked
        // before the tap so a reordered group fails here, not at the dialog lookup.
        View feedback = ((ViewGroup) main.findViewById(R.id.ll_group_second)).getChildAt(2);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_setting_title)).getText().toString());
        MainScreens.tap(feedback);
        ShadowLooper.idleMainLooper();
        // The dialog the home opens is found by the same mineDialog tag used in the tests above.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("mineDialog");
        // The wait covers both the dialog's view appearing and the QR bitmap being set.
        MainScreens.await("QR code shown", () -> dialog.getView() != null && dark(dialog.getView().findViewById(R.id.ivQRCode)));
    }

    /** The picture shown has black pixels. */
    private static boolean dark(ImageView view) {
        // Anything but a bitmap drawable, such as a vector or colour placeholder, counts as not
        // shown.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Scans row by row and stops at the first pixel whose red channel is below 64 of 255: a
        // black module with red 0 passes, white with red 255 does not; only red is read.
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (Color.red(shown.getPixel(x, y)) < 64) {
                    return true;
                }
            }
        }
        return false;
    }
}
