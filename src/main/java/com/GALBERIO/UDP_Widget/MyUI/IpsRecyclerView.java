/*
 * Shows a list of named IP addresses and hands the tapped row's IP back through RvIpsCallback. The
 * adapter reads two parallel lists, ips and names, which must stay the same length and in step:
 * row i shows names.get(i) and ips.get(i), and the row count comes from ips alone. addEntry
 * appends to both lists together and then redraws the whole list.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.R;

import java.util.List;

public class IpsRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    List<String> ips;
    List<String> names;
    RvIpsCallback rvIpsCallback;

    /**
     * Keeps the caller's lists themselves rather than copies, so entries added by addEntry also
     * appear in the caller's lists, and the caller's changes show here after a refresh.
     */
    IpsRecyclerView(Context context, List<String> ips, List<String> names, RvIpsCallback rvIpsCallback) {
        this.context = context;
        this.rvIpsCallback = rvIpsCallback;
        this.ips = ips;
        this.names = names;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_ips, viewGroup, false);
        return new ViewHolderContent(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {

        ViewHolderContent holderContent = (ViewHolderContent) viewHolder;

        holderContent.tvName.setText(names.get(i));
        holderContent.tvIp.setText(ips.get(i));

        // A tap on the row or on its name view reports the IP.
        holderContent.itemView.setOnClickListener(v -> rvIpsCallback.onClick(ips.get(i)));
        holderContent.tvName.setOnClickListener(v -> rvIpsCallback.onClick(ips.get(i)));

    }

    @Override
    public int getItemCount() {
        // The count comes from ips only, so names needs at least as many entries or binding a row
        // fails.
        return ips.size();
    }

    public void addEntry(String name, String ip){
        names.add(name);
        ips.add(ip);
        notifyDataSetChanged();
    }

    public class ViewHolderContent extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvIp;

        public ViewHolderContent(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvIp = itemView.findViewById(R.id.tvIp);

        }

    }

    public interface RvIpsCallback {
        void onClick(String ip);
    }

}
