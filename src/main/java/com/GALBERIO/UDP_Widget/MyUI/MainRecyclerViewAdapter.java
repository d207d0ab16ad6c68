/*
 * Shows the saved packets as rows with title, address, message and status icons, and turns row
 * actions into RvCallback calls for the host. The host supplies the packets and widget data, can
 * swap them in through the setters, and then calls update to redraw. Drag and swipe arrive through
 * the ItemTouchHelperAdapter methods: a move reorders packets and swaps their stored positions,
 * and a swipe asks for confirmation before deleting. After either gesture the current list is
 * passed to onListChanged so the host can keep it.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.GALBERIO.UDP_Widget.WidgetData;

import java.util.Collections;
import java.util.List;

public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperCallback.ItemTouchHelperAdapter {

    private Context context;
    private RvCallback rvCallback;
    private List<Packet> packets;
    /**
     * Searched on every bind to decide whether a packet has a widget, matching by packet id.
     */
    List<WidgetData> widgetDatas;

    public MainRecyclerViewAdapter(List<Packet> packets, List<WidgetData> widgetDatas, Context context, RvCallback rvCallback) {
        this.context = context;
        this.rvCallback = rvCallback;
        this.packets = packets;
        this.widgetDatas = widgetDatas;
        Logger.d("TAG","RecyclerViewAdapter.packets.size: this. "+this.packets.size());
        Logger.d("TAG","RecyclerViewAdapter.packets.size: "+packets.size());
    }

    /**
     * Only replaces the reference; nothing is redrawn until update is called.
     */
    public void setPackets(List<Packet> packets) {
        this.packets = packets;
    }

    public void setWidgetDatas(List<WidgetData> widgetDatas) {
        this.widgetDatas = widgetDatas;
    }

    public void update(){
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_main, viewGroup, false);
        return new ViewHolderContent(view);

    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        ViewHolderContent holderContent = (ViewHolderContent) viewHolder;

        holderContent.tvTitle.setText(packets.get(position).getTitle());
        // Joined as the ip, a colon, then the port.
        holderContent.tvIpPort.setText(packets.get(position).getIp()+":"+packets.get(position).getPort());
        holderContent.tvMessage.setText(packets.get(position).getMessage());

        // Messages not marked readable are masked as dots. The else branch clears the mask because
        // a recycled holder may still carry it from an earlier row.
        if (!packets.get(position).isMessageReadable()) {
            holderContent.tvMessage.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            holderContent.tvMessage.setTransformationMethod(null);
        }

        // The widget icon shows when any WidgetData has this packet's id, and is hidden otherwise,
        // also when there is no widget at all.
        holderContent.ivWidget.setVisibility(View.GONE);
        for(WidgetData widgetData : widgetDatas) {
            if (widgetData.getPacketId() == packets.get(position).getId()) {
                holderContent.ivWidget.setVisibility(View.VISIBLE);
                break;
            }
        }

        int v = (packets.get(position).isScheduled()) ? View.VISIBLE : View.GONE;
        holderContent.ivScheduled.setVisibility(v);

        // The intent icon shows only for packets whose getIsAutomated is true.
        v = (!packets.get(position).getIsAutomated()) ? View.GONE : View.VISIBLE;
        holderContent.ivIntent.setVisibility(v);

        // Click listeners report the row's current position, as an index into packets, since a
        // moved or removed row may not be bound again.
        holderContent.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvCallback.onSendClicked(holderContent.getAdapterPosition());
            }
        });

        holderContent.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvCallback.onEditClicked(holderContent.getAdapterPosition());
            }
        });

        // Tapping anywhere on the row runs the same edit action as the edit button.
        holderContent.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rvCallback.onEditClicked(holderContent.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {

        return packets.size();

    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Rereads the list from the hosting MainActivity, so context must be that activity, and
        // the swap below then acts on the activity's own list.
        packets = ((MainActivity)context).packets;

        notifyItemMoved(fromPosition, toPosition);
        Logger.d("TAG","onItemMove .packets.size: ((MainActivity)context) "+((MainActivity)context).packets.size());
        Logger.d("TAG","onItemMove .packets.size: "+packets.size());
        Logger.d("TAG", String.valueOf( packets.get(fromPosition).getTitle()));

        // swap the stored positions of the two packets, then swap them in the list
        int posFrom = packets.get(fromPosition).getPosition();
        int posTo = packets.get(toPosition).getPosition();
        // For example, if the packet at index 0 holds position 5 and the one at index 1 holds 7,
        // they end up holding 7 and 5. The list swap then puts the packet holding 5 at index 0, so
        // stored positions keep following list order.
        packets.get(fromPosition).setPosition(posTo);
        packets.get(toPosition).setPosition(posFrom);
        Collections.swap(packets, fromPosition, toPosition);
        rvCallback.onListChanged(packets);

        // Always reports the move as handled.
        return true;
    }

    @Override
    public void onItemDismiss(final int position) {

        // creates a dialog then deletes the packet and removes it from the list

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to delete this?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the stored packet through Packet.delete, then removes the row at the
                // position captured when the swipe happened.
                packets.get(position).delete(context);
                packets.remove(position);
                notifyItemRemoved(position);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // refreshes the swiped row and reports the current list
        builder.setOnDismissListener(dialog -> {
            Logger.d("setOnDismissListener");
            // Runs whether the user deleted, cancelled or dismissed the dialog. Redrawing the
            // swiped-away row brings it back after a cancel.
            notifyItemChanged(position);
            rvCallback.onListChanged(packets);
        });


        builder.show();

    }

    @Override
    public void onClearView(int actionPerformed) {

    }

    /**
     * Holds the row's views, looked up once when the row is inflated; tvTitle uses the layout's
     * tvName id.
     */
    public class ViewHolderContent extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvIpPort;
        TextView tvMessage;
        Button btnSend;
        ImageButton btnEdit;
        ImageView ivScheduled;
        ImageView ivWidget;
        ImageView ivIntent;

        ViewHolderContent(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvName);
            tvIpPort = itemView.findViewById(R.id.tvIpPort);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            btnSend = itemView.findViewById(R.id.btnSend);
            btnEdit = itemView.findViewById(R.id.btnEdit);
            ivScheduled = itemView.findViewById(R.id.ivScheduled);
            ivWidget = itemView.findViewById(R.id.ivWidget);
            ivIntent = itemView.findViewById(R.id.ivIntent);

        }

    }

    /**
     * Positions are indexes into the adapter's packets list. onListChanged receives that list
     * after a move or after the delete dialog closes.
     */
    public interface RvCallback {
        void onSendClicked(int position);
        void onEditClicked(int position);
        void onListChanged(List<Packet> packetsList);
    }

}
