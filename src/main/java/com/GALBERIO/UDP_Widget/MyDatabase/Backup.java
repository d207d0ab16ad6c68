/*
 * Both directions copy the raw database file while the Room instance is closed. The picker methods
 * start a document activity, and onActivityResult does the copy when the result returns to
 * MainActivity. An import cancels alarms, closes the database, overwrites its file, then rearms
 * alarms, refreshes widgets, reloads the list and shows a fresh SelectionFragment. An export
 * closes the instance, obtains the file path through getDatabase and streams the file to the
 * chosen document. The deprecated pair do the same with a fixed file in the app's external files
 * directory, behind a confirmation dialog.
 */
package com.GALBERIO.UDP_Widget.MyDatabase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.GALBERIO.UDP_Widget.AppWidget;
import com.GALBERIO.UDP_Widget.Automation.Scheduler;
import com.GALBERIO.UDP_Widget.MyUI.Activities.MainActivity;
import com.GALBERIO.UDP_Widget.MyUI.Activities.SelectionFragment;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.FileHelper;
import com.GALBERIO.UDP_Widget.Utilities.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Exports and imports the whole database file through the system document picker. Request code
 * REQUEST_CODE_EXPORT marks an export and REQUEST_CODE_IMPORT an import.
 */
public class Backup {

    /**
     * The chosen document comes back in onActivityResult with request code REQUEST_CODE_EXPORT.
     */
    public static void exportPicker(MainActivity activity) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, "Packets Backup");

        activity.startActivityForResult(intent, Constants.REQUEST_CODE_EXPORT);
    }

    public static void importPicker(MainActivity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        activity.startActivityForResult(intent, Constants.REQUEST_CODE_IMPORT);
    }

    /**
     * Called from the activity's own result handler. Both branches need RESULT_OK, so a cancelled
     * picker or any other request code does nothing here.
     */
    public static void onActivityResult(MainActivity activity, int requestCode, int resultCode, Intent resultData) {

        Logger.d("onActivityResult Backup");

        if (requestCode == Constants.REQUEST_CODE_IMPORT && resultCode == Activity.RESULT_OK) {
            Logger.d("ACTION_OPEN_DOCUMENT: " + resultData.getData().getPath());
            try {

                final PacketDao DAO = PacketDatabase.getDatabase(activity.getApplicationContext()).packetDao();
                DAO.insertAll(activity.packets);

                // close db & remove old file
                String dbDestPath = PacketDatabase.getDatabase(activity).getOpenHelper().getWritableDatabase().getPath();

                // Alarms are cancelled using the in-memory list, since those rows are about to be
                // replaced; the imported rows are armed again after the copy.
                Scheduler.stopAlarms(activity, activity.packets);

                // Closed before the copy so the open instance is not holding the file while it is
                // overwritten.
                PacketDatabase.closeAndNullify(activity);

                //grab new db file from uri and copy; opened first, so an unreadable one leaves the
                // database file as it is
                InputStream dbSource = activity.getContentResolver().openInputStream(resultData.getData());
                FileOutputStream dbDest = new FileOutputStream(dbDestPath);

                FileHelper.copyLarge(dbSource, dbDest);

                // Passing false arms only packets scheduled in the imported file and leaves the
                // alarms cancelled above untouched.
                Scheduler.loadAndRefreshAlarms(activity, false);
                AppWidget.updateAllWidgets(activity);
                // The list is loaded again from the new file and shown afresh.
                activity.loadDb();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainerView, new SelectionFragment())
                        .commit();

                Logger.d("done");

                Toast.makeText(activity, "Database imported successfully.", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();

                Logger.d("IOException");
                // the alarms cancelled above are armed again from the database file as it is now
                Scheduler.loadAndRefreshAlarms(activity, false);
                Toast.makeText(activity, "Could not import database.", Toast.LENGTH_SHORT).show();

            }

        }

        if (requestCode == Constants.REQUEST_CODE_EXPORT && resultCode == Activity.RESULT_OK) {

            Logger.d("ACTION_CREATE_DOCUMENT");

            try {

                // The instance is closed first; getDatabase on the next line is then used only to
                // obtain the path of the file to stream out.
                PacketDatabase.closeAndNullify(activity);

                String dbSourcePath = PacketDatabase.getDatabase(activity).getOpenHelper().getWritableDatabase().getPath();

                OutputStream dbDest = activity.getContentResolver().openOutputStream(resultData.getData());
                FileInputStream dbSource = new FileInputStream(dbSourcePath);

                FileHelper.copyLarge(dbSource, dbDest);

                Logger.d("done");

                Toast.makeText(activity, "Database exported successfully.", Toast.LENGTH_SHORT).show();


            } catch (IOException e) {
                e.printStackTrace();

                Logger.d("IOException");

            }
        }
    }

    /**
     * After the user confirms, the live database file is copied to a fixed file named
     * PacketDatabase in the app-specific external files directory. The boolean from copyFile
     * selects the success or the failure message.
     */
    @Deprecated
    public static void exportDb(Activity activity) {

        // The path is read when the dialog is built, so the Export button can use it even though
        // the instance is closed inside the listener.
        String fileName = PacketDatabase.getDatabase(activity).getOpenHelper().getWritableDatabase().getPath();
        String backupPath = activity.getExternalFilesDir(null) + "/PacketDatabase";
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage("Would you like to export a backup to the following path?\n\n" +
                backupPath + "\n\nThis path can be accessed by any file explorer.\nMake sure to move it outside of the apps directory before uninstalling the app.");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Export", (dialogInterface, i) -> {

            PacketDatabase.closeAndNullify(activity);

            if (FileHelper.copyFile(fileName, backupPath)) {

                Logger.write("Database successfully exported.", activity);
                Toast.makeText(activity, "Database successfully exported.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Could not export database.", Toast.LENGTH_SHORT).show();
                Logger.write("Could not export database.", activity);
            }

        });
        dialog.show();
    }

    /**
     * Copies the fixed backup file over the database file after confirmation and, on success,
     * reloads the list through loadDb. Unlike the picker import, alarms and widgets are not
     * refreshed here.
     */
    @Deprecated
    public static void importDb(MainActivity mainActivity) {

        String fileName = PacketDatabase.getDatabase(mainActivity).getOpenHelper().getWritableDatabase().getPath();
        String backupPath = mainActivity.getExternalFilesDir(null) + "/PacketDatabase";
        AlertDialog dialog = new AlertDialog.Builder(mainActivity).create();
        dialog.setMessage("Would you like to import a backup from the following path?\n\n" + backupPath);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Import", (dialogInterface, i) -> {

            PacketDatabase.closeAndNullify(mainActivity);

            if (FileHelper.copyFile(backupPath, fileName)) {
                mainActivity.loadDb();
                Logger.write("Database successfully imported.", mainActivity);

                Toast.makeText(mainActivity, "Database successfully imported.", Toast.LENGTH_SHORT).show();

            } else {

                Toast.makeText(mainActivity, "Could not import database.", Toast.LENGTH_SHORT).show();
                Logger.write("Could not import database.", mainActivity);

            }
        });
        dialog.show();
    }
}
