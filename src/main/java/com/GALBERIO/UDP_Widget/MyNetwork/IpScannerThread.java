package com.GALBERIO.UDP_Widget.MyNetwork;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.List;

/**
 * Probes each last octet in ips on the device's own network prefix and reports reachable hosts.
 * The Context must be an Activity, because every report is posted through runOnUiThread.
 */
public class IpScannerThread implements Runnable
{
    /**
     * Held weakly so a running scan does not keep the Activity alive. If it has been collected,
     * run does nothing, not even onFinishedScanning.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * All three callbacks are invoked on the Activity's UI thread.
     */
    public interface IpsAsyncCallback
    {
        void setProgress(int progress);

        void addHost(String title, String message);

        void onFinishedScanning();
    }

    private IpsAsyncCallback ipsAsyncCallback;

    // list of last octet numbers (0-255; as in x in 192.168.1.x) to scan
    private List<Integer> ips;

    public IpScannerThread(Context c, IpsAsyncCallback ipsAsyncCallback, List<Integer> ips)
    {
        contextWeakReference = new WeakReference<>(c);
        this.ipsAsyncCallback = ipsAsyncCallback;
        this.ips = ips;
    }

    /**
     * An interrupt skips the remaining octets, but onFinishedScanning still runs. Any exception,
     * such as a failed reachability probe, ends the whole scan without onFinishedScanning.
     */
    @Override
    public void run()
    {
        Logger.logIfDebug("doInBackground start");

        try
        {
            String ip, hostname;

            // load Context from weak reference link
            Context c = contextWeakReference.get();

            // check if Context is available (it's not if app is killed by user for example)
            if (c != null)
            {
                // get device ip
                WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int _ip = wifiManager.getConnectionInfo().getIpAddress();
                String myIp = Formatter.formatIpAddress(_ip);

                // chop the last octet off (192.168.1. for example)
                final String threeOctets = myIp.substring(0, myIp.lastIndexOf(".") + 1);

                // loop through last octet numbers
                for (final int i : ips)
                {
                    // check if the thread was interrupted
                    if (!Thread.currentThread().isInterrupted())
                    {
                        // the last missing octet in the ip number
                        ip = threeOctets + String.valueOf(i);
                        // resolve the address
                        InetAddress address = InetAddress.getByName(ip);
                        // get hostname of device (or ip if hostname not available)
                        hostname = address.getCanonicalHostName();

                        // if the device is reachable
                        if (address.isReachable(200))
                        {
                            // report it to the callback
                            addHost(hostname, ip, c);

                            Logger.logIfDebug("Host: " + hostname + " Ip: " + ip + " IS reachable");
                        } else
                        {
                            Logger.logIfDebug("Host: " + hostname + " Ip: " + ip + " is NOT reachable");
                        }

                        // report progress every 10 addresses
                        if (i % 10 == 0)
                        {
                            // Progress is the octet value itself, not a count, so it stays on the
                            // 0-255 scale. Octets not divisible by 10 never report.
                            setProgress(i, c); // show scanning progress
                        }
                    }
                }

                // hide and say we're finished scanning
                onFinishedScanning(c);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Calls back on the UI thread of the activity
     */
    private void setProgress(final int progress, Context c)
    {
        ((Activity) c).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ipsAsyncCallback.setProgress(progress);
            }
        });
    }

    private void addHost(final String host, final String ip, Context c)
    {
        // has to run on ui thread
        ((Activity) c).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ipsAsyncCallback.addHost(host, ip);
            }
        });
    }

    private void onFinishedScanning(Context c)
    {
        ((Activity) c).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The per-10 updates stop at 250 at most, so the bar is forced to 255 before the
                // finish callback.
                ipsAsyncCallback.setProgress(255);
                ipsAsyncCallback.onFinishedScanning();
            }
        });
    }
}
