/*
 * Opens the message detail screen through its route with the same two extras the message list
 * sends, then checks the texts filled in from the fake server. prepareStart runs once per class
 * and returns the one ApiServer every test here shares; endStart runs after each test. The test
 * logs in against that server with a code before opening the screen. It waits on the answer text,
 * then reads the remaining fields.
 */
package com.elbevio.ubiqask.modules.main.home.message;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.MetaApplicationTest;
import com.elbevio.ubiqask.modules.main.MainScreens;
import com.elbevio.ubiqask.modules.metahome.R;
import com.evrirex.common.resources.ShadowDrawableInflater;
import com.evrirex.lib.cache.ShadowMMKV;
import com.garrora.user.fusion.util.ShadowJNISecurity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import standin.api.ApiServer;

/** A message's detail as the message list opens it (fbid and type extras): what the server holds for it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", shadows = {ShadowMMKV.class, ShadowJNISecurity.class, ShadowDrawableInflater.class},
        instrumentedPackages = {"com.tencent.mmkv", "standin.api", "com.garrora.user.fusion.util.JNISecurity"})
public class MessageDetailActivityTest {

    // Static because the @BeforeClass method that fills it must be static.
    private static ApiServer server;

    @BeforeClass
    public static void pointServersHere() throws Exception {
        server = MetaApplicationTest.prepareStart();
    }

    @After
    public void giveBackTheCrashHandler() {
        MetaApplicationTest.endStart();
    }

    @Test
    public void messageDetailShowsTheServersAnswer() throws Exception {
        MainScreens.login(server, "msg-1.n1");
        Bundle extras = new Bundle();
        extras.putString("fbid", "fb-7");
        extras.putInt("type", 3);
        MessageDetailActivity detail = MainScreens.open(MessageDetailActivity.class,
                MainScreens.route("/gpthome/messagedetail/xrsmodule", extras));
        TextView answer = detail.findViewById(R.id.ivMsgDetailProcessedDetail);
        // The detail fills in asynchronously, so this polls until the answer arrives; the
        // assertions after it read the other fields only once that text is set.
        MainScreens.await("detail shown", () -> "answered fb-7".contentEquals(answer.getText()));
        // Expected texts follow the extras: fbid "fb-7" and type 3 give "feedback of fb-7" and
        // "type 3".
        assertEquals("feedback of fb-7", ((TextView) detail.findViewById(R.id.ivMsgDetailQuestionContent)).getText().toString());
        assertEquals("type 3", ((TextView) detail.findViewById(R.id.ivMsgDetailQuestionType)).getText().toString());
        // For this message the go-to-topic row must be hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.llMsgDetailGoToTopic).getVisibility());
    }
}
