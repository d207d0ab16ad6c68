/*
 * Static logging helper whose d overloads, logIfDebug and writeIfDebug do nothing, so only write
 * produces output. write picks a route from a level held in a static field. That level is set
 * through setLogLevel or, on the first write while it is unset, read from the "PREFERENCES" shared
 * preferences with NO_LOG as the default. USB_LOG sends the message to Logcat under DEFAULT_TAG,
 * while FILE_LOG appends a timestamped entry to Log.txt in the app's files directory and also
 * echoes it to Logcat.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {
    
    public static final String DEFAULT_TAG="TAG";
    public static final int NO_LOG=0;
    public static final int USB_LOG=1;
    public static final int FILE_LOG=2;
    public static final String LOG_LEVEL_STRING="LOG_LEVEL";
    private static Integer logLevel;

    public static void d(String log){
        logIfDebug(log);
    }

    // joins both parameters separated by a |
    public static void d(String tag, String log){
        logIfDebug(tag + " | " + log);
    }

    public static void d(String log, Context context) {
        logIfDebug(log);
    }


    // debug logging is disabled
    public static void logIfDebug(String log) {
    }

    // debug file logging is disabled
    public static void writeIfDebug(String log, Context context){
    }

    public static void setLogLevel(Integer level){
        logLevel=level;
    }


    public static void write(String log, Context context){
        try{

            // Preferences are read only while the level is unset, so later changes to the stored
            // value are not seen unless setLogLevel is called, for example with null to force a
            // reread.
            if(logLevel==null){
                SharedPreferences sharedPreferences =  context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
                logLevel=sharedPreferences.getInt(LOG_LEVEL_STRING,NO_LOG);
            }
            // Levels other than the three constants match no case and write nothing.
            switch(logLevel){
                case NO_LOG:
                    return;
                case USB_LOG:
                    Log.d(DEFAULT_TAG,log);
                    break;
                case FILE_LOG:
                    Date date = Calendar.getInstance().getTime();
                    // timestamp prefix for each entry
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    String formattedDate = df.format(date);

                    String entry=formattedDate+ "\n" +
                            log + "\n\n";

                    final String FILENAME = "Log.txt";
                    final int FILESIZE = 100000; //bytes
                    File dir = context.getFilesDir();
                    File file = new File(dir, FILENAME);

                    // Past FILESIZE, a 44-byte stop notice is written in place of the entry; at
                    // 100030 bytes the file grows to 100074, which is above FILESIZE+50, so later
                    // calls return without writing while the file stays that size.
                    if(file.length()>FILESIZE){
                        if(file.length()>FILESIZE+50){
                            return;
                        }
                        entry= "LOGGING STOPPED - MAXIMUM FILE SIZE EXCEEDED";
                    }

                    // Opened in append mode on each call, so earlier entries are kept.
                    FileOutputStream outputStream = new FileOutputStream(file,true);
                    outputStream.write(entry.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    Log.d(DEFAULT_TAG,log);
            }
        } catch(Exception e){
            // Any exception, such as an I/O failure or a missing context, is swallowed here so it
            // does not reach the caller.
            e.printStackTrace();
            logIfDebug("error MyLog.write()");
        }
    }
}
