// Stand-in for the outside location library "SmartLocation" (io.nlopez.smartlocation), which no
// registry serves. A device stand-in: location().start(listener) hands the listener the device's
// last known location from android.location.LocationManager (GPS provider, then NETWORK),
// synchronously on the caller's thread. If none is known, or permission is missing, the listener
// is not called. It does not request updates, use Play Services, or geocode; stop() therefore has
// nothing to end. Written from the app's callers only.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class SmartLocation {

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {

        private static final String[] PROVIDERS = {
                LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER
        };

        private final Context context;

        LocationControl(Context context) {
            this.context = context;
        }

        /** Calls the listener once with the last known location, if there is one. */
        public void start(OnLocationUpdatedListener listener) {
            if (listener == null || context == null) {
                return;
            }
            LocationManager manager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            for (String provider : PROVIDERS) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    location = null;
                } catch (IllegalArgumentException e) {
                    // Unknown provider on this device.
                    location = null;
                }
                if (location != null) {
                    listener.onLocationUpdated(location);
                    return;
                }
            }
        }

        /** Ends the updates start() asked for: none are kept running here. */
        public void stop() {
        }
    }
}
