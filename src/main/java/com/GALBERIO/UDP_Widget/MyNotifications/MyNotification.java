/*
 * Declares the five status callbacks every style implements, plus integer codes for the hidden,
 * top and bottom styles.
 */
package com.GALBERIO.UDP_Widget.MyNotifications;

public interface MyNotification {
    final int HIDDEN_STYLE = 0;
    final int TOP_STYLE = 1;
    final int BOTTOM_STYLE = 2;

    void notifySent();
    void notifyWaiting();
    void notifyCheckingConnection();
    void notifyDelivered(String response);
    void notifyError(String title, String content);

}
