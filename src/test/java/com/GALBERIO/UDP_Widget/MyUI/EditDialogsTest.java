/*
 * Robolectric tests of three pickers opened from the packet editor: a host scan that fills the IP
 * field, an icon chooser using bundled assets or the system document picker, and a colour swatch
 * grid. Each test starts from EditFragmentTest.editFirst, which leaves MainActivity editing the
 * first packet, and reaches the connection or widget tab through tab(). Dialogs are found with
 * ShadowDialog.getLatestDialog, so each check reads whichever dialog the last click opened.
 * ShadowLooper.idleMainLooper runs posted work, such as dismissals, before the checks that depend
 * on it.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import static com.GALBERIO.UDP_Widget.TestSupport.app;
import static com.GALBERIO.UDP_Widget.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragmentTest;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentConnection;
import com.GALBERIO.UDP_Widget.MyUI.Fragments.FragmentWidget;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.Arrays;

/**
 * Jobs 12 to 14: the IP scan of the connection tab, and the icon and colour pickers of the widget
 * tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EditDialogsTest {

    /**
     * Set fresh by setUp for each test; tab() looks up its tabs through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = EditFragmentTest.editFirst();
    }

    /**
     * Reaches the activity's editor fragment, then the tab of the given class inside it.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        return EditFragmentTest.tab(EditFragmentTest.edit(activity), type);
    }

    /**
     * Looks the id up in the tab's own view; requireView throws if that view hasn't been created.
     */
    private static TextView text(Fragment tab, int id) {
        return tab.requireView().findViewById(id);
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * the type, or null if there is none. It finds the swatch grid in a dialog's decor view
     * without knowing its id.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theIpScanListsThisDeviceBroadcastAndTheHostsFound() throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
        FragmentConnection connection = tab(FragmentConnection.class);
        connection.requireView().findViewById(R.id.btnScanIps).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView hosts = dialog.findViewById(R.id.rvIps);

        // The two fixed rows appear at once and found hosts arrive later. waitFor idles the main
        // looper until a third row shows, and fails after 15 s.
        assertEquals(2, hosts.getAdapter().getItemCount());
        waitFor(() -> hosts.getAdapter().getItemCount() > 2);
        IpsRecyclerView adapter = (IpsRecyclerView) hosts.getAdapter();
        assertEquals(Arrays.asList("This Device", "Broadcast"), adapter.names.subList(0, 2));
        assertEquals(Arrays.asList("127.0.0.1", "255.255.255.255"), adapter.ips.subList(0, 2));
        String found = adapter.ips.get(2);
        assertTrue(found.startsWith("127.0.0."));

        // The row is created and bound by hand rather than laid out, so its click listeners are
        // those for position 2, then for position 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(hosts, 0);
        adapter.bindViewHolder(row, 2);
        row.itemView.performClick();
        assertEquals(found, text(connection, R.id.etIp).getText().toString());
        // a tap on a host's name fills in its IP as well
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tvName).performClick();
        assertEquals("127.0.0.1", text(connection, R.id.etIp).getText().toString());
        // The dismissal is posted, so it takes effect only after the looper runs.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aBundledIconOrAPickedImageFillsTheIconPath() throws Exception {
        FragmentWidget widget = tab(FragmentWidget.class);
        // Choosing the icon style reveals the picker button.
        widget.requireView().findViewById(R.id.tIcon).performClick();
        assertEquals(View.VISIBLE, widget.requireView().findViewById(R.id.btnIconPicker).getVisibility());
        widget.requireView().findViewById(R.id.btnIconPicker).performClick();
        Dialog icons = ShadowDialog.getLatestDialog();
        // Lets the grid lay out its rows so that findViewHolderForAdapterPosition returns one.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = icons.findViewById(R.id.rvIps);
        // One grid cell for each file in the assets' icons folder.
        assertEquals(Arrays.asList(app().getAssets().list("icons")).size(), grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        String path = text(widget, R.id.etIconPath).getText().toString();
        // The stored path is "icons/" plus an asset file name; the path itself is the failure
        // message.
        assertTrue(path, Arrays.asList(app().getAssets().list("icons")).contains(path.substring("icons/".length())));
        assertFalse(icons.isShowing());
        // A bundled icon leaves the warning hidden; the picked image below shows it.
        assertEquals(View.GONE, widget.requireView().findViewById(R.id.tvWarning).getVisibility());

        widget.requireView().findViewById(R.id.btnIconPicker).performClick();
        // The dialog's second button takes the device-image route, which first asks for the
        // media-images permission.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.READ_MEDIA_IMAGES", asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // Granting the permission and calling onRequestPermissionsResult plays the user's answer,
        // after which the activity opens the document picker for images.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // The returned URI is written to the icon path field as it is.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/5")));
        assertEquals("content://media/images/5", text(widget, R.id.etIconPath).getText().toString());
        assertEquals(View.VISIBLE, widget.requireView().findViewById(R.id.tvWarning).getVisibility());
    }

    @Test
    public void aChosenColourLandsInItsFieldAndTintsItsButton() {
        FragmentWidget widget = tab(FragmentWidget.class);
        // The text colour and border switches are clicked first so that all three pickers in the
        // loop can be opened.
        widget.requireView().findViewById(R.id.swTextColor).performClick();
        widget.requireView().findViewById(R.id.swBorder).performClick();
        int[][] buttonsAndFields = {
                {R.id.btnBackgroundColorPicker, R.id.etBackgroundColor},
                {R.id.btnTextColorPicker, R.id.etTextColor},
                {R.id.btnBorderColorPicker, R.id.etBorderColor}};
        for (int[] pair : buttonsAndFields) {
            ImageButton button = widget.requireView().findViewById(pair[0]);
            button.performClick();
            GridLayout swatches = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridLayout.class);
            // The swatch at index 3 gives #3F51B5, which fills the paired field and becomes the
            // button's tint.
            swatches.getChildAt(3).performClick();
            assertEquals("#3F51B5", text(widget, pair[1]).getText().toString());
            assertEquals(Color.parseColor("#3F51B5"), ((PorterDuffColorFilter) button.getColorFilter()).getColor());
        }

        ImageButton background = widget.requireView().findViewById(R.id.btnBackgroundColorPicker);
        background.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The swatch at index 13 gives #FFFFFF.
        find(picker.getWindow().getDecorView(), GridLayout.class).getChildAt(13).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#FFFFFF", text(widget, R.id.etBackgroundColor).getText().toString());
        // white would not show on the light screen
        assertEquals(Color.parseColor("#D8D8D8"), ((PorterDuffColorFilter) background.getColorFilter()).getColor());
        assertFalse(picker.isShowing());
    }
}
