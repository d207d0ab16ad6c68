/*
 * Builds a dialog offering the images in the app's "icons" assets folder as a five-column grid,
 * plus a button for picking from the file system. IconsRV reports a tapped icon back to this
 * class. This class forwards the asset path or the file-system request to its IconsDialogCallback
 * and then closes the dialog. onClickIcon relies on buildDialog having run first.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GALBERIO.UDP_Widget.R;

import java.io.IOException;

public class IconsDialog implements IconsRV.IconsRVCallback {
    Context context;
    AlertDialog alertDialog;
    IconsDialogCallback iconsDialogCallback;

    public IconsDialog(Context context, IconsDialogCallback iconsDialogCallback){
        this.context = context;
        this.iconsDialogCallback = iconsDialogCallback;
    }

    public AlertDialog buildDialog(){
        final String CANCEL = "CANCEL";

        // Kept in a field so the click callbacks can dismiss it.
        alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.icons_dialog, null);
        alertDialog.setView(dialogView);

        //File System Button
        Button btnIcons = dialogView.findViewById(R.id.button2);
        // The file-system choice is reported before the dialog closes.
        btnIcons.setOnClickListener(v -> {
            iconsDialogCallback.onClickFileSystem();
            alertDialog.dismiss();
        });

        //Recycler View
        RecyclerView rvIcons = dialogView.findViewById(R.id.rvIps);
        AssetManager assetManager = context.getAssets();
        // If listing throws, the grid keeps this empty array and shows no icons instead of
        // failing.
        String[] iconNames = {};
        try {
            iconNames = assetManager.list("icons");
        } catch (IOException e) {
            e.printStackTrace();
        }
        IconsRV iconsRV = new IconsRV(context, this, iconNames);
        rvIcons.setAdapter(iconsRV);
        rvIcons.setLayoutManager(new GridLayoutManager(context, 5));
        // Drops any DividerItemDecoration on the grid so cells have no separator lines.
        for(int i = 0; i < rvIcons.getItemDecorationCount(); i++){
            RecyclerView.ItemDecoration decoration = rvIcons.getItemDecorationAt(i);
            if(decoration instanceof DividerItemDecoration){
                rvIcons.removeItemDecorationAt(i);
            }
        }

        // CANCEL only closes the dialog; no callback is made.
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, CANCEL, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
        });
        return alertDialog;
    }

    public interface IconsDialogCallback{
        void onClickIcon(String pathToFile);
        void onClickFileSystem();
    }

    /**
     * Receives paths such as icons/star.png from IconsRV, the same string used to open the asset.
     */
    @Override
    public void onClickIcon(String path) {
        iconsDialogCallback.onClickIcon(path);
        alertDialog.dismiss();
    }
}
