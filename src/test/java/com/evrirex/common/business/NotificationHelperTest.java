/*
 * Posts a chat notice through NotificationHelper, then uses Robolectric's NotificationManager
 * shadow to fetch the notification stored under the id mNotificationAtType and the channel it
 * names. The channel is expected to have default importance and a sound URI built from the package
 * name and the R.raw.ls resource id.
 */
package com.evrirex.common.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
public class NotificationHelperTest {

    @Test
    public void aChatNoticeWithTheChatSoundOnGoesToAChannelThatPlaysIt() {
        Application app = RuntimeEnvironment.getApplication();
        new NotificationHelper(app, ShareDataManager.getInstance())
                .atNotificationDisplay(app, new Intent(), "老师", "下课了");

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Robolectric's shadow keeps posted notifications by id, so this lookup finds the notice
        // only if the helper posted it under mNotificationAtType.
        Notification posted = shadowOf(manager).getNotification(NotificationHelper.mNotificationAtType);
        NotificationChannel channel = manager.getNotificationChannel(posted.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ls), channel.getSound());
    }
}
