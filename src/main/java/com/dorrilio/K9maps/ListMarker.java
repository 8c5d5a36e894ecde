/*
 * Shows the marker locations passed in by intent as a list, with a header giving their count.
 * onCreate must read the intent before binding widgets and wiring listeners, because the header
 * text and the row clicks read mMarkerLocation. The sort dialog reorders mMarkerLocation in place,
 * then a fresh adapter is built over a field-by-field copy in the same order. Tapping a row opens
 * LocationDetail with the caller's current position, the row's fields, a formatted distance and a
 * duration of "0".
 */
package com.dorrilio.K9maps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilio.K9maps.utils.ControlProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListMarker extends AppCompatActivity{
    /**
     * Markers from the intent's "data" extra. The dialog sorts this list in place, and tapped rows
     * are looked up in it by position, so its order must match what the adapter shows.
     */
    private ArrayList<MarkerLocation> mMarkerLocation;
    private MapsCustomListAdapter mAdapter;
    private TextView mHeadTv;
    private ImageView mBackIm;
    private ImageView mSortIm;
    private ImageView mScrollUpIm;
    private ListView mListView;
    /**
     * Dialog items for type, distance and cancel. Their indices are the cases handled in
     * showDialogSort.
     */
    private final String[] mLstsSort = {"ประเภท", "ระยะทาง", "ยกเลิก"};
    /**
     * Caller's current position, read from the intent and passed on unchanged to LocationDetail.
     */
    private double mCurrentLatitude;
    private double mCurrentLongitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_marker);
        getSupportActionBar().hide();
        getIntentData();
        bindWidget();
        setupEventWidget();
        setData();
    }

    private void getIntentData() {
        mMarkerLocation = getIntent().getParcelableArrayListExtra("data");
        // Bundle.getDouble returns 0.0 when a key is absent, so a missing position reads as 0,0.
        mCurrentLatitude = getIntent().getExtras().getDouble("currentLatitude");
        mCurrentLongitude = getIntent().getExtras().getDouble("currentLongitude");
    }

    public void setData() {
        // The adapter holds this same list, so rows show mMarkerLocation in its current order.
        mAdapter = new MapsCustomListAdapter(this, mMarkerLocation);
        mListView.setAdapter(mAdapter);
    }
//set Distance Text
    private String setUpDistance(Double _distance) {
        String _return="";
        // Distance is in kilometres. At or below 1, only exact tenths match, through their string
        // form: 0.3 gives "300 เมตร", 0.0 gives "10 เมตร", and 0.35 or any negative gives "-".
        // Above 1 the value is printed as is, so 2.5 gives "2.5 กิโลเมตร". A null distance gives
        // "-". Keep this identical to the adapter's copy.
        if(_distance == null){
            _return = "-";
        }else if(_distance <=1){
            switch (String.valueOf(_distance)) {
                case "0.0":
                    _return = "10 เมตร";
                    break;
                case "0.1":
                    _return = "100 เมตร";
                    break;
                case "0.2":
                    _return = "200 เมตร";
                    break;
                case "0.3":
                    _return = "300 เมตร";
                    break;
                case "0.4":
                    _return = "400 เมตร";
                    break;
                case "0.5":
                    _return = "500 เมตร";
                    break;
                case "0.6":
                    _return = "600 เมตร";
                    break;
                case "0.7":
                    _return = "700 เมตร";
                    break;
                case "0.8":
                    _return = "800 เมตร";
                    break;
                case "0.9":
                    _return = "900 เมตร";
                    break;
                case "1.0":
                    _return = "1 กิโลเมตร";
                    break;
                default:
                    _return = "-";
                    break;
            }
        }else{
            _return = _distance +" กิโลเมตร";
        }

        return _return;
    }

    private void showDialogSort() {
        new AlertDialog.Builder(this)
                .setTitle("เรียงลำดับ")
                .setItems(mLstsSort, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                // The sort changes mMarkerLocation itself, and sortData then
                                // rebuilds the adapter from it. Row clicks keep indexing the
                                // sorted list.
                                Collections.sort(mMarkerLocation, new SortTypeComparator(0));
                                sortData();
                                break;
                            case 1:
                                Collections.sort(mMarkerLocation, new SortTypeComparator(1));
                                sortData();
                                break;
                            // Cancel does no sorting; the dialog just closes below.
                            case 2:
                                break;
                        }
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Copies each marker into a new MarkerLocation in the order of mMarkerLocation and sets a new
     * adapter over the copy. Setting a new adapter also makes the list view read the adapter's
     * view type count again. The progress dialog is shown and hidden around the copy loop, on this
     * thread.
     */
    public void sortData() {
        ArrayList<MarkerLocation> _sortedList = new ArrayList<>();
        ControlProgress.showProgressDialogDonTouch(this);
        for (int i = 0; i < mMarkerLocation.size(); i++) {
            MarkerLocation item = new MarkerLocation();
            item.setmLat(mMarkerLocation.get(i).getmLat());
            item.setmLng(mMarkerLocation.get(i).getmLng());
            item.setmLocation_detail(mMarkerLocation.get(i).getmLocation_detail());
            item.setmDistance(mMarkerLocation.get(i).getmDistance());
            item.setmType(mMarkerLocation.get(i).getmType());
            _sortedList.add(item);
        }
        ControlProgress.hideDialog();

        //ListView
        mAdapter = new MapsCustomListAdapter(this, _sortedList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Sorts ascending, by type string or by distance. A null type throws; a null distance sorts
     * last.
     */
    public class SortTypeComparator implements Comparator<MarkerLocation> {

        //sorttype 0 = location type
        //sorttype 1 = location distance

        private int mSortType;

        public SortTypeComparator(int _sortType) {
            this.mSortType = _sortType;
        }

        @Override
        public int compare(MarkerLocation object1, MarkerLocation object2) {
            // Any sort type other than 0 sorts by distance. For example, distances 2.0 and null
            // compare as 2.0 against infinity, which gives a negative result, so the 2.0 marker
            // comes first.
            return mSortType == 0 ? object1.getmType().compareTo(object2.getmType()) : Double.compare(
                    object1.getmDistance() == null ? Double.POSITIVE_INFINITY : object1.getmDistance(),
                    object2.getmDistance() == null ? Double.POSITIVE_INFINITY : object2.getmDistance());
        }
    }

    private void setupEventWidget() {
        // The header shows the number of markers received, so 12 markers give "12 รายการสถานที่".
        mHeadTv.setText(mMarkerLocation.size() + " รายการสถานที่");

        mBackIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                onBackPressed();
            }
        });


        mSortIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogSort();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll-up image appears once the first visible row index passes 6, which is
                // from the eighth row on. It hides again near the top.
                if (firstVisibleItem > 6) {
                    mScrollUpIm.setVisibility(View.VISIBLE);
                } else {
                    mScrollUpIm.setVisibility(View.INVISIBLE);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The position indexes mMarkerLocation directly. It matches the displayed row
                // because sortData copies in the same order.
                final MarkerLocation _item = mMarkerLocation.get(position);

                startActivity(new Intent(getApplicationContext(), LocationDetail.class)
                        .putExtra("current_location_lat", mCurrentLatitude)
                        .putExtra("current_location_lng", mCurrentLongitude)
                        .putExtra("lat", _item.getmLat())
                        .putExtra("lng", _item.getmLng())
                        .putExtra("type", _item.getmType())
                        .putExtra("duration", "0")
                        .putExtra("distance", setUpDistance(_item.getmDistance()))
                        .putExtra("detail", _item.getmLocation_detail())
                );
            }
        });

        mScrollUpIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first row.
                mListView.setSelection(0);
            }
        });

    }

    private void bindWidget() {
        // Must run before setupEventWidget and setData, which use these views. Each id must exist
        // in activity_list_marker.
        mHeadTv = findViewById(R.id.headTv);
        mBackIm = findViewById(R.id.backIm);
        mSortIm = findViewById(R.id.sortIm);
        mListView = findViewById(R.id.listview);
        mScrollUpIm = findViewById(R.id.scrollUpIm);
    }

}
