// Stand-in for Google Play services' maps class of this name (not served): zoom, tilt and bearing of
// a street view, and the Builder that K9maps uses to change them.
package com.google.android.gms.maps.model;

public class StreetViewPanoramaCamera {
    public final float zoom;
    public final float tilt;
    public final float bearing;

    /**
     * Keeps values as given, where the real class normalizes bearing to 0–360 and rejects tilt
     * outside ±90.
     */
    public StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static class Builder {
        private float mZoom, mTilt, mBearing;

        public Builder(StreetViewPanoramaCamera camera) {
            mZoom = camera.zoom;
            mTilt = camera.tilt;
            mBearing = camera.bearing;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public Builder tilt(float tilt) {
            mTilt = tilt;
            return this;
        }

        public Builder bearing(float bearing) {
            mBearing = bearing;
            return this;
        }

        public StreetViewPanoramaCamera build() {
            return new StreetViewPanoramaCamera(mZoom, mTilt, mBearing);
        }
    }
}
