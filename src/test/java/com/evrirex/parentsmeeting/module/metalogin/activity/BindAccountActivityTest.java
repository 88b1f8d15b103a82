/*
 * Runs BindAccountActivity end to end against the ApiServer that MetaApplicationTest.prepareStart
 * returns once per class, and runs endStart after each test. bindScreen signs in a new user
 * through the school account page and opens the bind screen from its bind card. sendCode types a
 * phone, taps get code and reads back the code the server recorded for that phone, and bind then
 * enters a code and presses the bind button. Random phones and UUID-based sign-in codes keep each
 * test's accounts and phones apart on the shared server. The last test opens the screen directly
 * by route to check number grouping and button enabling.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.AskMainPadActivity;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.AccountContentDetailFragmentTest;
import com.elbevio.ubiqask.modules.main.home.setting.AccountSecurityActivity;
import com.elbevio.ubiqask.modules.main.home.setting.AccountSecurityActivityTest;
import com.elbevio.ubiqask.modules.main.home.setting.AskSettingActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import standin.api.AccountBindAnswers;
import standin.api.ApiServer;

/**
 * Binding a phone to the account on the bind screen, as the school account page's bind card opens it, by the SMS code
 * the API stand-in sends to that phone.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land",
        shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class BindAccountActivityTest {
    // Shared by every test; prepared once before the class runs.
    private static ApiServer api;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        api = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        // Runs after every test, while prepareStart runs only once per class.
        MetaApplicationTest.endStart();
    }

    /** The bind screen the school account page's bind card (绑定手机号) opens for a new user signed in with code. */
    private static BindAccountActivity bindScreen(String code) throws Exception {
        // The phone item is found inside the cl_binds group, and the bind screen is opened from
        // the intent the main page started in response.
        AskMainPadActivity main = AccountContentDetailFragmentTest.schoolPage(api, code, false);
        MainScreens.tap(main.findViewById(com.elbevio.ubiqask.modules.metahome.R.id.cl_binds)
                .findViewById(com.elbevio.ubiqask.modules.metahome.R.id.tvBindPhoneNum));
        return MainScreens.open(BindAccountActivity.class, AccountContentDetailFragmentTest.started(main, BindAccountActivity.class));
    }

    /** The phone typed and a code asked for by the code row's button: the code sent to it. */
    private static String sendCode(BindAccountActivity screen, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.phone_input_edit_text)).setText(phone);
        MainScreens.tap(screen.findViewById(R.id.tv_get_authcode));
        // Waits until the server has recorded a code for this exact phone, and then returns that
        // code.
        MainScreens.await("code sent", () -> AccountBindAnswers.sentCode(phone) != null);
        return AccountBindAnswers.sentCode(phone);
    }

    /** The code typed and the bind button pressed (half a second after any earlier press, which it ignores). */
    private static void bind(BindAccountActivity screen, String code) {
        // Advancing the main looper 500 ms first lets two bind calls in a row both count as
        // presses.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ((EditText) screen.findViewById(R.id.et_authcode)).setText(code);
        MainScreens.tap(screen.findViewById(R.id.fast_login_btn));
    }

    private static String newPhone() {
        // Builds "13" plus nine zero-padded digits, 11 digits in all; for example 42 gives
        // "13000000042".
        return String.format("13%09d", new Random().nextInt(1_000_000_000));
    }

    /**
     * A wrong code is refused and the screen stays; the code sent to the phone binds it, and the account security
     * page then shows the phone bound.
     */
    @Test
    public void aPhoneIsBoundByTheCodeSentToItNotByAWrongOne() throws Exception {
        String phone = newPhone();
        BindAccountActivity screen = bindScreen("bind-" + UUID.randomUUID() + ".n1");
        String code = sendCode(screen, phone);
        // The wrong code is chosen to differ from the real one: "000000", unless the server sent
        // "000000", in which case "111111".
        bind(screen, "000000".equals(code) ? "111111" : "000000");
        MainScreens.await("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal shows as a toast, and the screen must stay open for a second try.
        assertFalse(screen.isFinishing());

        bind(screen, code);
        MainScreens.await("bound", screen::isFinishing);
        assertEquals("手机号关联成功！", ShadowToast.getTextOfLatestToast());
        // The settings route opens AskSettingActivity, securityPage reaches the account security
        // page, and its tvUnbindPhoneNum must show the bound phone.
        AccountSecurityActivity security = AccountSecurityActivityTest.securityPage(MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle())));
        assertEquals(phone, ((TextView) security.findViewById(com.elbevio.ubiqask.modules.metahome.R.id.tvUnbindPhoneNum)).getText().toString());
    }

    /** A phone another account holds is bound once 确认关联 is confirmed, with the server's message shown. */
    @Test
    public void aPhoneAnotherAccountHoldsIsBoundOnceConfirmed() throws Exception {
        String phone = newPhone();
        BindAccountActivity held = bindScreen("held-" + UUID.randomUUID() + ".n1");
        // The first account takes the phone, so the second account's bind hits a phone already
        // held elsewhere.
        bind(held, sendCode(held, phone));
        MainScreens.await("bound first", held::isFinishing);

        BindAccountActivity screen = bindScreen("other-" + UUID.randomUUID() + ".n1");
        bind(screen, sendCode(screen, phone));
        MainScreens.await("asked", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认关联该手机号？", shadowOf(ask).getTitle().toString());
        assertEquals("该手机号已关联其他账号，确认后将改为关联当前账号", shadowOf(ask).getMessage().toString());
        // The screen stays open until the dialog's positive button is tapped; afterwards the
        // signed-in user's binding entity must hold the phone.
        assertFalse(screen.isFinishing());
        MainScreens.tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        MainScreens.await("bound", screen::isFinishing);
        assertEquals(phone, UserBll.getInstance().getMyUserInfoEntity().getUserBindingEntity().getPhoneNumber());
    }

    /** 绑定学号 on the account security page: a student number typed after its password enables the bind button. */
    @Test
    public void aStudentNumberTypedAfterItsPasswordEnablesBinding() throws Exception {
        MainScreens.login(api, "student-" + UUID.randomUUID() + ".n1");
        AccountSecurityActivity security = AccountSecurityActivityTest.securityPage(MainScreens.open(AskSettingActivity.class,
                MainScreens.route("/live/setting/xesmodule", new Bundle())));
        MainScreens.tap(security.findViewById(com.elbevio.ubiqask.modules.metahome.R.id.tvBindStudentIdNum));
        // The student number flow starts from the security page's own bind item, and the screen
        // opens from that page's next started intent.
        BindAccountActivity screen = MainScreens.open(BindAccountActivity.class, MainScreens.nextStarted(security));
        ((EditText) screen.findViewById(R.id.spw_user_pwd).findViewById(R.id.et_login_type_pwd_number)).setText("abcd1234");
        // A password alone leaves the bind button disabled; it turns on only once a student number
        // is also filled in.
        assertFalse(screen.findViewById(R.id.fast_login_btn).isEnabled());
        ((EditText) screen.findViewById(R.id.et_login_name)).setText("20000001");
        assertTrue(screen.findViewById(R.id.fast_login_btn).isEnabled());
    }

    @Test
    public void theNumberIsGroupedAndOnlyAWholeNumberWithACodeCanBind() throws Exception {
        Bundle bundle = new Bundle();
        // Type 1 opens the screen with the phone and code fields that this test drives.
        bundle.putInt("type", 1);
        BindAccountActivity screen = MainScreens.open(BindAccountActivity.class, MainScreens.route("/login/bindAccount", bundle));
        EditText phone = screen.findViewById(R.id.phone_input_edit_text);
        EditText code = screen.findViewById(R.id.et_authcode);
        View getCode = screen.findViewById(R.id.tv_get_authcode);
        View bindButton = screen.findViewById(R.id.fast_login_btn);
        // The code is filled first, so the bind button's state then depends only on the phone.
        code.setText("246810");

        // Ten digits are grouped 3-4-3 as "138 0013 800"; the number is incomplete, so both
        // buttons stay off.
        phone.setText("1380013800");
        assertEquals("138 0013 800", phone.getText().toString());
        assertFalse(getCode.isEnabled());
        assertFalse(bindButton.isEnabled());

        // Twelve digits are typed, but the field keeps eleven as "138 0013 8000", and
        // getPhoneNumber gives them without spaces; with a whole number, both buttons turn on.
        phone.setText("138001380001");
        assertEquals("138 0013 8000", phone.getText().toString());
        assertEquals("13800138000", ((PhoneInputEdit) screen.findViewById(R.id.fast_login_phone_input)).getPhoneNumber());
        assertTrue(getCode.isEnabled());
        assertTrue(bindButton.isEnabled());

        // Clearing the code turns the bind button off again, while the phone alone still allows
        // asking for a code.
        code.setText("");
        assertFalse(bindButton.isEnabled());
    }
}
