/*
 * Tests the share library from start to finish with Robolectric. The tests cover the panel that
 * XesShare.openXesShare starts, what its grid items do, one-key shares that skip the panel, a save
 * repeated too soon, input that is not JSON, and how scene bits and app IDs decide which platforms
 * are offered. Each callback on the shared listener is written to a list as "<kind> <platformId>",
 * and each test checks that whole list. Helpers build a link share, open the panel from the intent
 * the page started, and click a grid item in the same way a real tap reaches it.
 */
package com.evrirex.lib.share;

import com.elbevio.ubiqask.modules.main.MainScreens;
import com.evrirex.common.config.AppConfig;
import standin.api.ApiServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.evrirex.lib.frameutils.FrameUtilsContext;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareInterceptorListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing: the platform panel, one-key shares and the results reported back.
 */
@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes lack stack map frames; instrumenting them recomputes the frames
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", application = Application.class, instrumentedPackages = "com.tencent.mm.opensdk")
public class XesShareTest {

    /** The app reads the server setting once per sandbox: set it before any app class loads. */
    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        // Runs once per test class, before any @Before method or any app code that reads the
        // server setting.
        ApiServer.shared(AppConfig.SERVER_PROPERTY);
    }

    /**
     * The link that every share uses. Tests look for it in the clipboard, in the text sent to QQ
     * and in the share record.
     */
    private static final String URL = "https://example.org/lesson/1";
    /**
     * Starts empty for each test, because JUnit makes a new test instance for each one.
     */
    private final List<String> events = new ArrayList<>();
    private final XesShareListener listener = new XesShareListener() {
        @Override
        public void onSuccess(int platformId) {
            events.add("success " + platformId);
        }

        @Override
        public void onFailed(int platformId) {
            events.add("failed " + platformId);
        }

        @Override
        public void onCancel(int platformId) {
            events.add("cancel " + platformId);
        }

        @Override
        public void onUnInstall(int platformId) {
            events.add("uninstall " + platformId);
        }
    };
    private Application app;
    private Activity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextManager.initContext(app);
        // as the app does at start (BaseApplication)
        FrameUtilsContext.init(app);
        // A plain activity that plays the page calling XesShare, so that the activities it starts
        // can be read from its shadow.
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a web-link share with a title and URL for the given scene bits. Tests combine the
     * scene values with OR to offer several platforms.
     */
    private static ShareEntity link(int scene) {
        ShareEntity entity = new ShareEntity();
        entity.setShareType(XesShareConfig.SHARE_WEBVIEW);
        entity.setTitle("Lesson");
        entity.setUrl(URL);
        entity.setShareScene(scene);
        return entity;
    }

    /**
     * openXesShare only starts XesShareActivity from the page, so the test reads that intent and
     * builds the activity from it. That way the panel gets exactly the extras the library put in
     * the intent.
     */
    private ActivityController<XesShareActivity> openPanel(ShareEntity entity, String wxAppId, String qqAppId) {
        XesShare.openXesShare(page, entity, wxAppId, qqAppId, listener);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(XesShareActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(XesShareActivity.class, started).setup();
    }

    private static void click(XesShareActivity panel, int position) {
        // getChildAt counts only the rows on screen, so the adapter position is shifted back by
        // the first visible position.
        GridView grid = panel.findViewById(R.id.gv_xes_share_content);
        MainScreens.tap(grid.getChildAt(position - grid.getFirstVisiblePosition()));
        // a grid hands the tap to its item listener once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    @Test
    public void panelOffersTheSceneAndCopiesTheLink() {
        // The WeChat and web-view bits with a WeChat app ID give two grid items, and the copy-link
        // item is at position 1.
        ActivityController<XesShareActivity> panel = openPanel(link(XesShareConfig.SHARESCENE_WECHAT | XesShareConfig.SHARESCENE_WEBVIEW), "wx-app", "");
        GridView grid = panel.get().findViewById(R.id.gv_xes_share_content);
        assertEquals(2, grid.getAdapter().getCount());

        click(panel.get(), 1);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the URL on the clipboard, reports success for TYPE_PASTE and closes the
        // panel.
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(List.of("success " + XesShareConfig.TYPE_PASTE), events);
        assertTrue(panel.get().isFinishing());
    }

    @Test
    public void localImageOpenedWithAnotherAppIsHandedOverAsAContentUri() throws Exception {
        // where the share panels keep the images they download
        File folder = new File(Environment.getExternalStorageDirectory(), XesShareConfig.IMAGE_SAVE_DIR);
        // The assertion needs mkdirs to create the folder here, so the folder must not exist yet.
        assertTrue(folder.mkdirs());
        File image = new File(folder, "lesson.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareEntity entity = link(XesShareConfig.SHARESCENE_OPEN_WITH_EXTRACT_APP);
        entity.setImageLocalPath(image.getPath());

        ActivityController<XesShareActivity> panel = openPanel(entity, "", "");
        click(panel.get(), 0);

        // The panel starts a chooser, and the actual send intent is wrapped inside its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(panel.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The local image is passed on as a content URI from the app's own ".fileprovider"
        // authority, with read permission granted, and not as a file path.
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(List.of("success " + XesShareConfig.TYPE_OPEN_WITH_EXTRACT_APP), events);
    }

    @Test
    public void qqShareWaitsForQQAndCountsTheShare() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        // Installing a package with QQ's package name in the shadow package manager makes QQ count
        // as installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        List<String> recorded = new ArrayList<>();
        // The share record is a singleton that stays around after this test, so it is set back to
        // null at the end of the test.
        ShareRecordManager.getInstance().setShareRecord((item, entity) -> recorded.add(item.getTitle() + " " + entity.getUrl()));

        ActivityController<XesShareActivity> panel = openPanel(link(XesShareConfig.SHARESCENE_QQ), "", "qq-app");
        click(panel.get(), 0);

        // QQ is started for a result. Until that result comes back, the panel stays open and no
        // callback fires.
        Intent toQQ = shadowOf(panel.get()).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.QQ_PACKAGE, toQQ.getPackage());
        assertTrue(toQQ.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
        assertFalse(panel.get().isFinishing());
        assertTrue(events.isEmpty());

        // Sending RESULT_OK back reports success, records "QQ" with the URL, and only then closes
        // the panel.
        shadowOf(panel.get()).receiveResult(toQQ, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("success " + XesShareConfig.TYPE_QQ), events);
        assertEquals(List.of("QQ " + URL), recorded);
        assertTrue(panel.get().isFinishing());
        ShareRecordManager.getInstance().setShareRecord(null);
    }

    @Test
    public void oneKeyShareToWeChatWithoutWeChatReportsItMissing() {
        ShareEntity entity = link(XesShareConfig.SHARESCENE_WECHAT);
        entity.setOneKeyShare(true);

        // A one-key share never opens the panel. WeChat is not installed here, so the only
        // callback is onUnInstall for TYPE_WECHAT.
        XesShare.openXesShare(page, entity, "wx-app", "", listener);

        assertEquals(List.of("uninstall " + XesShareConfig.TYPE_WECHAT), events);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void shareDataThatIsNotJsonFailsWithoutOpeningThePanel() {
        // The share data is passed as a string that does not parse as JSON. This gives a failure
        // with platform ID 3 and starts no activity.
        XesShare.openXesShare(page, "{title: Lesson", "wx-app", "", listener);

        assertEquals(List.of("failed 3"), events);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void repeatedOneKeySaveWithinFiveSecondsIsRefused() {
        ShareEntity entity = link(XesShareConfig.SHARESCENE_SAVE_PICTURE);
        entity.setOneKeyShare(true);
        entity.setImageLocalPath(app.getCacheDir() + "/missing.jpg");

        // The image file does not exist, so the first save fails with TYPE_SAVE_PICTURE. The
        // second call comes within five seconds and is refused, reporting failure with platform ID
        // 1.
        XesShare.openXesShare(page, entity, "", "", listener);
        XesShare.openXesShare(page, entity, "", "", listener);

        assertEquals(List.of("failed " + XesShareConfig.TYPE_SAVE_PICTURE, "failed 1"), events);
    }

    @Test
    public void platformsFollowTheSceneBitsAndTheAppIds() {
        List<XesShareEntity> withoutIds = new ArrayList<>();
        // With no app IDs and no scene bits, copy link is the only platform offered.
        new XesShareBll(page, "", "").setDefaultData(new ShareEntity(), withoutIds);
        assertEquals(1, withoutIds.size());
        assertEquals(XesShareConfig.TYPE_PASTE, withoutIds.get(0).getType());

        List<XesShareEntity> withIds = new ArrayList<>();
        // This overload takes the QQ ID before the WeChat ID. With both given, the list has
        // WeChat, Moments, QQ, QZone and then copy link, in that order.
        new XesShareBll(page, "", "").setDefaultData(new ShareEntity(), withIds, "qq-app", "wx-app");
        List<Integer> types = new ArrayList<>();
        for (XesShareEntity item : withIds) {
            types.add(item.getType());
        }
        assertEquals(List.of(XesShareConfig.TYPE_WECHAT, XesShareConfig.TYPE_MOMENTS, XesShareConfig.TYPE_QQ,
                XesShareConfig.TYPE_QZONE, XesShareConfig.TYPE_PASTE), types);
    }

    @Test
    public void interceptingListenerKeepsTheShareFromHappening() {
        XesShareBll bll = new XesShareBll(page, "", "");
        // Passes every result callback on to the shared listener. onInterceptor records the item
        // and returns true, which tells the library to skip the share.
        bll.setXesShareListener(new XesShareInterceptorListener() {
            @Override
            public boolean onInterceptor(XesShareEntity item, ShareEntity shareEntity) {
                events.add("intercepted " + item.getType());
                return true;
            }

            @Override
            public void onSuccess(int platformId) {
                listener.onSuccess(platformId);
            }

            @Override
            public void onFailed(int platformId) {
                listener.onFailed(platformId);
            }

            @Override
            public void onCancel(int platformId) {
                listener.onCancel(platformId);
            }

            @Override
            public void onUnInstall(int platformId) {
                listener.onUnInstall(platformId);
            }
        });
        ShareEntity entity = link(XesShareConfig.SHARESCENE_WEBVIEW);
        entity.setOneKeyShare(true);

        // The web-view scene makes this a one-key copy-link share, so the share goes to the
        // interceptor first.
        bll.oneKeyShare(entity);

        assertEquals(List.of("intercepted " + XesShareConfig.TYPE_PASTE), events);
        // The clipboard stays empty, which shows that the intercepted copy never ran and that no
        // result callback was reported.
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }
}
