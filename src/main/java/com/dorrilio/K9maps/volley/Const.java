/*
 * Holds the server addresses the app calls: one for posting data and four query URLs for markers,
 * server status, webboard and version.
 */
package com.dorrilio.K9maps.volley;

import java.util.Random;

public class Const {

    public static final String mSetDatabase = "https://www.mapservice.example/android/set9map.php";

    /**
     * The random number from 1 to 5000 is computed once when the class loads, so each URL keeps
     * the same value for the rest of the process.
     */
    public static final String mGetDatabaseMarker = "https://www.mapservice.example/android/get9map.php?main=location_maps&ramdom=" + randomNumber();

    public static final String mGetDatabaseStausServer = "https://www.mapservice.example/android/get9map.php?main=status_server&ramdom=" + randomNumber();

    public static final String mGetDatabaseWebboard = "https://www.mapservice.example/android/get9map.php?main=webboard_new&ramdom=" + randomNumber();

    public static final String mGetDatabaseVersion = "https://www.mapservice.example/android/get9map.php?main=version&ramdom=" + randomNumber();



    private static int randomNumber(){
        return new Random().nextInt(5000) + 1;
    }


}
