/*
 * Checks two one-shot LiveData variants using lifecycle owners that the test drives by hand.
 * SingleLiveEvent is expected to deliver each value once, including a value set before anyone
 * observed, and never to replay it to later observers. UbiqSingleLiveData is expected to skip the
 * value held when an observer subscribes and to deliver later values to every active observer.
 * Robolectric runs the tests on the main thread, so setValue dispatches synchronously and the
 * results can be asserted right away.
 */
package com.elbevio.ubiqask.modules.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleLiveEventTest {

    /**
     * started jumps straight to RESUMED so that observers are active and receive values at once.
     * destroy moves to DESTROYED, at which point LiveData removes the observers bound to this
     * owner.
     */
    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        Owner started() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
            return this;
        }

        void destroy() {
            registry.setCurrentState(Lifecycle.State.DESTROYED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void eventIsDeliveredOnceAndNotReplayedToANewSubscriber() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>();
        Owner page = new Owner().started();
        event.observe(page, first::add);

        event.setValue("popup");
        event.setValue("report");
        assertEquals(Arrays.asList("popup", "report"), first);

        // The page is recreated: the new observer must not see "report" again.
        page.destroy();
        // The value "report" is still held by the event but was already consumed, so the new
        // observer is expected to see nothing until the next setValue.
        List<String> second = new ArrayList<>();
        event.observe(new Owner().started(), second::add);
        assertEquals(0, second.size());

        event.setValue("next");
        assertEquals(Arrays.asList("next"), second);
    }

    @Test
    public void valueSetBeforeSubscribingReachesTheFirstSubscriberOnly() {
        SingleLiveEvent<Integer> event = new SingleLiveEvent<>();
        // Set while no observer exists, so the value waits for the first subscriber.
        event.setValue(1);

        List<Integer> first = new ArrayList<>();
        event.observe(new Owner().started(), first::add);
        List<Integer> late = new ArrayList<>();
        // The value is still held, but the first observer consumed it, so this later observer gets
        // nothing.
        event.observe(new Owner().started(), late::add);

        assertEquals(Arrays.asList(1), first);
        assertEquals(0, late.size());
    }

    @Test
    public void ubiqSingleLiveDataGivesEveryObserverNewValuesButNoOldOne() {
        UbiqSingleLiveData<String> data = new UbiqSingleLiveData<>();
        // Set before any observer, so neither observer should receive "old".
        data.setValue("old");

        List<String> a = new ArrayList<>();
        List<String> b = new ArrayList<>();
        data.observe(new Owner().started(), a::add);
        data.observe(new Owner().started(), b::add);
        assertEquals(0, a.size());
        assertEquals(0, b.size());

        data.setValue("new");
        assertEquals(Arrays.asList("new"), a);
        assertEquals(Arrays.asList("new"), b);
    }
}
