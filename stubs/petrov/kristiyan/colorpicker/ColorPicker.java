/*
 * Stand-in for the colour picker library petrov.kristiyan.colorpicker, which no registry here
 * serves. It has only the members this app calls: a dialog of colour swatches; choosing one calls
 * onChooseColor(position, color), cancelling calls onCancel().
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

/**
 * Shows fifteen fixed colours as 48dp squares in five columns, and a tap on a square dismisses the
 * dialog before reporting that square's index and colour. The listener must be set before show(),
 * as both callbacks call it directly.
 */
public class ColorPicker {

    private static final String[] COLORS = {
            "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
            "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800",
            "#795548", "#9E9E9E", "#000000", "#FFFFFF", "#448AFF"};

    private final Activity activity;
    private OnChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
    }

    public void show() {
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(5);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(grid)
                .setNegativeButton("Cancel", (d, which) -> d.cancel())
                .setOnCancelListener(d -> listener.onCancel())
                .create();
        for (int i = 0; i < COLORS.length; i++) {
            final int position = i;
            final int color = Color.parseColor(COLORS[i]);
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onChooseColor(position, color);
            });
            grid.addView(swatch);
        }
        dialog.show();
    }

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }
}
