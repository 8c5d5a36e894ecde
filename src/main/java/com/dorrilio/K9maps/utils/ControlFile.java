/*
 * Stores and reads two small text files in the app's private storage, one for home data and one
 * for settings. getFile picks a file by section name and reads all of it, while setFile and
 * setSetting each overwrite one of those files, so a read returns whatever the last matching write
 * stored.
 */
package com.dorrilio.K9maps.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ControlFile {

    /**
     * File names inside the app's private directory, fixed by the constructor.
     */
    private final String mSetting, mHome;
    /**
     * Characters read per chunk, so a 250-character file arrives as 100, 100 and 50.
     */
    private final int mReadSize;

    public ControlFile() {
        mSetting = "setting_9maps.txt";
        mHome = "home_9maps.txt";
        mReadSize = 100;
    }


    /**
     * Reads the whole file for "setting" or "home"; on an IOException, such as a file never
     * written, it returns the text "not found" instead.
     */
    public String getFile(Context context, String section) {
        String file = null;
        String readString = "";

        try {
            FileInputStream inputStream = null;

            switch (section) {
                case "setting":
                    file = mSetting;
                    break;
                case "home":
                    file = mHome;
                    break;
            }

            inputStream = context.openFileInput(file);
            InputStreamReader isr = new InputStreamReader(inputStream);
            char[] inputBuffer = new char[mReadSize];
            int charRead;
            // read returns -1 at end of stream, which ends the loop; only the first charRead
            // characters of each chunk are appended, so leftover buffer slots are skipped.
            while ((charRead = isr.read(inputBuffer)) > 0) {
                readString += String.copyValueOf(inputBuffer, 0, charRead);
                inputBuffer = new char[mReadSize];

            }
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();

            readString = "not found";
        }

        return readString;
    }

    public void setFile(Context context, String text) {
        FileOutputStream fOut = null;
        try {
            // MODE_PRIVATE replaces any earlier content rather than appending to it.
            fOut = context.openFileOutput(mHome, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(text);
            osw.flush();
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two values are joined with no separator, so "1" and "15" are stored as "115" and a
     * reader must know each part's length.
     */
    public void setSetting(Context context, String traffic, String zoom) {
        FileOutputStream fOut = null;
        try {
            fOut = context.openFileOutput(mSetting, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(traffic + zoom);
            osw.flush();
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
