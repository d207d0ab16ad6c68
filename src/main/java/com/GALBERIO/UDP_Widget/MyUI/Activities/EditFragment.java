package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.SelectShortcutActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Edit screen for one packet: the seven tabs of MyPagerAdapter write into packet, Save stores it.
 * The argument "index" is -1 for a new packet, else an index into MainActivity.packets.
 */
public class EditFragment extends Fragment {

    // the tabs edit this copy; the list keeps its own packet until Save
    public Packet packet;
    private int index;
    private MainActivity mainActivity;
    private EditText etTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = requireArguments().getInt("index", -1);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // here rather than in onCreate: after a restart MainActivity loads its packets only then
        mainActivity = (MainActivity) requireActivity();
        if (index == -1) {
            // the id is set before insert, one above the highest in use
            packet = new Packet();
            int id = 0;
            for (Packet p : mainActivity.packets) {
                id = Math.max(id, p.getId());
            }
            packet.setId(id + 1);
        } else {
            packet = mainActivity.packets.get(index).clone();
        }

        View view = inflater.inflate(R.layout.fragment_edit, container, false);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // every tab keeps its views, so Save can read them all
        viewPager.setOffscreenPageLimit(MyPagerAdapter.NOTIFICATION_TAB);
        ((TabLayout) view.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            // SelectionFragment undoes these three when the list comes back
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // the title is edited in place of the action bar's title
            View titleAndSave = inflater.inflate(R.layout.action_bar_save, null);
            etTitle = titleAndSave.findViewById(R.id.etTitle);
            etTitle.setText(packet.getTitle());
            titleAndSave.findViewById(R.id.btnSave).setOnClickListener(v -> save());
            actionBar.setCustomView(titleAndSave, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // back to the list without saving
            mainActivity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void save() {
        packet.setTitle(etTitle.getText().toString());
        for (Fragment tab : getChildFragmentManager().getFragments()) {
            if (tab instanceof MyPagerAdapter.FragmentCallback) {
                ((MyPagerAdapter.FragmentCallback) tab).addDataToPacket();
            }
        }

        Context context = mainActivity.getApplicationContext();
        packet.saveAsync(context, index == -1);
        // saveAsync writes on AsyncTask's serial executor, so this runs once the packet is stored
        AsyncTask.SERIAL_EXECUTOR.execute(() -> packet.updateItsWidgets(context));
        SelectShortcutActivity.updateShortcut(context, packet);

        if (index == -1) {
            mainActivity.packets.add(packet);
        } else {
            mainActivity.packets.set(index, packet);
        }
        getParentFragmentManager().popBackStack();
    }
}
