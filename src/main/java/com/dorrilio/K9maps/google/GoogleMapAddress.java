/*
 * Reverse-geocodes a point for display: the platform Geocoder is asked for at most one address,
 * and that address's lines are joined into one string.
 */
package com.dorrilio.K9maps.google;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class GoogleMapAddress {

    /**
     * The address lines of the point from the device's geocoder, or "-" when it finds none or
     * fails.
     */
    public static String getAddress(Context context, double lat, double lng) {
        try {
            List<Address> _addresses = new Geocoder(context).getFromLocation(lat, lng, 1);
            if (_addresses == null || _addresses.isEmpty()) {
                return "-";
            }
            Address _address = _addresses.get(0);
            StringBuilder _text = new StringBuilder();
            // Indices run from 0 to getMaxAddressLineIndex inclusive, with one space between
            // lines, so lines "A" and "B" give "A B". An address without lines has -1 there and
            // gives an empty string.
            for (int i = 0; i <= _address.getMaxAddressLineIndex(); i++) {
                _text.append(i > 0 ? " " : "").append(_address.getAddressLine(i));
            }
            return _text.toString();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return "-";
        }
    }
}
