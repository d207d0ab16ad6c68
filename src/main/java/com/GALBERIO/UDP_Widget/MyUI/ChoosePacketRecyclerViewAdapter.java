/*
 * Adapter that lists Packet objects as rows showing title, ip:port and message. It reports the
 * chosen packet's id through RvCallback when either the row or its button is tapped. It reads from
 * the list it was last given, so setPackets must be used to swap in a new list.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;

import java.util.List;

public class ChoosePacketRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Packet> packets;
    private RvCallback rvCallback;
    private Context context;

    public ChoosePacketRecyclerViewAdapter(List<Packet> packets, Context context, RvCallback rvCallback){
        this.context = context;
        this.rvCallback = rvCallback;
        this.packets = packets;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row since no finer change is
     * known.
     */
    public void setPackets(List<Packet> packets){
        this.packets = packets;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_choose_packet, parent, false);
            return new ViewHolderContent(view);
    }

    /**
     * Only forwards to the base class, so stable ids behave as in any RecyclerView.Adapter.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ViewHolderContent.
        ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
        viewHolderContent.tvTitle.setText(packets.get(position).getTitle());
        viewHolderContent.tvIpPort.setText(packets.get(position).getIp() + ":" + packets.get(position).getPort());
        viewHolderContent.tvMessage.setText(packets.get(position).getMessage());

        // Both listeners look up the id at tap time using the position captured at bind time, so
        // the row and the button give the same id.
        viewHolderContent.btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvCallback.onClicked(packets.get(position).getId());
            }
        });

        viewHolderContent.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvCallback.onClicked(packets.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return packets.size();
    }

    public interface RvCallback{
        void onClicked(int id);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets text and listeners.
     */
    public class ViewHolderContent extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvIpPort;
        TextView tvMessage;
        Button btnChoose;

        ViewHolderContent(View itemView){
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvName);
            tvIpPort = itemView.findViewById(R.id.tvIpPort);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            btnChoose = itemView.findViewById(R.id.btnChoose);

        }
    }
}
