/*
 * Hides the action bar, reads the point once in onCreate and passes it to the layout's street view
 * fragment. The panorama is moved there only when the fragment's callback runs, and that callback
 * closes over the final local point rather than a field on the activity.
 */
package com.dorrilio.K9maps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

/**
 * Full-screen street view of the "lat" and "lng" extras.
 */
public class GoogleMapStreet extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_street);
        getSupportActionBar().hide();
        // A missing extra reads as 0, so without both extras the view opens at 0,0.
        final LatLng _latLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        ((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
                    @Override
                    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
                        // The radius is in metres: the panorama shown is the one nearest the point
                        // within 300 m.
                        streetViewPanorama.setPosition(_latLng, 300);
                        streetViewPanorama.setStreetNamesEnabled(true);
                    }
                });
    }
}
