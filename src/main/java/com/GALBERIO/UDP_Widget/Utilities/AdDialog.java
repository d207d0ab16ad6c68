/*
 * Shows a promotional dialog that cannot be cancelled and cycles through a fixed list of other
 * apps, each described by parallel arrays indexed by app. onViewCreated binds the views and picks
 * a random starting index, except that API 26+ devices show the last entry before a fixed cutoff
 * date. It then wires the arrows and buttons and starts a one-second countdown on a Handler; only
 * when the countdown reaches zero does the counter become a close control. Tapping the app opens
 * its store page, while the premium button hands off to the host activity and closes the dialog.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.R;

import java.time.ZonedDateTime;
import java.util.Random;

public class AdDialog extends DialogFragment {
    /**
     * Only inflates the layout; the views are looked up in onViewCreated, once getView() returns
     * it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ad_dialog, container);
    }

    /**
     * Countdown start value; the counter first shows count + 1, so with 3 the display runs 4, 3,
     * 2, 1 and then ✕, one DURATION_SHORT apart.
     */
    private int count = 3;
    private TextView counter;
    private TextView appName;
    private TextView appDescription;
    private ImageButton imageButtonOpenStore;
    private Button buttonOpenStore;
    private Button buttonBuyPremium;
    private ImageButton last;
    private ImageButton next;
    /**
     * Entry i of the names, descriptions, package names and drawableIds arrays describes the same
     * app, so adding an app means adding to all four at the same position.
     */
    String[] appNames = {"Privacy Overlay", "Daylight Clock", "Simple Step Counter", "TrekTrack"};
    String[] appDescriptions = {"A screen filter that lets you cover most of your screen except a small cutout.","Calculate the time of sunrise, sunset and more.","A simple step counter with an efficient and reliable algorithm.", "A unique step counter for multi-day hikes."};
    String[] appPackageNames = {"com.kjm.privacyoverlay", "com.kjm.daylightclock", "com.kjm.stepcounter", "com.kjm.stepcounter2"};
    /**
     * Index of the app on screen, kept between 0 and length - 1; every handler reads it at the
     * moment it runs.
     */
    int app;
    int[] drawableIds = {R.drawable.icon_privacy_overlay, R.drawable.icon_daylight_clock, R.drawable.icon_simple_step_counter, R.drawable.trek_track_icon};

    /**
     * Pushes entry app into the views and points every tappable part at the store; openPlayStore
     * reads app at click time, so re-setting the listeners on each switch changes nothing.
     */
    private void loadApp() {
        appName.setText(appNames[app]);
        appDescription.setText(appDescriptions[app]);
        imageButtonOpenStore.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableIds[app], getActivity().getTheme()));
        imageButtonOpenStore.setOnClickListener(view -> {
            openPlayStore();
        });
        buttonOpenStore.setOnClickListener(view -> {
            openPlayStore();
        });
        appName.setOnClickListener(view -> {
            openPlayStore();
        });
        appDescription.setOnClickListener(view -> {
            openPlayStore();
        });
    }

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches can't close the dialog; only the ✕ counter or the
        // premium button dismiss it.
        setCancelable(false);
        counter = getView().findViewById(R.id.counter);
        appName = getView().findViewById(R.id.appName);
        appDescription = getView().findViewById(R.id.appDescription);
        imageButtonOpenStore = getView().findViewById(R.id.imageButtonOpenStore);
        buttonOpenStore = getView().findViewById(R.id.buttonOpenStore);
        buttonBuyPremium = getView().findViewById(R.id.buttonBuyPremium);
        last = getView().findViewById(R.id.last);
        next = getView().findViewById(R.id.next);
        // nextInt(length) yields 0 to length - 1, e.g. 0..3 for four apps.
        app = (new Random()).nextInt(appPackageNames.length);
        // ZonedDateTime needs API 26, so older devices keep the random pick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps the current time of day and zone and replaces only the date fields.
            ZonedDateTime cutOffTime = ZonedDateTime.now().withYear(2024).withMonth(8).withDayOfMonth(1);
            ZonedDateTime now = ZonedDateTime.now();
            if(now.isBefore(cutOffTime)){
                // Before the cutoff the last entry is always shown first.
                app = 3;
            }
        }
        loadApp();
        // Steps backward with wrap-around: from index 0 it jumps to the last entry, 3 for four
        // apps.
        last.setOnClickListener(view1 -> {
            if (app > 0) {
                app--;
            }
            else {
                app = appNames.length - 1;
            }
            loadApp();
        });
        // Steps forward with wrap-around: from the last index it returns to 0.
        next.setOnClickListener(view1 -> {
            if (app < appNames.length - 1) {
                app++;
            }
            else {
                app = 0;
            }
            loadApp();
        });
        counter.setText(String.valueOf(count + 1));
        // A no-argument Handler binds to the calling thread's looper, here the main thread, so the
        // runnable may touch views.
        handler = new Handler();
        // The runnable is stored as it is posted so it can post itself again; each run shows
        // count, decrements it and reposts until count is 0. Trace: 4 shown, then 3, 2, 1 a second
        // apart, then ✕ after about four seconds.
        handler.postDelayed(runnable = () -> {
                if (count > 0) {
                    counter.setText(count + "");
                    count--;
                    handler.postDelayed(runnable, Constants.DURATION_SHORT);
                } else {
                    counter.setText("✕");
                    // The close listener is attached only after the countdown, so the counter
                    // can't close the dialog earlier.
                    counter.setOnClickListener(view12 -> {
                        FragmentActivity activity = getActivity();
                        // Hosts implementing CanStartStop get startStopService before the dialog
                        // closes; others just see it close.
                        if (activity instanceof CanStartStop) {
                            ((CanStartStop) activity).startStopService();
                        }
                        dismiss();
                    });
                }
        }, Constants.DURATION_SHORT);
        buttonBuyPremium.setOnClickListener(view1 -> {
            buyPremium();
        });
        // Chained pulses: the image, then the store button, then the premium button each scale to
        // 110% and back over 300 ms apiece, about 1.8 seconds in all.
        imageButtonOpenStore.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).withEndAction(() -> {
            imageButtonOpenStore.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(() -> {
                buttonOpenStore.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).withEndAction(() -> {
                    buttonOpenStore.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(() -> {
                        buttonBuyPremium.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).withEndAction(() -> {
                            buttonBuyPremium.animate().scaleX(1f).scaleY(1f).setDuration(300).withEndAction(() -> {
                            });
                        });
                    });
                });
            });
        });
    }
    /**
     * Tries the store app through a market URI bound to its package; if no activity handles it,
     * the web details page for the same package id opens instead.
     */
    private void openPlayStore() {
        String id = appPackageNames[app];
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
    private void buyPremium() {
        FragmentActivity activity = getActivity();
        // The getClass comparison accepts only exactly MainActivity, not a subclass; any other
        // host, or none, gets a hint toast.
        if (activity != null && activity.getClass() == MainActivity.class) {
            ((MainActivity)activity).buyPremium();
        }
        else {
            // Any exception from showing the toast is swallowed so dismiss still runs.
            try {
                Toast.makeText(activity, "Please click on the icon.", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {
            }
        }
        dismiss();
    }
    /**
     * Shared by the Handler and the runnable's own repost; both are set in onViewCreated.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Optional contract for the host activity, called when the dialog is closed through the ✕
     * counter.
     */
    public interface CanStartStop {
        void startStopService();
    }
}
