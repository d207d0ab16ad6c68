/*
 * Shows a dialog that scans the network for reachable hosts and returns the IP the user picks.
 * showDialog builds the dialog, whose list starts with loopback and broadcast entries, then starts
 * eight IpScannerThread workers that split the numbers 0 to 255 between them. Workers report back
 * through IpsAsyncCallback: setProgress moves the bar and status text, addHost appends a found
 * host, and onFinishedScanning stops the spinning icon. Tapping an entry passes its IP to
 * IpsDialogCallback, and any dismissal interrupts all workers.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyNetwork.IpScannerThread;
import com.GALBERIO.UDP_Widget.R;

import java.util.ArrayList;
import java.util.List;

public class IpsDialog implements IpsRecyclerView.RvIpsCallback, IpScannerThread.IpsAsyncCallback {

    //Animations
    private ObjectAnimator objectAnimator;

    //UI Elements
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView tvScanningStatus;
    private ImageView imageView;
    private IpsRecyclerView adapter;

    //AlertDialog
    private AlertDialog alertDialog;

    //Variables
    private ArrayList<String> reachableIps = new ArrayList<>();
    private ArrayList<String> reachableNames = new ArrayList<>();
    private IpScannerThread ipScannerThread;
    private Context context;
    private IpsDialogCallback ipsDialogCallback;
    /**
     * Largest progress reported so far; lower or equal reports are ignored, so out-of-order
     * reports from different workers never move the bar back.
     */
    private int highestProgress = 0;
    /**
     * Each showDialog call appends eight new threads and then starts every thread in this list.
     */
    private List<Thread> threads = new ArrayList<>();

    public IpsDialog(Context context, IpsDialogCallback ipsDialogCallback){
        this.context = context;
        this.ipsDialogCallback = ipsDialogCallback;
    }

    public void showDialog(){
      alertDialog = buildDialog();
      alertDialog.show();

      //Assigns a set of IPs to each thread and starts each thread individually
        for(int i = 0; i < 8; i++){
            List<Integer> ips = new ArrayList<>();
            int j = i;
            while(j < 256){
                ips.add(j);
                j += 8;
            }
            Thread thread = new Thread(new IpScannerThread(context, this, ips));
            threads.add(thread);
        }
        for(Thread thread: threads){
            thread.start();
        }
    }

    private AlertDialog buildDialog(){
        final String CLOSE = "CLOSE";

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.ips_dialog, null);

        // Added before the adapter is made, so these two fixed entries sit at the top of the list.
        reachableIps.add("127.0.0.1");
        reachableNames.add("This Device");
        reachableIps.add("255.255.255.255");
        reachableNames.add("Broadcast");

        //TextView
        tvScanningStatus = dialogView.findViewById(R.id.tvScanningStatus);

        //Image View
        imageView = dialogView.findViewById(R.id.imageView);
        // Spins the icon one full turn every 500 ms with no end until cancelAnimation stops it.
        objectAnimator = ObjectAnimator.ofFloat(imageView,"rotation", 0, 360);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(500);
        objectAnimator.start();

        //Recycler View
        recyclerView = dialogView.findViewById(R.id.rvIps);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        adapter = new IpsRecyclerView(context, reachableIps, reachableNames, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        dialog.setView(dialogView);

        //Cancel threads if user forgot to click CLOSE
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //Interrupt threads if the user doesn't wait for them to complete
                for(Thread thread: threads){
                    thread.interrupt();
                }
                // cancelAnimation also shows the finished text and check icon, even when the scan
                // was cut short.
                cancelAnimation();
            }
        });

        progressBar = dialogView.findViewById(R.id.progressBar);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, CLOSE, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Called by IpsRecyclerView with the tapped row's IP; the dismissal also interrupts any
     * workers still running.
     */
    @Override
    public void onClick(String ip) {
        ipsDialogCallback.insertIp(ip);
        alertDialog.dismiss();
    }

    public interface IpsDialogCallback{
        void insertIp(String ip);
    }

    @Override
    public void setProgress(int progress) {
        if(progress > highestProgress) {
            highestProgress = progress;
            if(tvScanningStatus != null){
                tvScanningStatus.setText("Scanning For Hosts... (" + String.valueOf(progress) + "/255)");
            }
            if(progressBar != null){
                // Maps 0 to 255 onto the bar's 0 to 100. For example, progress 128 gives 50.2,
                // shown as 50 after the cast, beside the text (128/255).
                double p = progress * (100.0 / 255.0);
                // The animated overload exists only from API 24 (Android 7.0).
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress((int) p, true);
                }
                else{
                    progressBar.setProgress((int) p);
                }
            }
        }
    }

    @Override
    public void addHost(String name, String ip) {
        adapter.addEntry(name, ip);
        // Scrolling to the last row keeps the newest host in view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onFinishedScanning() {
        cancelAnimation();
    }

    private void cancelAnimation(){
        if(objectAnimator != null && objectAnimator.isStarted()) {
            // end() jumps the rotation to its final 360 degrees, which looks the same as 0, so the
            // icon stops upright before cancel().
            objectAnimator.end();
            objectAnimator.cancel();
        }
        if(tvScanningStatus != null){
            tvScanningStatus.setText("Finished Scanning For Hosts. (255/255)");
        }
        if(imageView != null){
            imageView.setImageResource(R.drawable.ic_check_black_24dp);
        }
    }
}
