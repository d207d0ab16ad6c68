/*
 * Grid adapter that shows one ImageButton per name in iconNames. It decodes each image from the
 * assets "icons" folder when a row is bound and reports the tapped icon's asset path through
 * IconsRVCallback.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IconsRV extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    String[] iconNames;
    IconsRVCallback iconsRVCallback;

    IconsRV(Context context, IconsRVCallback iconsRVCallback, String[] iconNames){
        this.context = context;
        this.iconNames = iconNames;
        this.iconsRVCallback = iconsRVCallback;
    }

    public class IconsViewHolder extends RecyclerView.ViewHolder{
        ImageButton imageButton;

        public IconsViewHolder(View itemView){
            super(itemView);
            imageButton = itemView.findViewById(R.id.btn_icon);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_icons, parent, false);
        return new IconsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IconsViewHolder iconsViewHolder = (IconsViewHolder) holder;
        // For the name star.png the callback receives "icons" + File.separator + "star.png", which
        // is icons/star.png on Android.
        iconsViewHolder.imageButton.setOnClickListener(view ->
                iconsRVCallback.onClickIcon("icons" + File.separator + iconNames[position]));

        InputStream ims = null;
        try {
            // Decoding runs on every bind, on the thread doing the binding. If opening throws, the
            // stack trace is printed and the button keeps the image it already had.
            ims = context.getAssets().open("icons" + File.separator + iconNames[position]);
            // decodeStream returns null for data it cannot decode, which leaves the button with no
            // image.
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            iconsViewHolder.imageButton.setImageBitmap(bitmap);
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One cell per asset name; an empty array gives an empty grid.
        return iconNames.length;
    }

    public interface IconsRVCallback{
        void onClickIcon(String pathToFile);
    }
}
