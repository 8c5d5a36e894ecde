/*
 * Robolectric tests of LocationDetail, opened for a temple at 0,0.18 seen from 0,0. They cover
 * what the screen shows at once, the duration fetched when the intent says "0", the street view,
 * the navigation chooser and the report dialog. Tests that need an answer start StandInServer, and
 * each test ends by stopping it and clearing its reports. Waiting is done by idling the main
 * looper, where Volley delivers. Tests that start no server see the failure paths.
 */
package com.dorrilio.K9maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LocationDetailTest {

    /** The host's geocoder, answering one address of two lines. */
    @Implements(Geocoder.class)
    public static class ShadowGeocoderWithAddress {
        /**
         * Answers the same address for any point, so addressTv must read its two lines joined by
         * one space.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "ถนนสุขุมวิท");
            address.setAddressLine(1, "กรุงเทพมหานคร");
            return Collections.singletonList(address);
        }
    }

    /**
     * Runs after every test, including those that never started the server, where stop does
     * nothing. Clearing reports keeps one test's reports out of the next test.
     */
    @After
    public void stopStandIn() {
        StandInServer.stop();
        StandInServer.reports.clear();
    }

    private static LocationDetail open(String duration, String detail) {
        // The destination is 0.18 degrees of longitude east of the current position on the
        // equator, about 20 km, which StandInServer times at 30 minutes.
        Intent intent = new Intent().putExtra("lat", 0.0).putExtra("lng", 0.18)
                .putExtra("current_location_lat", 0.0).putExtra("current_location_lng", 0.0)
                .putExtra("type", "วัด").putExtra("detail", detail).putExtra("distance", "2.5 กิโลเมตร")
                .putExtra("duration", duration);
        return Robolectric.buildActivity(LocationDetail.class, intent).setup().get();
    }

    private static String text(LocationDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, where Volley answers, until the condition holds or 10 s pass. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeping lets Volley's network thread finish, and idle() then runs the reply it posted
        // to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Opens the report dialog from the report icon, types the words and presses send. The dialog
     * is returned so a test can check whether it closed.
     */
    private static Dialog sendReport(LocationDetail activity, String words) {
        activity.findViewById(R.id.reportIm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(words);
        dialog.findViewById(R.id.btnSend).performClick();
        return dialog;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    @Config(shadows = ShadowGeocoderWithAddress.class)
    public void knownDurationSetsTheScreenUpAtOnce() {
        // A duration other than "0" is shown as given, with no request, and an empty detail shows
        // "-".
        LocationDetail activity = open("12 นาที", "");
        assertEquals("วัด", text(activity, R.id.titleTv));
        assertEquals("-", text(activity, R.id.detailLocationTv));
        assertEquals("ถนนสุขุมวิท กรุงเทพมหานคร", text(activity, R.id.addressTv));
        assertEquals("ระยะทาง: 2.5 กิโลเมตร", text(activity, R.id.distanceTv));
        assertEquals("ระยะเวลา: 12 นาที", text(activity, R.id.durationTv));
        assertTrue(activity.findViewById(R.id.navigationBtn).hasOnClickListeners());

        activity.findViewById(R.id.backIm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void durationZeroAsksTheDirectionsServer() throws Exception {
        StandInServer.start();
        LocationDetail activity = open("0", "ใกล้ตลาด");
        // The duration text stays empty until the answer or the error arrives.
        await(() -> text(activity, R.id.durationTv).length() > 0);
        assertEquals("ระยะเวลา: 30 นาที", text(activity, R.id.durationTv));
        assertEquals("ใกล้ตลาด", text(activity, R.id.detailLocationTv));
        // Without the shadow geocoder the address reads "-".
        assertEquals("-", text(activity, R.id.addressTv));
        assertTrue(activity.findViewById(R.id.navigationBtn).hasOnClickListeners());
    }

    @Test
    public void unreachableDirectionsServerGivesADash() throws Exception {
        // No server is started, so the request fails and the error path shows "-".
        LocationDetail activity = open("0", "");
        await(() -> text(activity, R.id.durationTv).length() > 0);
        assertEquals("ระยะเวลา: -", text(activity, R.id.durationTv));
    }

    @Test
    public void streetViewShowsThePointAndOpensFullScreen() {
        LocationDetail activity = open("5 นาที", "");
        // The fragment hands every callback the same panorama object, so keep reads what
        // LocationDetail set on it.
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        OnStreetViewPanoramaReadyCallback keep = p -> panorama[0] = p;
        ((SupportStreetViewPanoramaFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.streetviewpanorama)).getStreetViewPanoramaAsync(keep);
        // LocationDetail put the panorama at the destination with a 300-metre radius, the bearing
        // at 0 and street names on.
        assertEquals(0.18, panorama[0].position.longitude, 1e-9);
        assertEquals(300, panorama[0].radius);
        assertEquals(0, panorama[0].getPanoramaCamera().bearing, 0);
        assertTrue(panorama[0].streetNamesEnabled);

        // The street layout starts GoogleMapStreet. Building it from that intent checks that the
        // lat and lng extras it reads are the ones passed.
        activity.findViewById(R.id.googleStreetLy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleMapStreet.class.getName(), intent.getComponent().getClassName());
        // The new activity has its own fragment and panorama, so these values come from
        // GoogleMapStreet's own setPosition.
        GoogleMapStreet street = Robolectric.buildActivity(GoogleMapStreet.class, intent).setup().get();
        ((SupportStreetViewPanoramaFragment) street.getSupportFragmentManager()
                .findFragmentById(R.id.streetviewpanorama)).getStreetViewPanoramaAsync(keep);
        assertEquals(0.18, panorama[0].position.longitude, 1e-9);
        assertEquals(0.0, panorama[0].position.latitude, 1e-9);
    }

    @Test
    public void navigationStartsGoogleMapsOrNothing() {
        LocationDetail activity = open("5 นาที", "");
        activity.findViewById(R.id.navigationBtn).performClick();
        // Item 1 starts nothing; item 0 then starts a view intent built from the point's
        // coordinates.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.navigationBtn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("google.navigation:q=0.0,0.18", intent.getDataString());
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        StandInServer.start();
        LocationDetail activity = open("5 นาที", "");
        Dialog dialog = sendReport(activity, "ถนนปิด");
        // Send closes the dialog at once, before any answer arrives.
        assertFalse(dialog.isShowing());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("ส่งข้อมูลสำเร็จ", toastText());
        // The report goes as a form whose "main" field is "report" and whose "detail" field holds
        // the words.
        Map<String, String> report = StandInServer.reports.get(0);
        assertEquals("report", report.get("main"));
        assertEquals("ถนนปิด", report.get("detail"));
    }

    @Test
    public void shortReportSendsNothingAndCloseCancels() throws Exception {
        StandInServer.start();
        LocationDetail activity = open("5 นาที", "");
        // One letter is too short: nothing is sent and the dialog stays open.
        Dialog dialog = sendReport(activity, "ก");
        // Leaves time for a wrongly sent report to arrive, so an empty list shows that nothing was
        // sent.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertTrue(StandInServer.reports.isEmpty());

        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedReportSaysSo() throws Exception {
        // No server is running, so sending fails and the failure toast shows.
        LocationDetail activity = open("5 นาที", "");
        sendReport(activity, "ถนนปิด");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("ส่งข้อมูลไม่สำเร็จ", toastText());
    }
}
