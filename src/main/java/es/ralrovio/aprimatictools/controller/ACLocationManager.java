/*
 * Keeps one shared tracker that, once started with a context holding fine or coarse location
 * permission, receives high-accuracy fused location updates and stores the latest fix. Each
 * non-null fix starts a background thread that reverse-geocodes it and stores the first address
 * found. Stopping removes the callback and clears the client, request, geocoder and cached values,
 * so the next start builds them again. Location, address and geocoder fields are read and written
 * under the instance lock.
 */
package es.ralrovio.aprimatictools.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class ACLocationManager {

    //region Variables

    private static ACLocationManager instance = null;

    /**
     * Created on first start and set back to null by stopLocationUpdates.
     */
    private FusedLocationProviderClient ACFusedLocationProviderClient;

    private LocationRequest ACLocationRequest;

    private final LocationCallback ACLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            // The update is ignored, keeping the previous fix.
            if (locationResult == null) {
                return;
            }

            Location LastLocation = locationResult.getLastLocation();
            setLastLocation(LastLocation);
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };

    private Location ACLastLocation;

    private Geocoder ACGeocoder;

    private Address ACLastAddress;

    //endregion

    //region Constructor

    private ACLocationManager() {
    }

    //endregion

    //region Static

    public static synchronized ACLocationManager getInstance() {
        if (instance == null) {
            instance = new ACLocationManager();
        }
        return instance;
    }

    public final synchronized void startLocationUpdates(Context Context) {
        // With neither permission granted, the call does nothing: no updates and no geocoder.
        if (ActivityCompat.checkSelfPermission(Context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            getFusedLocationProviderClient(Context).requestLocationUpdates(getLocationRequest(), ACLocationCallback, null /* Looper */);
            // This runs while the instance lock is held, and setLastLocation reads the geocoder
            // under the same lock, so a fix delivered early waits until the geocoder is set.
            if (ACGeocoder == null) {
                ACGeocoder = new Geocoder(Context, Locale.getDefault());
            }
        }
    }

    public final synchronized void stopLocationUpdates() {
        if (ACFusedLocationProviderClient != null) {
            ACFusedLocationProviderClient.removeLocationUpdates(ACLocationCallback);
        }

        // Everything is cleared, so getLastLocation and getLastAddress return null until a new fix
        // arrives.
        ACFusedLocationProviderClient = null;
        ACLocationRequest = null;
        ACLastLocation = null;
        ACLastAddress = null;
        // Clearing the geocoder also makes any geocoding thread still running drop its result,
        // because that thread compares its geocoder with this field.
        ACGeocoder = null;
    }

    //endregion

    //region Auxiliary

    private FusedLocationProviderClient getFusedLocationProviderClient(Context Context) {
        if (ACFusedLocationProviderClient == null) {
            ACFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(Context);
        }
        return ACFusedLocationProviderClient;
    }

    private LocationRequest getLocationRequest() {
        if (ACLocationRequest == null) {
            ACLocationRequest = new LocationRequest();
            // Updates are requested every 5000 ms but accepted as often as every 500 ms.
            ACLocationRequest.setInterval(5000);
            ACLocationRequest.setFastestInterval(500);
            ACLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return ACLocationRequest;
    }

    //endregion

    //region Set / Get

    private void setLastLocation(final Location lastLocation) {
        if (lastLocation != null) {
            final Geocoder geocoder;
            // The geocoder is copied under the lock so the worker thread uses the one current at
            // this fix, even if stop or a later start replaces it.
            synchronized (this) {
                ACLastLocation = lastLocation;
                geocoder = ACGeocoder;
            }

            // A fix that arrives with no geocoder set is treated as a logic error.
            if (geocoder == null) {
                throw new AssertionError("Invalid logic");
            }

            // Geocodificación inversa fuera del hilo del callback
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking lookup of at most one address. An IOException or an empty
                        // result leaves the previous address in place.
                        List<Address> addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            synchronized (ACLocationManager.this) {
                                // Stores the address only if the geocoder has not been replaced or
                                // cleared since this fix arrived.
                                if (ACGeocoder == geocoder) {
                                    ACLastAddress = addresses.get(0);
                                }
                            }
                        }
                    } catch (IOException e) {
                    }
                }
            }).start();
        }
    }

    /**
     * Null before the first fix and after stopLocationUpdates.
     */
    public final synchronized Location getLastLocation() {
        return ACLastLocation;
    }

    public final synchronized Address getLastAddress() {
        return ACLastAddress;
    }

    //endregion
}
