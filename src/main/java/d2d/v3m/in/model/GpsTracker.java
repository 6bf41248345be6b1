package d2d.v3m.in.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/**
 * One-shot device location. The constructor reads the last known fix from the GPS provider, or
 * from the network provider when GPS has none. Needs ACCESS_FINE_LOCATION or
 * ACCESS_COARSE_LOCATION; without them no location is read and canGetLocation() is false. With
 * no fix yet, one update is requested so that a later GpsTracker has one.
 */
public class GpsTracker {

    private final Context context;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GpsTracker(Context context) {
        this.context = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            return;
        }
        Location location = null;
        try {
            if (isGPSEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Location permission not granted.
            Log.i("test", "GpsTracker: " + e);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            canGetLocation = true;
        } else {
            // Ask for one fix so that the next GpsTracker finds a last known location.
            try {
                locationManager.requestSingleUpdate(isGPSEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
                        fix -> Log.i("test", "GpsTracker: fix " + fix), Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.i("test", "GpsTracker: " + e);
            }
        }
    }

    /**
     * True when a last known fix was found. False when location is off, the permission is missing
     * or no provider has a fix yet.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn on location; "Settings" opens the system location settings. Needs an
     * Activity context.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not available. Do you want to open the location settings?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
