/*
 * Static, stateless network helpers that each take a Context and log their outcome through Logger.
 * In the sending service, isOnWiFi decides whether to call requestWiFi, isOnWiFi is then polled
 * until WiFi appears or the wait ends, and logNetInfo records signal strength afterwards. isOnline
 * probes reachability with a short TCP connect, and doze blocks the calling thread for a set time.
 */
package com.GALBERIO.UDP_Widget.MyNetwork;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetHelpers
{
    @SuppressLint("MissingPermission")
    public static void logNetInfo(Context c)
    {
        WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // RSSI is in dBm; calculateSignalLevel buckets it into levels 0 to 4 when asked for 5
        // levels.
        int rssi = wifiManager.getConnectionInfo().getRssi();
        Logger.write("WiFi RSSI: " + rssi + " Level " + WifiManager.calculateSignalLevel(rssi, 5) + " out of 5.", c);
    }

    /**
     * Checks for WiFi connection
     *
     * @param c Context
     * @return T when device is on WiFi
     */
    public static boolean isOnWiFi(Context c)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); // active network
            // All three checks must pass: a connected active network whose type is WiFi.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                // device is connected to wifi
                Logger.write("Device is on WiFi", c);
                return true;
            } else throw new Exception();
        } catch (Exception e)
        {
            // just warning
            Logger.write("Device is not on WiFi", c);
            return false;
        }
    }

    public static boolean isOnline(Context c)
    {
        try
        {
            Socket sock = new Socket();
            // Any IOException, including the 1500 ms connect timeout, makes the method report the
            // device as offline.
            sock.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
            sock.close();
            Logger.write("device is online", c);
            return true;
        } catch (IOException e)
        {
            Logger.write("device is not online", c);
            return false;
        }
    }

    public static void requestWiFi(final Context c)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // On API 23 and above, a null network means the default network is reported as lacking
            // connectivity.
            connectivityManager.reportNetworkConnectivity(null, false); // report the default network as having no connectivity
        }

        WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The boolean only reflects whether the enable call was accepted, not whether WiFi is
        // connected.
        boolean wifiEnabled = wifiManager.setWifiEnabled(true);
        if (wifiEnabled)
        {
            Logger.write("WiFi requested from system", c);
        } else Logger.write("Could not request WiFi from system", c);


        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);


        // The requestNetwork overload with a timeout needs API 26, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback()
            {
                @Override
                public void onAvailable(Network network)
                {
                    super.onAvailable(network);
                }

                @Override
                public void onUnavailable()
                {
                    super.onUnavailable();
                }
            }, 20000);
        }
    }

    public static boolean doze(long duration)
    {
        Logger.logIfDebug("dozing soon");

        long timeStart = System.currentTimeMillis();

        try
        {
            // Busy-waits instead of sleeping, logging on every pass; a zero or negative duration
            // skips the loop and returns true.
            while ((timeStart + duration) > System.currentTimeMillis())
            {
                Logger.logIfDebug("dozing");
            }
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();

            Logger.logIfDebug("error dozing");

            return false;
        }
    }
}
