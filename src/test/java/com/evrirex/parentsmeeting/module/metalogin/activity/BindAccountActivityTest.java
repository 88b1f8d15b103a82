package com.evrirex.parentsmeeting.module.metalogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.XrsARouter;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * Binding an account by phone number and SMS code on the bind screen, reached by its router path,
 * against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BindAccountActivityTest {
    private static ApiServer api;
    private BindAccountActivity screen;

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        api = ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }

    @Before
    public void setUp() throws Exception {
        AppConfig.isPulish = false;
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        EvriRexRouter.startModule(from, "/login/bindAccount", bundle);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), intent.getComponent().getClassName());
        // created and started; resuming reaches an analytics SDK whose bytecode the JVM here rejects
        screen = Robolectric.buildActivity(BindAccountActivity.class, intent).create().start().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private EditText phone() {
        return screen.findViewById(R.id.phone_input_edit_text);
    }

    private EditText code() {
        return screen.findViewById(R.id.et_authcode);
    }

    private View bindButton() {
        return screen.findViewById(R.id.fast_login_btn);
    }

    private ApiServer.Received last(String path) {
        ApiServer.Received found = null;
        for (ApiServer.Received r : api.received()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    @Test
    public void aPhoneAndItsCodeBindTheAccountAndCloseTheScreen() throws Exception {
        int binds = api.count("/api/mathat/user/bindAccount");
        phone().setText("13800138000");
        screen.findViewById(R.id.tv_get_authcode).performClick();
        waitFor(() -> last("/api/mathat/user/sendVerifyCode") != null);
        assertEquals("13800138000", new JSONObject(last("/api/mathat/user/sendVerifyCode").body).getString("phoneNumber"));

        code().setText("246810");
        assertTrue(bindButton().isEnabled());
        bindButton().performClick();

        waitFor(() -> screen.isFinishing());
        assertEquals(binds + 1, api.count("/api/mathat/user/bindAccount"));
        JSONObject bind = new JSONObject(last("/api/mathat/user/bindAccount").body);
        assertEquals("13800138000", bind.getString("phoneNumber"));
        assertEquals("246810", bind.getString("verifyCode"));
    }

    @Test
    public void theNumberIsGroupedAndOnlyAWholeNumberWithACodeCanBind() {
        View getCode = screen.findViewById(R.id.tv_get_authcode);
        code().setText("246810");

        phone().setText("1380013800");
        assertEquals("138 0013 800", phone().getText().toString());
        assertFalse(getCode.isEnabled());
        assertFalse(bindButton().isEnabled());

        phone().setText("138001380001");
        assertEquals("138 0013 8000", phone().getText().toString());
        assertEquals("13800138000", ((PhoneInputEdit) screen.findViewById(R.id.fast_login_phone_input)).getPhoneNumber());
        assertTrue(getCode.isEnabled());
        assertTrue(bindButton().isEnabled());

        code().setText("");
        assertFalse(bindButton().isEnabled());
    }
}
