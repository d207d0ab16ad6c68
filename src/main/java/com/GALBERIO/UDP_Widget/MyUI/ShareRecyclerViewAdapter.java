/*
 * Lists packets by title and ip:port so that one can be picked, and reports the chosen row's index
 * through RvCallback.onClicked. The host creates the adapter with a packet list and may replace it
 * with setPackets, which also redraws every row. Tapping the choose button gives the same result
 * as tapping anywhere on the row.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;

import java.util.List;

public class ShareRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final RvCallback rvCallback;
    private List<Packet> packets;

    public ShareRecyclerViewAdapter(List<Packet> packets, Context context, RvCallback rvCallback) {
        this.context = context;
        this.rvCallback = rvCallback;
        this.packets = packets;
    }

    /**
     * Unlike the main list adapter, this setter refreshes right away, so callers need no separate
     * update.
     */
    public void setPackets(List<Packet> packets) {
        this.packets = packets;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_share, viewGroup, false);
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
        holderContent.tvIpPort.setText(packets.get(position).getIp() + ":" + packets.get(position).getPort());

        // The index is the one captured at bind time. It matches the list while rows are only
        // replaced through setPackets, which rebinds all of them.
        holderContent.btnChoose.setOnClickListener(view -> rvCallback.onClicked(position));
        holderContent.itemView.setOnClickListener(view -> rvCallback.onClicked(position));

    }

    @Override
    public int getItemCount() {
        return packets.size();
    }

    public class ViewHolderContent extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvIpPort;
        TextView tvMessage;
        ImageButton btnChoose;

        ViewHolderContent(View itemView) {
            super(itemView);

            // The title view comes from the layout's tvName id.
            tvTitle = itemView.findViewById(R.id.tvName);
            tvIpPort = itemView.findViewById(R.id.tvIpPort);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            btnChoose = itemView.findViewById(R.id.btnChoose);

        }

    }

    /**
     * The int passed is an index into the adapter's current packets list.
     */
    public interface RvCallback {
        void onClicked(int position);
    }

}
