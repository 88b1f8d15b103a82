/*
 * Tests the practice home with a signed-in student made by TopicActivityTest.signedIn. The route
 * "/gpthome/exercise/xrsmodule" must open ExerciseActivity, whose subject cards and grade line
 * carry the session token. A tap on the second card must open the grade and textbook settings for
 * subject 3 in "standard" mode. A recreated page must keep one ExerciseMainFragment, and without a
 * token the content must stay hidden. The class also holds the public await and routed helpers,
 * which the knowledgelearn tests import statically.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.exerciseprecision.PadPracticeTest;
import com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivityViewModel;
import com.elbevio.ubiqask.modules.exerciseprecision.config.infoconfig.GradeAndTextbookConfigFragment;
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivityTest;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.ui.TopicActivityTest;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.api.ApiServer;
import standin.signin.SignInServer;

/** The practice home (exercise tab): opened by its route, it lists the subjects the server gives the signed-in student; a subject opens its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class ExerciseActivityTest {

    private static ApiServer api;
    // Made for each test by the sign-in setup and closed in teardown.
    private SignInServer signIn;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @Before
    public void signedInWithTheRouterOnThisApp() throws Exception {
        signIn = TopicActivityTest.signedIn();
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext",
                RuntimeEnvironment.getApplication());
    }

    @After
    public void giveBack() {
        MetaApplicationTest.endStart();
        // Closes the sign-in server after the app's start is ended, so the next test signs in
        // afresh.
        signIn.close();
    }

    // Checks up to 2000 times, sleeping 10 ms and running 10 ms of main looper work each round, so
    // it fails with the message after at least 20 s.
    public static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 2000 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        org.junit.Assert.assertTrue(what, ok);
    }

    // The context is cast to ContextWrapper, which both the Application and activities are.
    // getNextStartedActivity removes the intent it returns, so a second call waits for a later
    // start.
    public static Intent routed(android.content.Context from, String what) throws Exception {
        Intent[] sent = new Intent[1];
        await(what, () -> (sent[0] = shadowOf((android.content.ContextWrapper) from).getNextStartedActivity()) != null);
        return sent[0];
    }

    @Test
    public void practiceHomeListsTheSubjectsAndATapOpensTheTrainingConfig() throws Exception {
        // Started with no activity, so the intent is read from the application's started
        // activities.
        EvriRexRouter.startModule("/gpthome/exercise/xrsmodule");
        Intent sent = routed(RuntimeEnvironment.getApplication(), "exercise routed");
        assertEquals(ExerciseActivity.class.getName(), sent.getComponent().getClassName());

        ExerciseActivity page = Robolectric.buildActivity(ExerciseActivity.class, sent).setup().get();
        await("subjects shown", () -> page.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        View math = page.findViewById(R.id.viewSubject1);
        // The first card shows subject 2, and its name ends with the signed-in token, which ties
        // the listed subjects to this user's request.
        assertEquals("subject 2 of " + UserBll.getInstance().getTalToken(), ((TextView) math.findViewById(R.id.tv_subject_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.viewSubject2).getVisibility());
        assertEquals("7年级 class of " + UserBll.getInstance().getTalToken(), ((TextView) page.findViewById(R.id.tvTrainingGradeClass)).getText().toString());
        // the page's back and title (精准学) shown, each subject named inside its card, unused cards hidden
        assertEquals("精准学", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        await("cards laid out", () -> QuestionSampleActivityTest.within(math.findViewById(R.id.tv_subject_name),
                R.id.clSubjectMainView, R.id.viewSubject1, R.id.ll_content) && QuestionSampleActivityTest.within(page.findViewById(R.id.ivBack)));
        assertEquals(View.GONE, page.findViewById(R.id.viewSubject3).getVisibility());

        // the server asks for a textbook choice: the tap opens the settings of that subject in the page
        MainScreens.tap(page.findViewById(R.id.viewSubject2));
        Fragment home = page.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // The settings fragment is looked up inside the home fragment through
        // PadPracticeTest.shownIn, and fl_config_main must be visible.
        await("settings shown", () -> PadPracticeTest.shownIn(home) instanceof GradeAndTextbookConfigFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_config_main).getVisibility());
        // Read from the page's own ViewModelStore, so it holds what the tap chose: subject 3 and
        // mode "standard".
        TrainingConfigActivityViewModel chosen = new ViewModelProvider(page).get(TrainingConfigActivityViewModel.class);
        assertEquals(3, chosen.getSubjectId());
        assertEquals("standard", chosen.getPracticeMode());
    }

    @Test
    public void aRecreatedHomeKeepsOnePracticeHome() throws Exception {
        // Built without an intent, so no route is involved.
        ActivityController<ExerciseActivity> home = Robolectric.buildActivity(ExerciseActivity.class).setup();
        await("subjects shown", () -> home.get().findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // turned, the page is made again: the restored home is the only one
        home.recreate();
        // After recreate, only one ExerciseMainFragment may be among the restored fragments.
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ExerciseMainFragment).count());
    }

    @Test
    public void withoutATokenTheHomeIsRefusedAndStaysHidden() throws Exception {
        // Replacing the user info with an empty entity clears the token the earlier sign-in set.
        UserBll.getInstance().setMyUserInfoEntity(new MyUserInfoEntity());
        // nothing of an earlier test's login in this class loader: no stored user, no token backup
        ShadowMMKV.reset();
        ShareDataManager.getInstance().clearUser_sharedata();
        // Clears the static token backup as well, so no stored token can be found.
        ReflectionHelpers.setStaticField(BackUpTokenUtil.class, "sToken", null);
        ReflectionHelpers.setStaticField(BackUpTokenUtil.class, "filePath", null);
        // Counted before the page is built, since earlier tests also asked for the home.
        int asked = api.count("/api/mathat/precise/homepage");
        ExerciseActivity page = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        // Once the request is seen, an extra 300 ms and an idle looper let the refused response be
        // handled before the content is checked to be still hidden.
        await("home asked", () -> api.count("/api/mathat/precise/homepage") > asked);
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.ll_content).getVisibility());
    }
}
