/*
 * Checks that NetModel.cancel unsubscribes only the requests that are tied to the given activity.
 * Destroying and cancelling one activity must leave a request tied to another activity still
 * subscribed.
 */
package com.evrirex.lib.network.httpUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.evrirex.lib.network.httpUtil.exception.CustomException;
import com.evrirex.lib.network.httpUtil.rxjava.BaseResPonseSubscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rx.Observable;

/** Requests bound to the screen that runs them, cancelled when a screen is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "sw800dp-w1280dp-h800dp-land")
public class NetModelTest {

    @Test
    public void aDestroyedScreenCancelsOnlyItsOwnRequests() {
        ActivityController<Activity> closing = Robolectric.buildActivity(Activity.class).setup();
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        // The subscriber is tied to the live activity. Every callback is empty, because the test
        // only checks whether it is still subscribed.
        BaseResPonseSubscriber<String> running = new BaseResPonseSubscriber<String>(live) {
            @Override
            public void onFail(CustomException e) {
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(String s) {
            }
        };
        // Observable.never() never emits and never completes, so the subscription ends only if it
        // is cancelled.
        new NetModel(live).synExecute(running, Observable.never());

        // As a base screen does once it is destroyed.
        closing.pause().stop().destroy();
        // Cancelling the destroyed activity must not touch a request that belongs to another
        // activity.
        NetModel.cancel(closing.get());
        assertFalse(running.isUnsubscribed());

        NetModel.cancel(live);
        // Cancelling the activity the request is tied to unsubscribes it.
        assertTrue(running.isUnsubscribed());
    }
}
