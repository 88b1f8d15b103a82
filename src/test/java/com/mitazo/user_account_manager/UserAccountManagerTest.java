/*
 * Tests the UserAccountManager singleton, which reads account data from a shared-data server
 * reached through ServerProxyTest. setUp clears the singleton's application field so each test
 * starts uninitialised, resets the proxies, and starts the shared-data server plus one for the app
 * package. Tests either seed values and call initContext before reading the token, device id and
 * user info, or push changes and login broadcasts and then check the registered callbacks.
 * Separate tests cover the rule that every call needs initContext first, and the Parcel round trip
 * of UserInfo.
 */
package com.mitazo.user_account_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.garrora.znxx.client.ServerProxyTest;
import com.mitazo.user_account_manager.beans.TextBookSubject;
import com.mitazo.user_account_manager.beans.UserInfo;
import com.mitazo.user_account_manager.listeners.ILoginStateChangeCallback;
import com.mitazo.user_account_manager.listeners.IUserInfoChangeCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.znxx.BinderCallServerProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAccountManagerTest {

    /**
     * All keys are stored under this one scope on the shared-data server.
     */
    private static final String SCOPE = UserAccountConstants.USER_ACCOUNT_DATA_SAVE_FILE;

    private final Application app = RuntimeEnvironment.getApplication();
    private BinderCallServerProvider shareData;

    @Before
    public void setUp() {
        // INSTANCE lives across tests, so its application field is nulled to make each test start
        // uninitialised. Without this, everyCallNeedsInitFirst would pass only when it ran first.
        ReflectionHelpers.setField(UserAccountManager.INSTANCE, "application", null);
        ServerProxyTest.resetProxies();
        // The reference is kept so tests can seed and push values on this server.
        shareData = ServerProxyTest.startServer("com.garrora.pad.znxxservice");
        ServerProxyTest.startServer(UserAccountConstants.Companion.getAPP_PACKAGE_NAME());
    }

    @After
    public void tearDown() {
        ServerProxyTest.resetProxies();
    }

    @Test
    public void accountDataComesFromTheSharedDataServer() {
        // Seeded with false here, while the push test uses true and is the only test that expects
        // callbacks.
        shareData.put(SCOPE, UserAccountConstants.USER_ACCOUNT_TOKEN, "token-1", false);
        shareData.put(SCOPE, UserAccountConstants.USER_ACCOUNT_DEVICE_ID, "device-9", false);
        UserAccountManager.INSTANCE.initContext(app);

        assertEquals("token-1", UserAccountManager.INSTANCE.getToken());
        assertEquals("device-9", UserAccountManager.INSTANCE.getDeviceId());
        // Without stored user info there is no user, no tal id and grade 0.
        assertNull(UserAccountManager.INSTANCE.getUserInfo());
        assertEquals("", UserAccountManager.INSTANCE.getTalId());
        assertEquals(0, UserAccountManager.INSTANCE.getUserGrade());
    }

    @Test
    public void storedUserInfoIsParsed() {
        shareData.put(SCOPE, UserAccountConstants.USER_ACCOUNT_USERINFO,
                "{\"tal_id\":\"tal-7\",\"grade\":5,\"nickname\":\"Lin\"}", false);
        UserAccountManager.INSTANCE.initContext(app);

        assertEquals("Lin", UserAccountManager.INSTANCE.getUserInfo().getNickname());
        assertEquals("tal-7", UserAccountManager.INSTANCE.getTalId());
        assertEquals(5, UserAccountManager.INSTANCE.getUserGrade());
    }

    @Test
    public void changesPushedByTheServerReachTheApp() {
        UserAccountManager.INSTANCE.initContext(app);
        List<String> events = new ArrayList<>();
        UserAccountManager.INSTANCE.addUserInfoChangeCallback(() -> events.add("info"));
        UserAccountManager.INSTANCE.addLoginStateChangeCallback(new ILoginStateChangeCallback() {
            @Override
            public void onUserLogin() {
                events.add("login");
            }

            @Override
            public void onUserLogout() {
                events.add("logout");
            }
        });

        shareData.put(SCOPE, UserAccountConstants.USER_ACCOUNT_TOKEN, "token-2", true);
        // Pushing an empty user info with notify set still fires the user info callback.
        shareData.put(SCOPE, UserAccountConstants.USER_ACCOUNT_USERINFO, "", true);
        app.sendBroadcast(new Intent("notify_business_login_status_action").putExtra("loginStatus", true));
        // The broadcast without a loginStatus extra is the one expected to produce the logout
        // event.
        app.sendBroadcast(new Intent("notify_business_login_status_action"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("token-2", UserAccountManager.INSTANCE.getToken());
        // Sorting removes any dependence on the order in which the callbacks arrive.
        events.sort(null);
        assertEquals(Arrays.asList("info", "login", "logout"), events);
    }

    @Test
    public void everyCallNeedsInitFirst() {
        try {
            UserAccountManager.INSTANCE.getToken();
            fail();
        } catch (Exception expected) {
            // The exact message is part of the contract for calls made before initContext.
            assertEquals("UserAccountManager must be init first", expected.getMessage());
        }
        try {
            // Registering a callback also requires init; the cast selects the overload, and any
            // exception is accepted.
            UserAccountManager.INSTANCE.addUserInfoChangeCallback((IUserInfoChangeCallback) null);
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void userInfoSurvivesParcellingWithItsTextbooks() {
        TextBookSubject math = new TextBookSubject(2, "数学", "icon", "人教版", 11, 1700, 1);
        // One textbook subject is passed in the list, so the parcel must carry nested objects as
        // well as the plain fields.
        UserInfo info = new UserInfo("tal-1", "Lin", 5, null, "nick", null, null, "110000", null, null, null, null,
                null, null, null, 3, 4, null, 0, 1, null, 0, "school", "s1", 0, null, Arrays.asList(math), null, true);
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The read position must be reset to the start, otherwise createFromParcel would begin
        // reading at the end of the written data.
        parcel.setDataPosition(0);
        UserInfo copy = UserInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Equality against the original means every parcelled field, including the textbook list,
        // has to survive the round trip.
        assertEquals(info, copy);
        assertEquals("海淀区", copy.getGetCityName());
        assertEquals("school", copy.getGetSchoolName());
    }
}
