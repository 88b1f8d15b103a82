/*
 * Keeps one GeoInfoHelper per Application, created on the first getInstance call and returned
 * unchanged afterwards; it holds the Application and has no other behaviour.
 */
package com.garrora.user.device.helper;

import android.app.Application;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class GeoInfoHelper {
    private static Map<Application,GeoInfoHelper> instances = new HashMap<>();
    private Application mApplication;
    private LocationManager locationManager;

    private GeoInfoHelper(Application application){
        mApplication = application;
    }

    /**
     * Looks the helper up by its Application key and stores a new one on a miss, so repeated calls
     * share the same instance.
     */
    public static GeoInfoHelper getInstance(Application application){
        if(instances.containsKey(application)){
            return instances.get(application);
        }
        GeoInfoHelper instance = new GeoInfoHelper(application);
        instances.put(application,instance);
        return instance;
    }


}
