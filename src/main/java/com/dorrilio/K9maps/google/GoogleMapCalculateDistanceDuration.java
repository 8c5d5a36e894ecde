/*
 * Each getDuration call builds its own Volley queue and sends one uncached GET built from the two
 * points. Whether the answer or the error comes back, it calls showDuration exactly once on the
 * LocationDetail given at construction and then stops that queue. The callbacks run after
 * getDuration has returned, so the text always arrives later than the call.
 */
package com.dorrilio.K9maps.google;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorrilio.K9maps.LocationDetail;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks Google's Distance Matrix service for the driving time between two points and hands its text
 * to the calling screen.
 */
public class GoogleMapCalculateDistanceDuration {
    /**
     * The screen that is told the result; it is also the Context for each new request queue.
     */
    private final LocationDetail mActivity;

    public GoogleMapCalculateDistanceDuration(LocationDetail activity) {
        this.mActivity = activity;
    }

    /**
     * _type 1: the caller is LocationDetail, which takes the duration text in showDuration; "-"
     * when the request fails or the answer is not OK. The request queue is stopped once the
     * answer is in.
     */
    public void getDuration(LatLng _origin, LatLng _destination, int _type) {
        // Points go in as Java prints doubles, e.g. origins=13.75,100.52, and language=th asks for
        // the duration text in Thai.
        String _url = "https://maps.googleapis.com/maps/api/distancematrix/json?mode=driving&language=th"
                + "&origins=" + _origin.latitude + "," + _origin.longitude
                + "&destinations=" + _destination.latitude + "," + _destination.longitude;

        final RequestQueue _queue = Volley.newRequestQueue(mActivity);
        JsonObjectRequest _request = new JsonObjectRequest(Request.Method.GET, _url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String _duration = "-";
                        try {
                            // Only the first row's first element is read, which matches one origin
                            // and one destination. A top-level status other than OK keeps "-". An
                            // element without a duration object makes getJSONObject throw
                            // JSONException, which also leaves "-".
                            if (response.getString("status").equals("OK")) {
                                _duration = response.getJSONArray("rows").getJSONObject(0)
                                        .getJSONArray("elements").getJSONObject(0)
                                        .getJSONObject("duration").getString("text");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached whether parsing worked or not, so each request gives the screen
                        // one answer.
                        mActivity.showDuration(_duration);
                        _queue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mActivity.showDuration("-");
                        _queue.stop();
                    }
                });
        _request.setShouldCache(false);
        _queue.add(_request);
    }
}
