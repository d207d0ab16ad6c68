/*
 * Implements every MyNotification callback as an immediate return, giving callers an object that
 * shows nothing but can be used wherever a visible style is expected.
 */
package com.GALBERIO.UDP_Widget.MyNotifications;

public class MyEmptyNotification implements MyNotification {

    @Override
    public void notifySent() {
        return;
    }

    @Override
    public void notifyWaiting() {
        return;
    }

    @Override
    public void notifyCheckingConnection() {
        return;
    }

    @Override
    public void notifyDelivered(String response) {
        return;
    }

    @Override
    public void notifyError(String title, String content) {
        return;
    }
}
