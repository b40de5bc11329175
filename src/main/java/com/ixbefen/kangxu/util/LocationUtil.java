package com.ixbefen.kangxu.util;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * The city the device is in, from its last known location (whose coordinates are kept for the doctors' distances).
 */
public class LocationUtil {

    /**
     * Writes the city of the last known location into the text view; the name lookup runs off the
     * main thread. Without a location (or permission) the text stays as it is.
     */
    public static void initLocation(final Activity activity, final TextView textView) {
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return;
        }
        if (best == null) {
            return;
        }
        SharedPredUtils.saveLatLng(activity, best.getLatitude(), best.getLongitude());
        final Location location = best;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> list = new Geocoder(activity, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                        final String city = list.get(0).getLocality();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textView.setText(city);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
