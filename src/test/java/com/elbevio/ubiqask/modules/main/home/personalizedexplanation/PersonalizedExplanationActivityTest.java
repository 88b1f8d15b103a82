/*
 * Reaches the explanation voice settings from the tablet home's more tab, selects the second of
 * two styles and reads back the editConfig request that tap sends, then opens and closes the
 * style's tips dialog. The styles helper reads the list straight from the RecyclerView adapter's
 * data, and the tips helper finds the dialog by its fragment tag. The test can thus check
 * selection flags and dialog state directly, not through drawn views.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.api.ApiServer;

/**
 * The explanation voice settings as the tablet "more" page opens them: the saved style is chosen, a new one is saved;
 * the style's tips button opens its explanation.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class PersonalizedExplanationActivityTest {

    // Path of the config update sent when a style is chosen.
    private static final String EDIT_CONFIG = "/api/mathat/user/editConfig";
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    // The unchecked cast reads the adapter as a BaseQuickAdapter of SocraticType; before an
    // adapter is set this returns null, which the await treats as not ready.
    @SuppressWarnings("unchecked")
    private static List<SocraticType> styles(PersonalizedExplanationActivity page) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) page.findViewById(R.id.rvQuestion)).getAdapter();
        return adapter == null ? null : ((BaseQuickAdapter<SocraticType, ?>) adapter).getData();
    }

    @Test
    public void theSavedStyleIsChosenAndAnotherOneIsSaved() throws Exception {
        MainScreens.login(server, "voice-1.n1");
        AskMainPadActivity main = MainScreens.open(AskMainPadActivity.class,
                MainScreens.route("/pad/gpthome/askmain/xrsmodule", new Bundle()));
        MainScreens.tap(main.findViewById(R.id.navigation_more));
        ShadowLooper.idleMainLooper();
        ViewGroup rows = main.findViewById(R.id.ll_group_second);
        // The voice row is taken as the second child of the group, and its title is checked before
        // the tap.
        View row = rows.getChildAt(1);
        assertEquals("讲解语音", ((TextView) row.findViewById(R.id.tv_setting_title)).getText().toString());
        MainScreens.tap(row);
        PersonalizedExplanationActivity page = MainScreens.open(PersonalizedExplanationActivity.class,
                AccountContentDetailFragmentTest.started(main, PersonalizedExplanationActivity.class));
        // Two styles are expected; the first one selected is the saved style.
        MainScreens.await("options shown", () -> styles(page) != null && styles(page).size() == 2);
        assertTrue(styles(page).get(0).isSelect());
        assertFalse(styles(page).get(1).isSelect());
        RecyclerView list = page.findViewById(R.id.rvQuestion);
        // The second row must be bound before the tap, since the tap needs its itemView.
        MainScreens.await("styles laid out", () -> list.findViewHolderForAdapterPosition(1) != null);
        // Counted before the tap so the await below waits for the new request.
        int before = server.count(EDIT_CONFIG);

        MainScreens.tap(list.findViewHolderForAdapterPosition(1).itemView);
        MainScreens.await("saved", () -> server.count(EDIT_CONFIG) > before);

        JSONObject sent = new JSONObject(server.received().stream().filter(r -> r.path.equals(EDIT_CONFIG)).reduce((a, b) -> b).get().body);
        // The request carries the whole config: the chosen style's socraticType and teachType,
        // plus timbre and speed_option.
        assertEquals("tell", sent.getString("socraticType"));
        assertEquals("brief", sent.getString("teachType"));
        assertEquals("xiaolai", sent.getString("timbre"));
        assertEquals(2, sent.getInt("speed_option"));
        // Selection moved from the first style to the second.
        assertTrue(styles(page).get(1).isSelect());
        assertFalse(styles(page).get(0).isSelect());

        // the style's tips button opens its explanation, which 我知道了 closes
        MainScreens.tap(page.findViewById(R.id.ivExplanationTips));
        // Waits until the dialog is added and has built its view, since the close button is read
        // from it.
        MainScreens.await("explanation shown", () -> tips(page) != null && tips(page).getView() != null);
        PersonalizedExplanationDialogFragment tips = tips(page);
        MainScreens.tap(tips.requireView().findViewById(R.id.tvPersonalizedBtn));
        // isAdded turns false once the dialog is dismissed; the settings page itself stays open.
        MainScreens.await("explanation closed", () -> !tips.isAdded());
        assertFalse(page.isFinishing());
    }

    // Returns the dialog added under the tag "personalized", or null while none is.
    private static PersonalizedExplanationDialogFragment tips(PersonalizedExplanationActivity page) {
        return (PersonalizedExplanationDialogFragment) page.getSupportFragmentManager().findFragmentByTag("personalized");
    }
}
