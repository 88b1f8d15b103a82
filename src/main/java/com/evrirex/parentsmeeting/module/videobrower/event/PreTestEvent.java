/*
 * Event types for a pre-test flow. The nested done event wraps a JSONObject result, which is set
 * through its constructor or setter and returned as the same reference by its getter.
 */
package com.evrirex.parentsmeeting.module.videobrower.event;

import com.evrirex.common.base.BaseEvent;

import org.json.JSONObject;

public class PreTestEvent extends BaseEvent{
    public static class DoneTestEvent extends BaseEvent{

        private JSONObject mData;

        public JSONObject getmData() {
            return mData;
        }

        public void setmData(JSONObject mData) {
            this.mData = mData;
        }

        public DoneTestEvent(JSONObject data){
            this.mData = data;
        }
    }
}
