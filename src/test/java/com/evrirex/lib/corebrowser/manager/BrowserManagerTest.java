/*
 * Builds web views with BrowserManager inside a set-up Activity and checks their settings, their
 * release, and how XesWebViewClient handles links and certificate errors. Each test creates its
 * own view, and the last two drive the client directly with plain URLs and a recording
 * SslErrorHandler.
 */
package com.evrirex.lib.corebrowser.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.corebrowser.view.XesWebViewClient;
import com.evrirex.lib.framework.are.ContextManager;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The in-app browser view: its settings and how it treats links and certificate errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserManagerTest {

    private Activity page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void createdBrowserRunsScriptsAndNamesTheAppVersion() {
        XesWebView webView = BrowserManager.create(page);

        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The user agent must name the app version as the Version/10003 token.
        assertTrue(webView.getSettings().getUserAgentString().contains(" Version/10003"));
        BrowserManager.release(webView);
    }

    @Test
    public void releasingTheBrowserKeepsTheViewsBesideIt() {
        FrameLayout screen = new FrameLayout(page);
        TextView title = new TextView(page);
        screen.addView(title);
        XesWebView webView = BrowserManager.create(page);
        screen.addView(webView);

        // Release takes the web view out of its parent and leaves the sibling title where it was.
        BrowserManager.release(webView);

        assertEquals(1, screen.getChildCount());
        assertSame(title, screen.getChildAt(0));
    }

    @Test
    public void webLinksStayInTheViewAndOtherLinksGoToTheirApp() {
        XesWebView webView = BrowserManager.create(page);
        XesWebViewClient client = new XesWebViewClient();

        // An https link returns false, so the web view loads it itself; the tel link returns true
        // and is handed to another app.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/a"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));

        // The handoff shows up as the next activity started through the application: an
        // ACTION_VIEW intent carrying the tel URI.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void certificateErrorsCancelTheLoad() {
        boolean[] result = new boolean[2];
        // The SSL error itself is null; the handler records in the array which of proceed or
        // cancel was called.
        new XesWebViewClient().onReceivedSslError(BrowserManager.create(page), new SslErrorHandler() {
            @Override
            public void proceed() {
                result[0] = true;
            }

            @Override
            public void cancel() {
                result[1] = true;
            }
        }, null);

        // Only cancel may run, since proceeding past the error would load the page.
        assertFalse(result[0]);
        assertTrue(result[1]);
    }
}
