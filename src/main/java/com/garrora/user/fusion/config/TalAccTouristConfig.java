/*
 * A pair of integer tourist settings, type and auto, that has no setters. Its string forms are
 * built by concatenation with an empty string, so 0 becomes "0".
 */
package com.garrora.user.fusion.config;

public class TalAccTouristConfig {

    /**
     * One shared instance with type 0 and auto 0 is returned to every caller; with no setters, its
     * values cannot be changed through this class.
     */
    private static TalAccTouristConfig defaultTalAccTouristConfig = new TalAccTouristConfig(0, 0);

    public static TalAccTouristConfig getDefault(){
        return defaultTalAccTouristConfig;
    }

    private int touristAuto;
    private int touristType;

    public TalAccTouristConfig() {
    }

    /**
     * The argument order is type first, then auto. The assignments run the other way round, but
     * each goes to its own field.
     */
    public TalAccTouristConfig(int touristType, int touristAuto) {
        this.touristAuto = touristAuto;
        this.touristType = touristType;
    }

    public int getTouristAuto() {
        return touristAuto;
    }

    public int getTouristType() {
        return touristType;
    }

    public String getTouristAutoString() {
        return touristAuto + "";
    }

    public String getTouristTypeString() {
        return touristType + "";
    }
}
