/*
 * List screen hosted by MainActivity. Once its view exists, it takes the activity's packets and
 * widgetDatas lists and builds a MainRecyclerViewAdapter with the activity as callback, so send,
 * edit and list-change events go to MainActivity. It attaches an ItemTouchHelper built around that
 * adapter and wires the add button to createNewPacket. It also builds the options menu from the
 * activity's premium flag. When the host is not a MainActivity, none of this setup happens and no
 * menu items are added.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyUI.ItemTouchHelperCallback;
import com.GALBERIO.UDP_Widget.MyUI.MainRecyclerViewAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.WidgetData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class SelectionFragment extends Fragment {
    ItemTouchHelper itemTouchHelper;
    ItemTouchHelper.Callback itemTouchHelperCallback;
    RecyclerView recyclerView;
    FloatingActionButton floatingActionButton;
    MainRecyclerViewAdapter mainRecyclerViewAdapter;
    List<Packet> packets;
    List<WidgetData> widgetDatas;
    MainActivity mainActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_selection, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every field is set only inside this branch. Under another host, mainActivity stays null,
        // and onCreateOptionsMenu checks for that.
        if (getActivity() instanceof MainActivity) {

            mainActivity = (MainActivity) getActivity();
            // These fields hold the lists MainActivity had at this moment. If onListChanged later
            // assigns a new list to MainActivity.packets, this field still refers to the one
            // captured here.
            packets = mainActivity.packets;
            widgetDatas = mainActivity.widgetDatas;

            recyclerView = getView().findViewById(R.id.recyclerView);
            this.mainRecyclerViewAdapter = new MainRecyclerViewAdapter(packets, widgetDatas, getActivity(), mainActivity);
            recyclerView.setAdapter(mainRecyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // The touch helper calls back into the adapter for item moves and swipes.
            itemTouchHelperCallback = new ItemTouchHelperCallback(mainRecyclerViewAdapter);
            itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);

            mainRecyclerViewAdapter.setPackets(packets);
            mainRecyclerViewAdapter.setWidgetDatas(widgetDatas);
            mainRecyclerViewAdapter.update();




            floatingActionButton = getView().findViewById(R.id.floatingActionButton);

            floatingActionButton.setOnClickListener(v->{
                mainActivity.createNewPacket();
            });
            // Without this call, onCreateOptionsMenu below is not invoked for this fragment.
            setHasOptionsMenu(true);

            // On the list screen the action bar shows its title, with no up arrow and no custom
            // view.
            if(mainActivity.getSupportActionBar() != null){
                ActionBar actionBar = mainActivity.getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowCustomEnabled(false);
            }

            // The getting-started hint is shown only when there are zero packets. It is evaluated
            // once, when the view is created.
            getView().findViewById(R.id.tvGettingStarted)
                    .setVisibility(packets.size() == 0 ? View.VISIBLE : View.GONE);


        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (mainActivity != null) {


            // Clearing first leaves exactly one of the two menus, chosen by the premium flag. It
            // rebuilds on each invalidateOptionsMenu.
            menu.clear();
            // Group dividers in menus need API 28 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                menu.setGroupDividerEnabled(true);
            }

            if (mainActivity.premium) {
                inflater.inflate(R.menu.menu_smiley, menu);
            } else {
                inflater.inflate(R.menu.menu_remove_ads, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
}
