/*
 * Shows one location's details: its type, description, address, distance, travel duration, a
 * street view preview and a navigation button, plus a dialog for sending a free-text report.
 * onCreate binds widgets before reading the intent, because getBundle may fill the views at once.
 * When the duration extra is "0", getBundle asks GoogleMapCalculateDistanceDuration for a duration
 * instead of filling the screen. Views and listeners are set up only when setupEventWidget runs,
 * either from getBundle or from showDuration. Reports go out as a Volley POST, and the outcome is
 * shown in a custom toast.
 */
package com.dorrilio.K9maps;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorrilio.K9maps.google.GoogleMapAddress;
import com.dorrilio.K9maps.google.GoogleMapCalculateDistanceDuration;
import com.dorrilio.K9maps.google.GoogleNavigator;
import com.dorrilio.K9maps.utils.ControlProgress;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

import java.util.HashMap;
import java.util.Map;

public class LocationDetail extends AppCompatActivity {
    private double mLat;
    private double mLng;
    private double mCurrentLocationLat;
    private double mCurrentLocationLng;
    private ImageView mBackIm;
    private ImageView mReportIm;
    private TextView mTitleTv;
    /**
     * The street view preview; its panorama is fetched asynchronously in setupEventWidget.
     */
    private SupportStreetViewPanoramaFragment streetViewFragment;
    private LinearLayout googleStreetLy;
    private TextView mDetailLocationTv;
    private TextView mAddressTv;
    private TextView mDistanceTv;
    private TextView mDurationTv;
    private Button mNavigationBtn;
    private String mType;
    private String mLocationDetail;
    /**
     * The distance arrives already formatted as text; it is shown but not recomputed here.
     */
    private String mDistance;
    /**
     * Travel duration text, where "0" means it has not been computed yet.
     */
    private String mDuration;

    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        getSupportActionBar().hide();
        bindWidget();
        getBundle();
    }

    private void getBundle() {
        Bundle _bundle = getIntent().getExtras();

        mLat = _bundle.getDouble("lat");
        mLng = _bundle.getDouble("lng");
        mCurrentLocationLat = _bundle.getDouble("current_location_lat");
        mCurrentLocationLng = _bundle.getDouble("current_location_lng");
        mType = _bundle.getString("type");
        mLocationDetail = _bundle.getString("detail");
        mDistance = _bundle.getString("distance");
        mDuration = _bundle.getString("duration");

        // The duration extra must be present, because equals is called on it. With "0" the screen
        // stays unfilled and without listeners here. The calculator is given this activity, the
        // current and target positions, and 1.
        if(mDuration.equals("0")){
            new GoogleMapCalculateDistanceDuration(this).getDuration(new LatLng(mCurrentLocationLat, mCurrentLocationLng), new LatLng(mLat, mLng), 1);
        }else{
            setupEventWidget();
        }

    }

    //intent to streetview
    private void intentGoogleStreetView() {
        startActivity(new Intent(getApplicationContext(), GoogleMapStreet.class)
                .putExtra("lat", mLat)
                .putExtra("lng", mLng)
        );
    }

    // set streetview desplay
    private void showStreetView(LatLng latLng, StreetViewPanorama streetViewPanorama) {
        // If the panorama is null, the preview is left as it is.
        if (streetViewPanorama != null) {
            // Starts from the panorama's current camera and resets tilt, zoom and bearing to 0.
            // The change is applied at once with a 0 ms animation.
            StreetViewPanoramaCamera.Builder builder = new StreetViewPanoramaCamera.Builder(streetViewPanorama.getPanoramaCamera());
            builder.tilt(0);
            builder.zoom(0);
            builder.bearing(0);
            streetViewPanorama.animateTo(builder.build(), 0L);
            // Moves to the nearest panorama within 300 metres of the target.
            streetViewPanorama.setPosition(latLng, 300);
            streetViewPanorama.setStreetNamesEnabled(true);
        }
    }

    public void showDuration(String _duration) {
        // Stores the duration and only then builds the screen, so the duration label shows this
        // value.
        mDuration = _duration;

        setupEventWidget();
    }

    /**
     * Fills the texts and sets every listener. It runs again on each showDuration call, which
     * repeats the address lookup and replaces the listeners.
     */
    private void setupEventWidget() {

        mTitleTv.setText(mType);


        // An empty description shows "-". The detail extra must not be null, because length() is
        // called on it.
        if(mLocationDetail.length()>0){
            mDetailLocationTv.setText(mLocationDetail);
        }else{
            mDetailLocationTv.setText("-");
        }

        // The address is looked up from the target coordinates, not from the current position.
        mAddressTv.setText(GoogleMapAddress.getAddress(this, mLat, mLng));
        mDistanceTv.setText("ระยะทาง: " + mDistance);
        mDurationTv.setText("ระยะเวลา: " + mDuration);

        mBackIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                onBackPressed();
            }
        });


        mReportIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogReport();
            }
        });

        // The panorama arrives later through this callback, which places it on the target.
        streetViewFragment.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
                showStreetView(new LatLng(mLat, mLng), streetViewPanorama);
            }
        });

        googleStreetLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentGoogleStreetView();
            }
        });

        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates are passed as strings, so 13.75 becomes "13.75".
                new GoogleNavigator().showDialogNavigator(
                        LocationDetail.this,
                        String.valueOf(mLat),
                        String.valueOf(mLng));
            }
        });

    }

    private void showDialogReport() {

        final Dialog _dialog = new Dialog(this);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.setContentView(R.layout.activity_dialog_report);
        // From here mBackIm refers to the dialog's close button. The screen's back image keeps the
        // listener already set on it.
        mBackIm = _dialog.findViewById(R.id.btnClose);
        mBackIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                _dialog.cancel();
            }
        });

        final EditText _editText = _dialog.findViewById(R.id.editText);

        _editText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.editText) {
                    // While the finger is down, the enclosing views may not take over the gesture,
                    // so the field can scroll inside the dialog. On ACTION_UP they may intercept
                    // again. Masking with ACTION_MASK drops the pointer index bits.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()&MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText handle the touch as usual.
                return false;
            }
        });


        Button btnSend = _dialog.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // At least two characters are needed; a single character does nothing and the
                // dialog stays open. The dialog closes right after the request is queued, before
                // any answer arrives.
                if(_editText.getText().length()>1){
                    setReportDatabase(_editText.getText().toString());
                    _dialog.cancel();
                }
            }
        });

        _dialog.show();
    }

    /**
     * Posts the report as the form fields main=report and detail. Caching is off so each send
     * reaches the server. A new request queue is created for each report and stopped once its
     * answer is in.
     */
    private void setReportDatabase(final String _detail) {

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.report-service.example/android/set9map.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any non-error response counts as success, whatever its body says.
                        showToast("ส่งข้อมูลสำเร็จ");
                        ControlProgress.hideDialog();
                        requestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports HTTP error statuses, timeouts and connection failures
                        // here.
                        showToast("ส่งข้อมูลไม่สำเร็จ");
                        ControlProgress.hideDialog();
                        requestQueue.stop();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("main", "report");
                params.put("detail", _detail);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }

    private void showToast(String _msg) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflates the custom toast layout, passing the view found as R.id.toast_layout_root in
        // this activity as its root.
        View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_layout_root));

        TextView text = layout.findViewById(R.id.text);
        text.setText(_msg);


        Toast toast = new Toast(this);
        // Centred vertically, then shifted 500 pixels down.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 500);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();



        // Calls show again on each one-second tick over five seconds, starting right away.
        // onFinish does nothing.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                toast.show();
            }
            public void onFinish() {}
        }.start();

    }

    private void bindWidget() {
        mBackIm = findViewById(R.id.backIm);
        mTitleTv = findViewById(R.id.titleTv);
        mReportIm = findViewById(R.id.reportIm);
        // If the layout has no fragment with this id, this gives null and the street view setup
        // later throws.
        streetViewFragment = (SupportStreetViewPanoramaFragment)
                getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
        googleStreetLy = findViewById(R.id.googleStreetLy);

        mDetailLocationTv = findViewById(R.id.detailLocationTv);
        mAddressTv = findViewById(R.id.addressTv);
        mDistanceTv = findViewById(R.id.distanceTv);
        mDurationTv = findViewById(R.id.durationTv);
        mNavigationBtn = findViewById(R.id.navigationBtn);
        mScrollView = findViewById(R.id.ScrollView);

        // Hides both scroll bars of the outer scroll view.
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setHorizontalScrollBarEnabled(false);
    }
}
