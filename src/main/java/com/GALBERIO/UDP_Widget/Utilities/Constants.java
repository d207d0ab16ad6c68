/*
 * Gathers the shared string keys, request codes, style names, user-facing policy text, product id
 * and timing values used across the app. Every place that writes or reads one of these values
 * agrees because they all refer to the same constant.
 */
package com.GALBERIO.UDP_Widget.Utilities;

public class Constants {
    /**
     * Each key's value equals its own name; changing a value makes data stored under the old
     * string unreachable.
     */
    public static final String NUMBER_OF_LAUNCHES_KEY = "NUMBER_OF_LAUNCHES_KEY";
    public static final String PRIVACY_POLICY_ACCEPTED_KEY = "PRIVACY_POLICY_ACCEPTED_KEY";
    public static final String SHARED_PREFERENCES_NAME = "SHARED_PREFERENCES_NAME";

    /**
     * Keys and action names that must match exactly on both the sending and the receiving side;
     * only the string values matter, not the constant names.
     */
    public static final String EXTRA_PACKET = "packet";
    public static final String EXTRA_PACKET_ID = "EXTRA_PACKET_ID";
    public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_STOP = "ACTION_STOP";

    /**
     * The four request codes are distinct, so a result handler comparing against them can tell the
     * requests apart.
     */
    public static final int REQUEST_CODE_READ_STORAGE = 11111;
    public static final int REQUEST_CODE_EXPORT = 22222;
    public static final int REQUEST_CODE_IMPORT = 33333;
    public static final int REQUEST_CODE_ACTION_PICK = 44444;

    public static final String ACTION_WIDGET_EDIT_TEXT_ACTIVITY = "ACTION_WIDGET_EDIT_TEXT_ACTIVITY";

    /**
     * The compared values are these strings, so any stored or passed style must match their exact
     * spelling and case.
     */
    public static final String STYLE_ICON = "ICON";
    public static final String STYLE_RECTANGLE = "RECTANGLE";
    public static final String STYLE_CIRCLE = "CIRCLE";
    /**
     * Built only from literals, so the compiler joins it into one constant string. The text covers
     * each permission with its purpose, then data handling, a disclaimer and an imprint.
     */
    public static final String PRIVACY_POLICY = "Privacy policy:\n\n" +
            "List of permissions:\n" +
            "INTERNET to send the packets\n" +
            "ACCESS_NETWORK_STATE to determine if packets can be send\n" +
            "ACCESS_WIFI_STATE to check if WiFi is enabled.\n\n" +
            "FOREGROUND_SERVICE to keep the sending service running in the background until it receives a response.\n\n" +
            "WAKE_LOCK to keep the device from going into standby while sending.\n\n" +
            "READ_EXTERNAL_STORAGE to load images as icons. This is asked at runtime.\n\n" +
            "RECEIVE_BOOT_COMPLETED to restart the schedule after a reboot.\n\n" +
            "CHANGE_NETWORK_STATE to request android to connect to network.\n\n" +
            "CHANGE_WIFI_STATE to request android to activate WiFi.\n\n" +
            "BILLING for in-app purchases.\n\n" +
            "The app saves your settings locally.\nI do not have access to the information saved in the app.\nTo delete them uninstall the app and turn off Googles backups.\n\n" +
            "Depending on your device/account settings Google might collect statistical data about the app.\nThey give me access to some of their statistics through the Google Play Console.\n" +
            "They include things like your country, language or android version, and app crashes but nothing personal.\n" +
            "All for the purpose of improving the apps stability and user experience.\n" +
            "Check their homepage if you want to know more.\nhttps://policies.google.com/privacy.\n\n" +
            "The app uses Googles Billing API for In-App Purchases.\nAll purchases go through Google and they don't share your personal information with me.\n" +
            "Check their homepage if you want to know more.\n" +
            "https://policies.google.com/privacy.\n\n" +
            "If you have any questions contact me at: developer@mail.example\n\n" +
            "This privacy policy is subject to change, so I encourage you to check it frequently.\n" +
            "Last update: 16. September 2021\n\n" +
            "\nDisclaimer:\n\n" +
            "I do not guarantee that the app is working.\nDo not rely on this app for anything.\nUse at your own risk.\n" +
            "The software is released as-is without any warranty, responsibility or liability.\n" +
            "I don't guarantee updates not even if future Android updates break the app.\n" +
            "By downloading or using the app you agree to all of the above and to use common sense.\n" +
            "\n\nImprint:\n\nSAMPLE_STUDIO\nJane Doe\nSample Street 1\n00000 Sampletown\ndeveloper@mail.example";
    /**
     * The single product id Billing asks for on setup.
     */
    public static final String IAP_NO_ADS = "no_ads";
    /**
     * Passed to Handler.postDelayed, which takes milliseconds, so DURATION_SHORT is one second; it
     * paces each step of the AdDialog countdown.
     */
    public static final int DURATION_SHORT = 1000;
    public static final int DURATION_MEDIUM = 3000;
    public static final int DURATION_LONG = 20000;
}
