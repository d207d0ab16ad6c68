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

/**
 * Seven fixed tabs. The TAB constants, the getItem and getPageTitle cases and getCount must agree,
 * so a new tab needs all four changed.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    public static final int CONNECTION_TAB = 0;
    public static final int MESSAGE_TAB = 1;
    public static final int RESPONSE_TAB = 2;
    public static final int WIDGET_TAB = 3;
    public static final int SCHEDULE_TAB = 4;
    public static final int INTENT_TAB = 5;
    public static final int NOTIFICATION_TAB = 6;

    /**
     * Each fragment is created once with the adapter, and getItem always returns that same
     * instance for its position instead of a new one.
     */
    private Fragment fragmentConnection = new FragmentConnection();
    private Fragment fragmentMessage = new FragmentMessage();
    private Fragment fragmentResponse = new FragmentResponse();
    private Fragment fragmentWidget = new FragmentWidget();
    private Fragment fragmentSchedule = new FragmentSchedule();
    private Fragment fragmentIntent = new FragmentIntent();
    private Fragment fragmentNotification = new FragmentNotification();

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return fragmentConnection;
            case 1:
                return fragmentMessage;
            case 2:
                return fragmentResponse;
            case 3:
                return fragmentWidget;
            case 4:
                return fragmentSchedule;
            case 5:
                return fragmentIntent;
            case 6:
                return fragmentNotification;
        }
        // Any position outside 0 to 6 yields null.
        return null;
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "CONNECTION";
            case 1:
                return "MESSAGE";
            case 2:
                return "RESPONSE";
            case 3:
                return "WIDGET";
            case 4:
                return "SCHEDULE";
            case 5:
                return "INTENT";
            case 6:
                return "NOTIFICATION";
        }
        // Titles follow the same position order as getItem.
        return null;
    }

    public interface FragmentCallback {
        void addDataToPacket();
    }

}
