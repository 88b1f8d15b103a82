/*
 * Holds process-wide tracking parameters in a lazily created singleton, along with a server phone
 * string that starts empty. Callers fill the map returned by getBuryPublicParam directly.
 * getBuryPublicTwoParams copies two of its keys into a second map, and isMember reads one of them.
 */
package com.evrirex.parentsmeeting.modules.vipvideobase;

import java.util.HashMap;

public class VipBuryParams {
    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built object.
     */
    private static volatile VipBuryParams instance;
    private final HashMap<String, String> buryPublicParam = new HashMap<>();
    private final HashMap<String, String> buryPublicTwoParams = new HashMap<>();
    private String serverPhone;

    public VipBuryParams(){
        serverPhone = "";
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public static VipBuryParams instance(){
        if(instance == null){
            synchronized (VipBuryParams.class){
                if(instance == null){
                    instance = new VipBuryParams();
                }
            }
        }
        return instance;
    }

    public HashMap<String, String> getBuryPublicParam(){
        return buryPublicParam;
    }

    public HashMap<String, String> getBuryPublicTwoParams(){
        // Both keys are copied again on every call, so the second map always matches the latest
        // main map. A key missing from the main map is stored as null.
        buryPublicTwoParams.put("grade_id", getBuryPublicParam().get("grade_id"));
        buryPublicTwoParams.put("m_is_member", getBuryPublicParam().get("m_is_member"));
        return buryPublicTwoParams;
    }

    public boolean isMember(){
        // Only the exact string "1" counts as a member. A null, missing or any other value gives
        // false.
        return "1".equals(buryPublicParam.get("m_is_member"));
    }

}
