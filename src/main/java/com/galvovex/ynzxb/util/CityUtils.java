package com.galvovex.ynzxb.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * Finds the city of the device's last known location. The city and the started state are kept
 * for the whole app, so a new instance sees what an earlier one found.
 */
public class CityUtils {
    private static boolean started;
    private static String city = "";
    private final Context context;
    private Callback callback;

    /** Told the city once it is known. */
    public interface Callback {
        default void onCity(String city) {
        }
    }

    public CityUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getCity() {
        return city;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    city = addresses.get(0).getLocality();
                }
            }
        } catch (Exception e) {// no location permission or no geocoder
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCity(city);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        if (started) {
            callback.onCity(city);
        }
    }
}
