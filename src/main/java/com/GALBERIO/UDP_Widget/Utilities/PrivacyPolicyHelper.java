/*
 * Shows a consent dialog that cannot be cancelled and tracks whether the policy was accepted.
 * Pressing accept sets the in-memory flag and stores true under PRIVACY_POLICY_ACCEPTED_KEY in the
 * preferences named by Constants.SHARED_PREFERENCES_NAME. Exit finishes the activity without
 * storing anything, and read swaps the short prompt for the full policy text inside the same open
 * dialog. isAccepted answers from the in-memory flag first and otherwise from that stored value,
 * defaulting to false, so acceptance given in an earlier session still counts.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

@Deprecated
public class PrivacyPolicyHelper {
    /**
     * The activity supplies both the dialog context and the preferences, and it is what the exit
     * button finishes.
     */
    private final Activity activity;
    /**
     * Null until accept is pressed in this instance, and only ever set to true, so a null value
     * sends isAccepted to the stored preference.
     */
    private Boolean accepted=null;

    public PrivacyPolicyHelper(Activity activity){
        this.activity=activity;
    }

    /**
     * Returns at once after showing the dialog; the user's choice arrives later through the button
     * listeners.
     */
    public void showDialog() {

        final AlertDialog dialog=new MaterialAlertDialogBuilder(activity)
                .setMessage("Sorry for bothering you with this. " +
                        "Please read and accept the privacy policy to use the app.")
                .setPositiveButton("accept", (dialogInterface, i) -> {
                    accepted=true;
                    // Same preferences file and key that isAccepted reads, so the choice is still
                    // seen by later instances.
                    SharedPreferences sharedPreferences=activity.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean(Constants.PRIVACY_POLICY_ACCEPTED_KEY,true).apply();
                })
                .setNegativeButton("exit app", (dialogInterface, i) -> {
                    // Nothing is stored here, so isAccepted still returns false on a later check.
                    activity.finish();
                })
                .setNeutralButton("read", (dialogInterface, i) -> {
                    // This listener only makes the dialog create the read button; its click
                    // handling is replaced after show().
                    return;
                })
                .create();
        // Neither Back nor touching outside dismisses it, so the user has to choose a button.
        dialog.setCancelable(false);
        dialog.show();
        // getButton returns null until the dialog is shown, so this lookup has to follow show().
        Button readButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Setting the button's own listener replaces the dialog's handler, which would dismiss the
        // dialog after a click; here the dialog stays open so accept and exit remain available
        // below the full text.
        readButton.setOnClickListener(view -> {
            // Hidden after the first press because the message is already replaced and pressing
            // again would change nothing.
            readButton.setVisibility(View.GONE);
            dialog.setMessage(
                    "Privacy policy:\n"+
                            "\n"+
                            "List of permissions:\n"+
                            "INTERNET to send the packets\n" +
                            "ACCESS_NETWORK_STATE to determine if packets can be send\n" +
                            "ACCESS_WIFI_STATE to check if WiFi is enabled.\n" +
                            "\n" +
                            "FOREGROUND_SERVICE to keep the sending service running in the background until it receives a response.\n" +
                            "\n" +
                            "WAKE_LOCK to keep the device from going into standby while sending.\n" +
                            "\n" +
                            "READ_EXTERNAL_STORAGE to load images as icons. This is asked at runtime.\n" +
                            "\n" +
                            "RECEIVE_BOOT_COMPLETED to restart the schedule after a reboot.\n" +
                            "\n" +
                            "CHANGE_NETWORK_STATE to request android to connect to network.\n" +
                            "\n" +
                            "CHANGE_WIFI_STATE to request android to activate WiFi.\n" +
                            "\n" +
                            "BILLING for in-app purchases.\n" +
                            "\n" +
                            "The app saves your settings locally.\n" +
                            "I do not have access to the information saved in the app.\n" +
                            "To delete them uninstall the app and turn off Googles backups.\n" +
                            "\n" +
                            "Depending on your device/account settings Google might collect statistical data about the app.\n" +
                            "They give me access to some of their statistics through the Google Play Console.\n" +
                            "They include things like your country, language or android version, and app crashes but nothing personal.\n" +
                            "All for the purpose of improving the apps stability and user experience.\n" +
                            "Check their homepage if you want to know more.\n" +
                            "https://policies.google.com/privacy.\n" +
                            "\n" +
                            "The app uses Googles Billing API for In-App Purchases.\n" +
                            "All purchases go through Google and they don't share your personal information with me.\n" +
                            "Check their homepage if you want to know more.\n" +
                            "https://policies.google.com/privacy.\n" +
                            "\n" +
                            "If you have any questions contact me at: support@widget-dev.example\n" +
                            "\n" +
                            "This privacy policy is subject to change, so I encourage you to check it frequently.\n" +
                            "Last update: 16. September 2021\n" +
                            "\n" +
                            "\n" +
                            "Disclaimer:\n" +
                            "\n" +
                            "I do not guarantee that the app is working.\n" +
                            "Do not rely on this app for anything.\n" +
                            "Use at your own risk.\n" +
                            "The software is released as-is without any warranty, responsibility or liability.\n" +
                            "I don't guarantee updates not even if future Android updates break the app.\n" +
                            "By downloading or using the app you agree to all of the above and to use common sense.\n" +
                            "\n" +
                            "\n" +
                            "Imprint:\n" +
                            "\n" +
                            "SAMPLE_STUDIO\n" +
                            "Jane Doe\n" +
                            "Example Street 1\n" +
                            "12345 Sampletown\n" +
                            "support@widget-dev.example"
            );
        });
    }


    /**
     * The in-memory flag wins when set; otherwise the stored value is read on each call, giving
     * false when the key was never written, for example on a fresh install.
     */
    public Boolean isAccepted(){
        if(accepted!=null){
            return accepted;
        }
        SharedPreferences sharedPreferences=activity.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(Constants.PRIVACY_POLICY_ACCEPTED_KEY,false);
    }

}
