// Stand-in for the outside location library "SmartLocation" (io.nlopez.smartlocation), which no
// registry serves: the callback that receives a location fix. Written from the app's callers only.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
