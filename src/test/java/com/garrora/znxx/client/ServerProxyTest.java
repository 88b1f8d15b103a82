/*
 * Tests ServerProxy and ShareDataClient against a BinderCallServerProvider registered under
 * "<package>.binder_call_authorities" in the Robolectric sandbox. ServerProxy keeps its proxies in
 * two static maps, which are cleared before and after each test. The tests cover shared key/value
 * data and its observers, and async and sync requests, with and without a server. They also cover
 * the rule that a package is initialised once per flag value until its proxy is released.
 */
package com.garrora.znxx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.garrora.znxx.client.base.IServerProxy;
import com.garrora.znxx.client.base.Params;
import com.garrora.znxx.process.IBinderListener;
import com.garrora.znxx.process.Request;
import com.garrora.znxx.process.Response;
import com.garrora.znxx.service.data.ShareDataClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.znxx.BinderCallServerProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerProxyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds and creates the provider with an authority derived from the package, which lets
     * proxies for that package get answers. The provider is returned so tests can read and write
     * its data directly.
     */
    public static BinderCallServerProvider startServer(String pkg) {
        ProviderInfo info = new ProviderInfo();
        info.authority = pkg + ".binder_call_authorities";
        return Robolectric.buildContentProvider(BinderCallServerProvider.class).create(info).get();
    }

    /**
     * ServerProxy keeps its proxies in static maps; each test starts from empty ones, whatever an
     * earlier app start in the same sandbox left there.
     */
    public static void resetProxies() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ServerProxy.class, "proxyProviderHashMap")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ServerProxy.class, "proxyServiceHashMap")).clear();
    }

    @Before
    @After
    public void tearDown() {
        resetProxies();
    }

    /**
     * Records each reply as "requestId=data" and each error, in arrival order.
     */
    static class Recorder implements IBinderListener {
        final List<String> received = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();

        @Override
        public void onReceiver(Request request, Response response) {
            received.add(request.getId() + "=" + response.getData());
        }

        @Override
        public void onError(Request request, Exception exception) {
            errors.add(exception);
        }
    }

    @Test
    public void sharedDataIsKeptByTheServerApp() {
        BinderCallServerProvider server = startServer("com.garrora.pad.znxxservice");
        ShareDataClient client = new ShareDataClient("scope-a", app);
        client.putString("name", "Lin", false);
        client.putInt("grade", 5, false);

        assertEquals("Lin", client.getString("name", "none"));
        assertEquals(Integer.valueOf(5), client.getInt("grade", 0));
        // The value is held by the server provider under the client's scope "scope-a".
        assertEquals("Lin", server.get("scope-a", "name"));
        assertTrue(client.contains("grade"));
        client.remove("grade");
        assertFalse(client.contains("grade"));
        // After remove, getInt falls back to the supplied default of -1.
        assertEquals(Integer.valueOf(-1), client.getInt("grade", -1));
        // Keys are scoped by the client's id.
        assertEquals("none", new ShareDataClient("scope-b", app).getString("name", "none"));
        // A value that is not a number falls back to the default.
        assertEquals(Integer.valueOf(7), client.getInt("name", 7));
    }

    @Test
    public void observersHearNotifiedChangesUntilRemoved() {
        BinderCallServerProvider server = startServer("com.garrora.pad.znxxservice");
        ShareDataClient client = new ShareDataClient("scope-a", app);
        Recorder observer = new Recorder();
        client.observerData("token", observer);

        // Only the put with true as its last argument reaches the observer. After idling, the one
        // entry recorded is t1, under the request id share_data_token.
        client.putString("token", "t1", true);
        client.putString("token", "t2", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("share_data_token=t1"), observer.received);

        client.removeObserverData("token", observer);
        // Once the observer is removed, even a notifying change made directly on the server is not
        // delivered, so the count stays at 1.
        server.put("scope-a", "token", "t3", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, observer.received.size());
    }

    @Test
    public void asyncRequestsGetTheirReplyOrTimeOut() {
        startServer("com.test.reply");
        // Both packages are initialised with flag true, but only com.test.reply has a provider.
        ServerProxy.init(app, Params.create("com.test.reply", true));
        ServerProxy.init(app, Params.create("com.test.absent", true));
        Recorder answered = new Recorder();
        Recorder unanswered = new Recorder();

        ServerProxy.getServiceProxy("com.test.reply", true).sendAsync(new Request("echo"), answered, 1000);
        ServerProxy.getServiceProxy("com.test.absent", true).sendAsync(new Request("echo"), unanswered, 1000);
        // Runs up to 30 rounds until both outcomes arrive. Each round advances the main looper
        // clock by 100 ms and sleeps 20 ms. The 30 × 100 ms = 3 s of looper time is well past the
        // 1000 ms timeout.
        for (int i = 0; i < 30 && (answered.received.isEmpty() || unanswered.errors.isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        // The echo request is answered with its own id as its data.
        assertEquals(List.of("echo=echo"), answered.received);
        assertTrue(answered.errors.isEmpty());
        assertTrue(unanswered.received.isEmpty());
        // With no provider, the request ends in exactly one error and no reply.
        assertEquals(1, unanswered.errors.size());
        // Without a server app a sync request has no answer.
        assertNull(ServerProxy.getServiceProxy("com.test.absent", true).sendSync(new Request("echo")));
    }

    @Test
    public void proxiesMustBeInitialisedOncePerTransport() {
        try {
            // Before init, getServiceProxy throws a RuntimeException with the message "<package>
            // must init".
            ServerProxy.getServiceProxy("com.test.none");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("com.test.none must init", expected.getMessage());
        }
        assertTrue(ServerProxy.init(app, Params.create("com.test.twice", true)));
        // A second init for the same package and flag returns false.
        assertFalse(ServerProxy.init(app, Params.create("com.test.twice", true)));
        IServerProxy stable = ServerProxy.getServiceProxy("com.test.twice", true);
        // The one-argument lookup returns the same proxy as the flag-true lookup for this package.
        assertEquals(stable, ServerProxy.getServiceProxy("com.test.twice"));
        try {
            // Asking for flag false, which was never initialised for this package, throws.
            ServerProxy.getServiceProxy("com.test.twice", false);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aReleasedProxyCanBeInitialisedAgain() {
        startServer("com.test.again");
        ServerProxy.init(app, Params.create("com.test.again", true));
        IServerProxy released = ServerProxy.getServiceProxy("com.test.again", true);
        // Releasing the proxy lets init return true again for the same package. The new proxy is a
        // different object that still answers sync requests.
        released.release();

        assertTrue(ServerProxy.init(app, Params.create("com.test.again", true)));
        IServerProxy again = ServerProxy.getServiceProxy("com.test.again", true);
        assertNotSame(released, again);
        assertEquals("echo", again.sendSync(new Request("echo")).getData());
    }

    /**
     * Restores the thread's interrupt status if the sleep is interrupted, rather than dropping it.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
