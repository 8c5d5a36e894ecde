// Stand-in for Google Play services' maps fragment of this name (not served): a plain grey
// placeholder in place of the street view, and one StreetViewPanorama handed to each callback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama mPanorama = new StreetViewPanorama();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setText("Street View");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFF9E9E9E);
        placeholder.setTextColor(0xFFFFFFFF);
        return placeholder;
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        // Calls back at once, where the real fragment waits until the panorama is ready.
        callback.onStreetViewPanoramaReady(mPanorama);
    }
}
