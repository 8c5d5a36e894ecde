/*
 * Adapts a list of MarkerLocation to list rows that show type, shortened description and formatted
 * distance. The list is held, not copied, so rows follow its current order. Each position gets its
 * own view type, which ties a recycled row to the same position.
 */
package com.dorrilio.K9maps;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MapsCustomListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Backing list shared with the caller. Its size when the adapter is set bounds the view types.
     */
    private List<MarkerLocation> mItems;

    public MapsCustomListAdapter(Activity activity, List<MarkerLocation> items) {
        this.mActivity = activity;
        this.mItems = items;
    }

    @Override
    public int getViewTypeCount() {
        // one view type per row; a list view needs at least one
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Each row is its own type. Positions must stay below the type count read when the adapter
        // was set, so a list that grows needs a new adapter.
        return position;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int location) {
        return mItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {


        // The inflater is fetched from the activity on first use.
        if (mInflater == null) {
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Rows are reused only for the same position, so a row hidden with GONE is reused only for
        // that same empty description.
        if (_convertView == null) {
            // Inflated with no parent, so the root's layout attributes from the XML are not
            // applied against the list.
            _convertView = mInflater.inflate(R.layout.activity_row_marker, null);
        }

        TextView _typeTv = _convertView.findViewById(R.id.typeTv);
        TextView _locationDetailTv = _convertView.findViewById(R.id.locationDetailTv);
        TextView _distanceTv = _convertView.findViewById(R.id.distanceTv);

        // getting marker data for the row
        final  MarkerLocation _item = mItems.get(_position);
        _typeTv.setText("ประเภท: " +  _item.getmType());
        // The description must not be null. Text longer than 60 characters is cut to the first 58
        // plus "...", so 61 characters show as 58 plus the dots, while exactly 60 shows whole.
        if(_item.getmLocation_detail().length()>0){
            if(_item.getmLocation_detail().length()>60){
                _locationDetailTv.setText( _item.getmLocation_detail().substring(0, 58) +"..." );
            }else{
                _locationDetailTv.setText(_item.getmLocation_detail());
            }

        }else{
            _locationDetailTv.setVisibility(View.GONE);
        }
        _distanceTv.setText("ระยะทาง: " + setUpDistance(_item.getmDistance()));

        return _convertView;
    }

    //set Distance Text
    private String setUpDistance(Double _distance) {
        String _return="";
        // Same rules as ListMarker's copy: only exact tenths up to 1.0 match, so 0.4 gives "400
        // เมตร" and 0.45 gives "-". Above 1 the number is printed with "กิโลเมตร". Keep both
        // copies in step. A null distance gives "-".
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
}
