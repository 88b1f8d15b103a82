package com.elbevio.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.databinding.DataBindingUtil;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.lib.cache.ShadowMMKV;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.xesrouter.route.XrsARouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.xutils.x;

import java.security.Provider;
import java.security.Security;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLContext;

import standin.api.ApiServer;

/**
 * The application as the manifest names it: its constructor's settings and the init tasks of its
 * onCreate (the servers they reach are the local API stand-in, through the app's server setting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = {"com.tencent.mmkv", "standin.api"})
public class MetaApplicationTest {

    private static ApiServer server;

    private static Thread.UncaughtExceptionHandler jvmCrashHandler;

    /**
     * For a test class that starts the app (call in @BeforeClass, before the app is built): the JDK's
     * TLS set up, the app's servers pointed at the local API stand-in.
     */
    public static ApiServer prepareStart() throws Exception {
        jvmCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        warmJdkTls();
        ApiServer api = ApiServer.shared(AppConfig.SERVER_PROPERTY);
        SensorsDataUtils.SA_SERVER_URL = api.url("/sa");
        AppBaseInfo.unifyHost = api.url("/unify");
        return api;
    }

    /** The app's crash reporters take over the JVM-wide handler; give it back (@After) so other tests keep theirs. */
    public static void endStart() {
        Thread.setDefaultUncaughtExceptionHandler(jvmCrashHandler);
    }

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        endStart();
    }

    /**
     * The JDK's TLS classes (which the local server uses) set themselves up once per JVM from the
     * security providers of that moment: let them do it before Robolectric puts Conscrypt first,
     * whose EC parameters they cannot use.
     */
    public static void warmJdkTls() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        try {
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(null, null, null);
            tls.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void startRunsTheInitTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MetaApplication);

        assertEquals(BuildConfig.appname, SDKInfo.appName);
        assertEquals(BuildConfig.APPLICATION_ID, AppConfig.APPLICATION_ID);
        assertEquals(server.base(), AppConfig.NEXT_HOST);
        assertTrue(XrsARouter.hasInit);
        assertNotNull(Task.getParams("appUID"));
        ShareDataManager.getInstance().put("start_check", 7, 2);
        assertEquals(7, ShareDataManager.getInstance().getInt("start_check", 0, 2));
        assertEquals("official", SDKInfo.appChannel);
        await("xUtils set up", () -> x.app() instanceof MetaApplication);
        await("application on the event bus", () -> EventBus.getDefault().isRegistered(app));
    }

    @Test
    public void privacyConsentIsReadFromStorageBeforeLogsGoOut() throws Exception {
        ShareDataManager.getInstance().put("xes_app_privacy_look_up", 0, 2);
        runRunningTask();
        assertFalse(AppConfig.privacyOk);

        ShareDataManager.getInstance().put("xes_app_privacy_look_up", 2, 2);
        runRunningTask();
        assertTrue(AppConfig.privacyOk);
    }

    private static void runRunningTask() throws InterruptedException {
        InitEvriRexRunningTask task = new InitEvriRexRunningTask();
        TaskDispatcher.createInstance().addTask(task).start();
        await("running task", task::isFinished);
    }

    @Test
    public void dataBindingIdsResolveThroughTheAppMapper() {
        assertEquals("_all", DataBindingUtil.convertBrIdToString(BR._all));
    }
}
