/*
 * Reads the marker file and launches ListMarker through ListMarkerTest.start. It then prints the
 * header and, for each row, each visible text, with the type flush left and the detail and
 * distance indented by four spaces.
 */
package com.dorrilio.K9maps;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example, not part of the test run: does the host's part, launching ListMarker with the
 * markers of the file named by -Dmarkers (a line each: type, lat, lng, distance, detail), and prints
 * what the screen shows. Run: mvn -q test -Dtest=StartExample -Dmarkers=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        List<MarkerLocation> markers = new ArrayList<>();
        // Blank lines are skipped. With -Dmarkers unset, Paths.get gets null and throws.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("markers")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // A limit of 5 keeps commas inside the detail: "วัด,13.7,100.5,0.3,near a, b" gives
            // the detail "near a, b".
            String[] field = line.split(",", 5);
            MarkerLocation marker = new MarkerLocation();
            marker.setmType(field[0].trim());
            marker.setmLat(Double.valueOf(field[1].trim()));
            marker.setmLng(Double.valueOf(field[2].trim()));
            // The first four fields must be present and numeric where parsed; only the detail may
            // be left out, which gives an empty detail.
            marker.setmDistance(Double.valueOf(field[3].trim()));
            marker.setmLocation_detail(field.length > 4 ? field[4].trim() : "");
            markers.add(marker);
        }
        ListMarker activity = ListMarkerTest.start(markers.toArray(new MarkerLocation[0]));
        System.out.println(((TextView) activity.findViewById(R.id.headTv)).getText());
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        for (int i = 0; i < listView.getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            for (int id : new int[]{R.id.typeTv, R.id.locationDetailTv, R.id.distanceTv}) {
                TextView text = (TextView) row.findViewById(id);
                // A hidden view, such as the one for an empty detail, is not printed.
                if (text.getVisibility() == View.VISIBLE) {
                    System.out.println((id == R.id.typeTv ? "" : "    ") + text.getText());
                }
            }
        }
    }
}
