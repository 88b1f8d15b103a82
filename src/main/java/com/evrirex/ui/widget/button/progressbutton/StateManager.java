/*
 * Takes a snapshot of a CircularProgressButton's enabled flag and progress when it is built, and
 * saveProgress refreshes only the progress. checkState compares the button's current values with
 * the snapshot and re-applies whichever one differs, checking progress first.
 */
package com.evrirex.ui.widget.button.progressbutton;

class StateManager {
    private boolean mIsEnabled;
    private int mProgress;

    public StateManager(CircularProgressButton bn) {
        mIsEnabled = bn.isEnabled();
        mProgress = bn.getProgress();
    }

    public void saveProgress(CircularProgressButton bn) {
        mProgress = bn.getProgress();
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public int getProgress() {
        return mProgress;
    }

    public void checkState(CircularProgressButton bn) {
        if (bn.getProgress() != getProgress()) {
            bn.setProgress(bn.getProgress());
        } else if (bn.isEnabled() != isEnabled()) {
            bn.setEnabled(bn.isEnabled());
        }
    }

}
