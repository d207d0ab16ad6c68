/*
 * Loads icon bitmaps for packets, resolves content URIs to file paths, and copies data between
 * streams or files. getBitmapFromFile chooses its source from the icon path prefix.
 * getRealPathFromUri reads the media store's data column. copyLarge and copyFile move bytes.
 * Failures come back as null, an empty string or false rather than being thrown, except in
 * copyLarge.
 */
package com.GALBERIO.UDP_Widget.Utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.GALBERIO.UDP_Widget.Packet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    public static Bitmap getBitmapFromFile(Context context, Packet packet) {
        Bitmap bitmap = null;
        try {
            if (packet.getIconPath().startsWith("icons/")) {
                InputStream icon = context.getAssets().open(packet.getIconPath());
                bitmap = BitmapFactory.decodeStream(icon);
                icon.close();
                Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Asset icons become a square one tenth of the display width, e.g. 108 x 108 on a
                // 1080 px wide screen.
                bitmap = Bitmap.createScaledBitmap(bitmap, size.x/10, size.x/10, true);
            }
            else if (packet.getIconPath().startsWith("content://")) {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(packet.getIconPath()));
            }
            else {
                // decodeFile returns null, without throwing, when the file can't be read or
                // decoded.
                bitmap = BitmapFactory.decodeFile(packet.getIconPath());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.write("Couldn't load the icon from storage. Did you grant the permission and use a correct file path?", context);
        }
        return bitmap;
    }
    /**
     * Looks up the file path of a content uri through its data column.
     *
     * @param fileUri is the android.net.Uri for the file you picked.
     * @param context is used to get the content resolver
     * @return an empty string if any exception occurs.
     */
    public static String getRealPathFromUri(Context context, Uri fileUri) {
        Cursor returnCursor = null;
        String realPath = "";
        try {
            Logger.d(fileUri.toString());
            Logger.d((context.getContentResolver() == null) + "");
            String[] proj = { MediaStore.Images.Media.DATA };
            // Asks only for the data column; a null cursor or an empty result throws inside the
            // try and ends in the empty-string return plus a toast.
            returnCursor = context.getContentResolver().query(fileUri, proj, null, null, null);
            int column_index
                    = returnCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            returnCursor.moveToFirst();
            realPath = returnCursor.getString(column_index);
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "File not supported.", Toast.LENGTH_SHORT).show();
        }
        finally {
            if (returnCursor != null)
                returnCursor.close();
        }
        return realPath;
    }
    /**
     * Copies in 4096-byte chunks until read returns -1 and returns the total, e.g. 4096 + 4096 +
     * 1808 = 10000 for a 10000-byte stream. Neither stream is closed; the caller owns both.
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0L;
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
    /**
     * Returns true only after every byte is copied; a missing source, a target path without '/',
     * or any I/O error returns false.
     */
    public static boolean copyFile(String inputPath, String targetPath) {
        try {
            // Creates the parent directories from everything before the last '/'; with no '/',
            // lastIndexOf gives -1, substring throws, and the method returns false.
            File outputFile = new File(targetPath.substring(0, targetPath.lastIndexOf('/')));
            outputFile.mkdirs();
            // A file already at the target is overwritten, since FileOutputStream truncates it.
            outputFile = new File(outputFile, targetPath.substring(targetPath.lastIndexOf('/') + 1));
            File inputFile = new File(inputPath);
            // A missing source is turned into an exception so it shares the false return with the
            // other failures.
            if (!inputFile.exists()) {
                throw new Exception();
            }
            // both streams are closed on every path
            try (InputStream in = new FileInputStream(inputPath);
                 OutputStream out = new FileOutputStream(outputFile)) {

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        catch (Exception e) {
            Logger.d("TAG", "Error copying file: " + e.getMessage());
            return false;
        }
        Logger.d("TAG", "copied successfully");
        return true;
    }
}
