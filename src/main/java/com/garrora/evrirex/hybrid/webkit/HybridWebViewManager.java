/*
 * Process-wide singleton that holds delegates by integer id and broadcasts HybridWebState events
 * through java.util.Observable; register and unregister refresh the cached count and then announce
 * open-web or close-web.
 */
package com.garrora.evrirex.hybrid.webkit;

import java.util.HashMap;
import java.util.Observable;

public class HybridWebViewManager extends Observable {

    private int mDelegateSize = 0;
    private HashMap<Integer, IHybridDelegate> delegates;

    private HybridWebViewManager() {
        delegates = new HashMap<>();
    }

    public static HybridWebViewManager get() {
        return HOLDER.INSTANCE;
    }


    public void register(int id, IHybridDelegate delegate) {
        // A duplicate id keeps the first delegate, but openWeb is still sent.
        if (!delegates.containsKey(id)) {
            delegates.put(id, delegate);
        }
        mDelegateSize = delegates.size();
        notify(HybridWebState.openWeb());
    }

    public void unregister(int id) {
        // An unknown id removes nothing and skips detach, yet closeWeb still goes out.
        IHybridDelegate remove = this.delegates.remove(id);
        if (remove != null) {
            remove.detach();
        }
        mDelegateSize = delegates.size();
        notify(HybridWebState.closeWeb());
    }

    public int delegateSize() {
        return mDelegateSize;
    }

    public void notify(HybridWebState hybridWebState) {
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag, so
        // setChanged is needed before every broadcast.
        setChanged();
        notifyObservers(hybridWebState);

    }


    /**
     * The holder defers creating the instance until get() is first called, and class
     * initialization creates it exactly once.
     */
    private static class HOLDER {
        private static final HybridWebViewManager INSTANCE = new HybridWebViewManager();
    }

}
