/*
 * Robolectric tests of ListMarker. Each test starts the screen with MarkerLocation objects and the
 * user's position, then drives the sort dialog, the scroll-up and back icons and row taps;
 * StartExample also uses start. Rows are read by inflating each position with getView, so the
 * checks do not depend on which rows are on screen.
 */
package com.dorrilio.K9maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListMarkerTest {
    /**
     * 75 characters, more than the 60 a row shows whole, so this tests the cut to 58 characters
     * plus "...".
     */
    private static final String LONG_DETAIL = "0123456789012345678901234567890123456789012345678901234567890123456789abcde";

    /**
     * Latitude is 13.7 plus the distance, so rows differ in position and a tapped row can be
     * identified by its lat; distance 2.5 gives lat 16.2.
     */
    static MarkerLocation marker(String type, double distance, String detail) {
        MarkerLocation marker = new MarkerLocation();
        marker.setmType(type);
        marker.setmLat(13.7 + distance);
        marker.setmLng(100.5);
        marker.setmDistance(distance);
        marker.setmLocation_detail(detail);
        return marker;
    }

    static ListMarker start(MarkerLocation... markers) {
        ArrayList<MarkerLocation> data = new ArrayList<>();
        for (MarkerLocation marker : markers) {
            data.add(marker);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListMarker.class)
                .putParcelableArrayListExtra("data", data)
                .putExtra("currentLatitude", 13.75)
                .putExtra("currentLongitude", 100.52);
        // Takes the activity through create, start and resume and makes it visible, so the list
        // lays out child rows that performItemClick and getChildAt can reach.
        return Robolectric.buildActivity(ListMarker.class, intent).setup().visible().get();
    }

    static ListView list(ListMarker activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    static TextView rowText(ListMarker activity, int position, int id) {
        ListView listView = list(activity);
        return (TextView) listView.getAdapter().getView(position, null, listView).findViewById(id);
    }

    /**
     * Item 0 sorts by type, 1 by distance, and 2 leaves the list as it is. Checking that item 1
     * reads "ระยะทาง" catches a change in the dialog's order before a click lands on the wrong
     * item.
     */
    private static ListMarker sortWith(ListMarker activity, int item) {
        activity.findViewById(R.id.sortIm).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ระยะทาง", shadowOf(dialog).getItems()[1].toString());
        shadowOf(dialog).clickOnItem(item);
        return activity;
    }

    static MarkerLocation withoutDistance(String type) {
        MarkerLocation marker = marker(type, 0, "x");
        marker.setmDistance(null);
        return marker;
    }

    @Test
    public void showsHeaderAndOneRowPerMarker() {
        ListMarker activity = start(marker("ร้านอาหาร", 0.3, LONG_DETAIL), marker("ปั๊มน้ำมัน", 2.5, ""),
                marker("วัด", 0.35, LONG_DETAIL.substring(0, 60)), marker("ตลาด", 0.0, "x"), marker("โรงเรียน", 1.0, "x"),
                marker("สวน", -0.1, "x"), withoutDistance("บ้าน"));

        assertEquals("7 รายการสถานที่", ((TextView) activity.findViewById(R.id.headTv)).getText().toString());
        assertEquals(7, list(activity).getAdapter().getCount());
        assertEquals("ประเภท: ร้านอาหาร", rowText(activity, 0, R.id.typeTv).getText().toString());
        // Row 0's long detail is cut, row 1's empty detail hides the view, and row 2's 60
        // characters show whole.
        assertEquals(LONG_DETAIL.substring(0, 58) + "...", rowText(activity, 0, R.id.locationDetailTv).getText().toString());
        assertEquals(View.GONE, rowText(activity, 1, R.id.locationDetailTv).getVisibility());
        assertEquals(LONG_DETAIL.substring(0, 60), rowText(activity, 2, R.id.locationDetailTv).getText().toString());
        // These are the exact texts for each distance: 0.3 km shows as 300 เมตร, 2.5 as 2.5
        // กิโลเมตร, 1.0 as 1 กิโลเมตร, and a null distance as "-". Any change to that formatting
        // must update this table.
        String[] distances = {"300 เมตร", "2.5 กิโลเมตร", "-", "10 เมตร", "1 กิโลเมตร", "-", "-"};
        for (int i = 0; i < distances.length; i++) {
            assertEquals("ระยะทาง: " + distances[i], rowText(activity, i, R.id.distanceTv).getText().toString());
        }
    }

    @Test
    public void sortsByTypeOrDistanceBehindAProgressDialog() {
        // Sorting ข, ง, ค, ก by type gives ก, ข, ค, ง.
        ListMarker activity = sortWith(start(marker("ข", 0.1, "x"), withoutDistance("ง"), marker("ค", 0.3, "x"), marker("ก", 2.0, "x")), 0);
        assertEquals("ประเภท: ก", rowText(activity, 0, R.id.typeTv).getText().toString());
        assertEquals("ประเภท: ง", rowText(activity, 3, R.id.typeTv).getText().toString());
        // The sort runs behind a progress dialog, which must be dismissed once the list is back.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // By distance the order is 0.1, 0.3 and 2.0 km, with the null-distance ง still last.
        sortWith(activity, 1);
        assertEquals("ระยะทาง: 100 เมตร", rowText(activity, 0, R.id.distanceTv).getText().toString());
        assertEquals("ระยะทาง: 2.0 กิโลเมตร", rowText(activity, 2, R.id.distanceTv).getText().toString());
        assertEquals("ประเภท: ง", rowText(activity, 3, R.id.typeTv).getText().toString());
    }

    @Test
    public void cancelLeavesTheListAlone() {
        ListMarker activity = start(marker("ข", 0.1, "x"), marker("ก", 2.0, "x"));
        ListAdapter adapter = list(activity).getAdapter();
        // Item 2 must neither sort nor replace the adapter, so the same object stays and ข is
        // still first.
        sortWith(activity, 2);
        assertSame(adapter, list(activity).getAdapter());
        assertEquals("ประเภท: ข", rowText(activity, 0, R.id.typeTv).getText().toString());
    }

    @Test
    public void scrollUpShowsPastRowSixAndGoesBackToTop() {
        MarkerLocation[] markers = new MarkerLocation[40];
        for (int i = 0; i < markers.length; i++) {
            markers[i] = marker("type " + i, i, "detail");
        }
        ListMarker activity = start(markers);
        View scrollUp = activity.findViewById(R.id.scrollUpIm);
        ListView listView = list(activity);

        // With row 6 first the button stays hidden; it shows only once the first visible row is
        // past 6.
        listView.setSelection(6);
        // Runs the layout and scroll callbacks that the selection posted before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, listView.getFirstVisiblePosition());
        assertEquals(View.INVISIBLE, scrollUp.getVisibility());

        listView.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scrollUp.getVisibility());

        scrollUp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, listView.getFirstVisiblePosition());
        assertEquals(View.INVISIBLE, scrollUp.getVisibility());
    }

    @Test
    public void backClosesTheScreen() {
        ListMarker activity = start(marker("ก", 0.1, "x"));
        activity.findViewById(R.id.backIm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedRowAfterSortOpensItsLocation() {
        // After the type sort the rows are ก, ข and ค. Tapping position 1 must open ข, so the tap
        // has to read the sorted list rather than the intent's order.
        ListMarker activity = sortWith(start(marker("ข", 2.5, "ใกล้ตลาด"), withoutDistance("ค"), marker("ก", 0.4, "")), 0);
        ListView listView = list(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        listView.performItemClick(listView.getChildAt(1), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("ข", intent.getStringExtra("type"));
        assertEquals("ใกล้ตลาด", intent.getStringExtra("detail"));
        assertEquals("2.5 กิโลเมตร", intent.getStringExtra("distance"));
        // "0" tells LocationDetail to fetch the duration itself.
        assertEquals("0", intent.getStringExtra("duration"));
        // 16.2 is 13.7 plus ข's 2.5 from marker; the current position is the one start put in the
        // intent.
        assertEquals(16.2, intent.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(100.5, intent.getDoubleExtra("lng", 0), 1e-9);
        assertEquals(13.75, intent.getDoubleExtra("current_location_lat", 0), 1e-9);
        assertEquals(100.52, intent.getDoubleExtra("current_location_lng", 0), 1e-9);

        listView.performItemClick(listView.getChildAt(2), 2, 2);
        // Position 2 is ค, whose null distance is passed on as "-".
        assertEquals("-", shadowOf(activity).getNextStartedActivity().getStringExtra("distance"));
    }
}
