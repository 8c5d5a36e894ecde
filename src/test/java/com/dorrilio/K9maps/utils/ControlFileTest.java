/*
 * Checks that ControlFile keeps the home text and the setting in files read back by the names
 * "home" and "setting", and that an unwritten file reads "not found". Each Robolectric test starts
 * with a fresh application, so the second test sees no files.
 */
package com.dorrilio.K9maps.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlFileTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ControlFile mControlFile = new ControlFile();

    @Test
    public void homeAndSettingRoundTripInTheirOwnFiles() {
        mControlFile.setFile(mContext, "13.75,100.52");
        // The two setting values are stored run together: "1" and "15" read back as "115".
        mControlFile.setSetting(mContext, "1", "15");
        assertEquals("13.75,100.52", mControlFile.getFile(mContext, "home"));
        assertEquals("115", mControlFile.getFile(mContext, "setting"));

        // 250 characters; rewriting home must replace it whole and leave the setting file alone.
        String longHome = new String(new char[250]).replace('\0', 'x');
        mControlFile.setFile(mContext, longHome);
        assertEquals(longHome, mControlFile.getFile(mContext, "home"));
        assertEquals("115", mControlFile.getFile(mContext, "setting"));
    }

    @Test
    public void missingFileReadsNotFound() {
        assertEquals("not found", mControlFile.getFile(mContext, "home"));
        assertEquals("not found", mControlFile.getFile(mContext, "setting"));
    }
}
