/*
 * Supplies the seven pages of a tabbed packet editor to a ViewPager: connection, message,
 * response, widget, schedule, intent and notification. Each tab index constant selects both the
 * fragment returned by getItem and the title returned by getPageTitle, so the two switches and
 * getCount must stay in step. The fragments are created once along with the adapter, and the same
 * instance is returned each time a position is asked for.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentConnection;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentIntent;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentMessage;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentNotification;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentResponse;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentSchedule;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentWidget;

public class MyPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab indexes run from 0 to 6 without gaps, and getCount returns 7 to match.
     */
    public static final int CONNECTION_TAB = 0;
    public static final int MESSAGE_TAB = 1;
    public static final int RESPONSE_TAB = 2;
    public static final int WIDGET_TAB = 3;
    public static final int SCHEDULE_TAB = 4;
    public static final int INTENT_TAB = 5;
    public static final int NOTIFICATION_TAB = 6;

    private Fragment fragmentConnection = new FragmentConnection();
    private Fragment fragmentMessage = new FragmentMessage();
    private Fragment fragmentResponse = new FragmentResponse();
    private Fragment fragmentWidget = new FragmentWidget();
    private Fragment fragmentSchedule = new FragmentSchedule();
    private Fragment fragmentIntent = new FragmentIntent();
    private Fragment fragmentNotification = new FragmentNotification();

    /**
     * Takes the FragmentManager that the base class uses to attach the pages.
     */
    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case CONNECTION_TAB:
                return fragmentConnection;
            case MESSAGE_TAB:
                return fragmentMessage;
            case RESPONSE_TAB:
                return fragmentResponse;
            case WIDGET_TAB:
                return fragmentWidget;
            case SCHEDULE_TAB:
                return fragmentSchedule;
            case INTENT_TAB:
                return fragmentIntent;
            case NOTIFICATION_TAB:
                return fragmentNotification;
        }
        // Any index outside 0 to 6 gives null; getCount keeps the pager from asking for one.
        return null;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case CONNECTION_TAB:
                return "CONNECTION";
            case MESSAGE_TAB:
                return "MESSAGE";
            case RESPONSE_TAB:
                return "RESPONSE";
            case WIDGET_TAB:
                return "WIDGET";
            case SCHEDULE_TAB:
                return "SCHEDULE";
            case INTENT_TAB:
                return "INTENT";
            case NOTIFICATION_TAB:
                return "NOTIFICATION";
        }
        return null;
    }

    /**
     * A hook with one method, addDataToPacket, for code outside this adapter to implement.
     */
    public interface FragmentCallback {
        void addDataToPacket();
    }

}
