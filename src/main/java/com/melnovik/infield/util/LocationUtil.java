package com.melnovik.infield.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.melnovik.infield.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LocationUtil {

    /**
     * Asks the user to switch the location on, and opens the location settings if they agree.
     */
    public static void enableLocation(LocationManager locationManager, Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.location_disabled_msg))
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The most recent fix among the device's providers, or null when there is none or location
     * permission is denied.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /**
     * Writes the absolute value of a coordinate as the EXIF rational triple
     * "degrees/1,minutes/1,seconds*1000/1000": 48.8584 gives "48/1,51/1,30240/1000".
     */
    public static String convertToDMS(double coordinate) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        long seconds = Math.round((value - minutes) * 60 * 1000);
        return degrees + "/1," + minutes + "/1," + seconds + "/1000";
    }

    /**
     * The average position of the points of a GeoJSON geometry, as {longitude, latitude}.
     */
    public static Double[] averageLatitude(JsonObject geometry) {
        double[] sum = new double[3];
        addPositions(geometry.get("coordinates"), sum);
        return new Double[]{sum[0] / sum[2], sum[1] / sum[2]};
    }

    private static void addPositions(JsonElement coordinates, double[] sum) {
        JsonArray array = coordinates.getAsJsonArray();
        if (array.size() > 0 && array.get(0).isJsonPrimitive()) {
            sum[0] += array.get(0).getAsDouble();
            sum[1] += array.get(1).getAsDouble();
            sum[2]++;
        } else {
            for (JsonElement element : array) {
                addPositions(element, sum);
            }
        }
    }

    /**
     * Turns EXIF GPS rationals ("d/1,m/1,s/1000") into signed decimal degrees, in the order given;
     * a reference "S" or "W" makes the value negative.
     */
    public static float[] convertGpsRational(String[] rationals, String[] refs) {
        float[] values = new float[rationals.length];
        for (int i = 0; i < rationals.length; i++) {
            String[] parts = rationals[i].split(",");
            double degrees = 0;
            for (int j = 0; j < parts.length; j++) {
                String[] fraction = parts[j].split("/");
                degrees += Double.parseDouble(fraction[0]) / Double.parseDouble(fraction[1]) / Math.pow(60, j);
            }
            boolean negative = "S".equalsIgnoreCase(refs[i]) || "W".equalsIgnoreCase(refs[i]);
            values[i] = (float) (negative ? -degrees : degrees);
        }
        return values;
    }
}
