/*
 * Shows the text of the app-private "Log.txt" file and lets the user choose the log level.
 * onCreate first loads the file into the text view. It then checks the toggle button that matches
 * the level stored under Logger.LOG_LEVEL_STRING in the "PREFERENCES" shared preferences. Only
 * after that does it attach a listener that writes each new choice both to that preference and to
 * Logger, so the two stay in step. The delete button opens a MyAlertDialogs dialog with this
 * activity as its Delete callback, and delete() removes the file and empties the view.
 */
package com.GALBERIO.UDP_Widget.MyUI.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.GALBERIO.UDP_Widget.MyUI.MyAlertDialogs;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogsActivity extends AppCompatActivity implements MyAlertDialogs.Delete {
    TextView textView;
    ScrollView scrollView;
    Button btnDelete, btnScroll;
    MaterialButtonToggleGroup materialButtonToggleGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);

        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("Event Logging");
        }

        textView = findViewById(R.id.textView);
        scrollView = findViewById(R.id.scrollView);
        // The delete button is looked up under the btnSend id from the layout.
        btnDelete = findViewById(R.id.btnSend);
        btnScroll = findViewById(R.id.btnScroll);
        materialButtonToggleGroup = findViewById(R.id.toggle_button_group);

        loadFile();

        // When nothing has been stored yet, the level reads as Logger.NO_LOG, so the Off button is
        // checked.
        int logLevel = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getInt(Logger.LOG_LEVEL_STRING, Logger.NO_LOG);
        // Any stored value other than the three levels falls through default and shows Off as
        // checked, without rewriting the preference.
        switch (logLevel){
            default:
            case Logger.NO_LOG:
                materialButtonToggleGroup.check(R.id.tbOff);
                break;
            case Logger.USB_LOG:
                materialButtonToggleGroup.check(R.id.tbUsb);
                break;
            case Logger.FILE_LOG:
                materialButtonToggleGroup.check(R.id.tbFile);
                break;
        }

        // The listener is attached after the initial check() call, so restoring the stored level
        // does not fire it and write the same value back.
        materialButtonToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup materialButtonToggleGroup, int checkedId, boolean isChecked) {
                // The switch reads the group's currently checked id, not checkedId, so the uncheck
                // and check events of one switch both store the same current choice. If no button
                // is checked, getCheckedButtonId returns View.NO_ID, no case matches, and the
                // stored level stays unchanged.
                switch (materialButtonToggleGroup.getCheckedButtonId()) {
                    case R.id.tbFile:
                        getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt(Logger.LOG_LEVEL_STRING, Logger.FILE_LOG).apply();
                        Logger.setLogLevel(Logger.FILE_LOG);
                        break;
                    case R.id.tbUsb:
                        getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt(Logger.LOG_LEVEL_STRING, Logger.USB_LOG).apply();
                        Logger.setLogLevel(Logger.USB_LOG);
                        break;
                    case R.id.tbOff:
                        getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putInt(Logger.LOG_LEVEL_STRING, Logger.NO_LOG).apply();
                        Logger.setLogLevel(Logger.NO_LOG);
                        break;
                }
            }
        });


        btnScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAlertDialogs(LogsActivity.this).delete(LogsActivity.this).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action bar's home icon acts like the back key.
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void delete() {
        File file = getFilesDir();
        // This is the same file that loadFile opens with openFileInput, because both resolve
        // inside getFilesDir().
        File fileDelete = new File(file, "Log.txt");

        // File.delete returns false when the file does not exist, so deleting with no log present
        // shows the error toast.
        if (fileDelete.delete()) {
            textView.setText("");
        } else {
            Toast.makeText(this, "Error Deleting File", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the log line by line with the platform default charset. readLine strips line
     * terminators, so each line gets "\n" appended again, and the text always ends with a newline
     * when the file is not empty. Any exception, such as FileNotFoundException before anything was
     * logged, leaves the text view as it was and is passed to Logger.d.
     */
    void loadFile() {
        try {
            InputStream inputStream = openFileInput("Log.txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder builder = new StringBuilder();

            String tempString;

            while ((tempString = bufferedReader.readLine()) != null) {
                builder.append(tempString).append("\n");
            }
            textView.setText(builder);
            inputStream.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(e.getMessage());
        }
    }
}
