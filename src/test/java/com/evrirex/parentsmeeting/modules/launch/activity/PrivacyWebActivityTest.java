/*
 * Opens the verify-identity screen by its router path and follows the privacy policy link in its
 * agreement line, once with no active network and once with Robolectric's default one. setUp
 * prepares the shared application pieces in order: context, task dispatcher running the MMKV init
 * task, then the router, whose static context is pointed at this test's application. privacyLink()
 * returns the link and hands the screen back through a one-element array.
 */
package com.evrirex.parentsmeeting.modules.launch.activity;

import standin.api.ApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.XrsARouter;
import com.evrirex.parentsmeeting.module.metalogin.activity.VerifyIdentityActivity;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The agreement page: the privacy policy link of the verify-identity screen's agreement line opens
 * it in the app when there is no network (with a network the link goes to the browser).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", application = BaseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PrivacyWebActivityTest {

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        // Debug build flag, reset before every test.
        AppConfig.isPulish = false;
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        TaskDispatcher.init(app);
        // MMKV is initialised through the app's launch task before the router or any screen reads
        // it.
        TaskDispatcher.createInstance().addTask(new InitMMkvTask()).start();
        // hasInit stops the router from being initialised twice.
        if (!XrsARouter.hasInit) {
            XrsARouter.init();
        }
        // The router's internal context field is pointed at this test's application.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
    }

    /** The verify screen opened by its router path, and its agreement line's link to the privacy policy. */
    private PrivacyCustomSpan privacyLink(VerifyIdentityActivity[] screen) throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The router path, with its parameters given as a JSON string.
        StartPath.start(from, "fusionlogin/verifyIdentity", "{\"from\":6}");
        // Routing completes on the main looper; the started intent is then taken from the origin
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(from).getNextStartedActivity();
        // Created and started only; the test needs its views, not a resumed screen.
        screen[0] = Robolectric.buildActivity(VerifyIdentityActivity.class, verify).create().start().get();
        TextView line = screen[0].findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.fast_login_user_agreement);
        Spanned text = (Spanned) line.getText();
        // The link is found by its title text, and spans are looked up on the title's first
        // character.
        int at = text.toString().indexOf("《用户个人信息保护政策》");
        PrivacyCustomSpan[] links = text.getSpans(at, at + 1, PrivacyCustomSpan.class);
        assertEquals(1, links.length);
        // The line carries three links in all, one of them the privacy policy.
        assertEquals(3, text.getSpans(0, text.length(), PrivacyCustomSpan.class).length);
        return links[0];
    }

    @Test
    public void offlineThePrivacyLinkOpensThePolicyInTheAppAndBackCloses() throws Exception {
        // With no active network the link is expected to open the in-app page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VerifyIdentityActivity[] screen = new VerifyIdentityActivity[1];
        privacyLink(screen).onClick(screen[0].findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.fast_login_user_agreement));

        Intent web = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(PrivacyWebActivity.class.getName(), web.getComponent().getClassName());
        // The page gets the policy address as its "url" extra, and its web view loads that
        // address.
        assertEquals(VipPrivacyConfig.XES_PRIVACY_NET_HTML, web.getStringExtra("url"));
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, web).setup().get();
        assertEquals(VipPrivacyConfig.XES_PRIVACY_NET_HTML,
                ((com.evrirex.lib.corebrowser.view.XesWebView) page.findViewById(R.id.wv_activity_privacy_web)).getUrl());
        MainScreens.tap(page.findViewById(R.id.iv_activity_privacy_web_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlineThePrivacyLinkGoesToTheBrowser() throws Exception {
        VerifyIdentityActivity[] screen = new VerifyIdentityActivity[1];
        // With the default connected network the link leaves the app.
        PrivacyCustomSpan link = privacyLink(screen);
        link.onClick(screen[0].findViewById(com.evrirex.parentsmeeting.module.metalogin.R.id.fast_login_user_agreement));

        // The browser intent is recorded on the application, not on the verify screen.
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(VipPrivacyConfig.XES_PRIVACY_NET_HTML, out.getDataString());
    }
}
