// Stand-in for Google Play services' maps class of this name (not served): renders nothing, but
// keeps the position, radius, camera and street-names flag that K9maps sets, for a reader to see.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public class StreetViewPanorama {
    public LatLng position;
    public int radius;
    public boolean streetNamesEnabled;
    private StreetViewPanoramaCamera mCamera = new StreetViewPanoramaCamera(0, 0, 0);

    public StreetViewPanoramaCamera getPanoramaCamera() {
        return mCamera;
    }

    /**
     * Sets the camera at once and ignores duration; the real panorama animates over that many
     * milliseconds.
     */
    public void animateTo(StreetViewPanoramaCamera camera, long duration) {
        mCamera = camera;
    }

    public void setPosition(LatLng position, int radius) {
        this.position = position;
        this.radius = radius;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }
}
