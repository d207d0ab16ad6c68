/*
 * Edits the appearance part of a Packet shared with the parent EditFragment: background, text and
 * border colors with on/off switches, hex fields and tinted picker buttons; the button style
 * (rectangle, circle or icon); the icon path, taken from an IconsDialog or from an image chosen in
 * the system document picker; and five margins. onCreateView wires the listeners and then fills
 * the views from the packet. onPause saves the picker-button tints and writes every field back
 * into the packet through addDataToPacket, and onResume restores the tints. warning() is rerun
 * after each change it depends on.
 */
package com.GALBERIO.UDP_Widget.MyUI.Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.GALBERIO.UDP_Widget.MyUI.Activities.EditFragment;
import com.GALBERIO.UDP_Widget.MyUI.IconsDialog;
import com.GALBERIO.UDP_Widget.MyUI.MyAlertDialogs;
import com.GALBERIO.UDP_Widget.MyUI.MyPagerAdapter;
import com.GALBERIO.UDP_Widget.Packet;
import com.GALBERIO.UDP_Widget.R;
import com.GALBERIO.UDP_Widget.Utilities.Constants;
import com.GALBERIO.UDP_Widget.Utilities.Logger;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * The overridden methods addDataToPacket, onClickFileSystem and onClickIcon come from the two
 * implemented callback interfaces, and this fragment passes itself as the IconsDialog callback.
 */
public class FragmentWidget extends Fragment implements MyPagerAdapter.FragmentCallback, IconsDialog.IconsDialogCallback {


    //Views
    private Switch swBackgroundColor, swTextColor, swBorderColor;
    private MaterialButtonToggleGroup toggleButtonGroup;
    private ImageButton btnIconPicker, btnBorderColorPicker, btnTextColorPicker, btnBackgroundColorPicker;
    private TextInputLayout textInputLayout2;
    private TextInputEditText tietMarginTop, tietMarginBottom, tietMarginLeft, tietMarginRight, tietMarginMiddleLayer;
    private TextView tvIconPath, tvWarning;
    private EditText etIconPath, etBorderColor, etTextColor, etBackgroundColor;

    //other
    private Packet packet;
    /**
     * Tints captured from the picker buttons in onPause; they stay null until the first pause, so
     * onResume skips restoring them on the first run.
     */
    private ColorFilter cfBackground, cfText, cfBorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget, container, false);

        // The parent fragment must be an EditFragment or this cast throws; only the reference is
        // stored, so every setter called here changes the parent's packet object.
        packet=((EditFragment)getParentFragment()).packet;

        etBackgroundColor = view.findViewById(R.id.etBackgroundColor);//Widget Fragment
        etTextColor = view.findViewById(R.id.etTextColor);//Widget Fragment

        btnTextColorPicker = view.findViewById(R.id.btnTextColorPicker);//Widget Fragment
        btnBackgroundColorPicker = view.findViewById(R.id.btnBackgroundColorPicker);//Widget Fragment
        etIconPath = view.findViewById(R.id.etIconPath);
        btnIconPicker = view.findViewById(R.id.btnIconPicker);
        tvIconPath = view.findViewById(R.id.tvIconPath);
        textInputLayout2 = view.findViewById(R.id.textInputLayout2);
        tietMarginMiddleLayer = view.findViewById(R.id.tietMarginMiddleLayer);
        tietMarginTop = view.findViewById(R.id.textInputEditText);
        tietMarginBottom = view.findViewById(R.id.tietMarginBottom);
        tietMarginLeft = view.findViewById(R.id.tietMarginLeft);
        tietMarginRight = view.findViewById(R.id.tietMarginRight);
        swBackgroundColor = view.findViewById(R.id.swReceive);//Widget Fragment
        swTextColor = view.findViewById(R.id.swTextColor);
        toggleButtonGroup = view.findViewById(R.id.toggle_button_group);
        swBorderColor = view.findViewById(R.id.swBorder);
        etBorderColor = view.findViewById(R.id.etBorderColor);
        btnBorderColorPicker = view.findViewById(R.id.btnBorderColorPicker);
        tvWarning = view.findViewById(R.id.tvWarning);

        // Listeners are registered before dataIntoViews so that its toggleButtonGroup.check call
        // fires the style listener, which is the only place the icon-path views get their
        // visibility.
        onClickListeners();

        dataIntoViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After creation colorizeIcons has already tinted the buttons, so these restores only
        // matter when returning from a pause.
        if (cfBackground != null) btnBackgroundColorPicker.setColorFilter(cfBackground);//keep the layer icon color

        if (cfText != null) btnTextColorPicker.setColorFilter(cfText);//keep the text icon color

        if (cfBorder != null) btnBorderColorPicker.setColorFilter(cfBorder);//keep the border icon color
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logIfDebug( "onRequestPermissionsResult" );

        // Answers the request made in onClickFileSystem; since only one permission is requested,
        // only the first result is checked, and on a grant onClickFileSystem runs again, now finds
        // the permission held, and opens the picker.
        if (requestCode == Constants.REQUEST_CODE_READ_STORAGE) {//opens the file manager to choose an image
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.write("STORAGE permission granted", getActivity());
                onClickFileSystem();
            }else{
                Logger.write("You have to grant the permission to pick an icon.",getActivity());
                Toast.makeText(getActivity(), "You have to grant the permission to pick an icon.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        // Only handle the result of the ACTION_OPEN_DOCUMENT intent sent by openFilePicker().

        if (requestCode == Constants.REQUEST_CODE_ACTION_PICK && resultCode == Activity.RESULT_OK) {
            // The URI of the selected document is contained in the returned intent.
            if (resultData != null) {
                Uri uri = resultData.getData();
                // A persistable read grant keeps the returned content URI readable after this
                // process ends, so the stored path can still be opened later; such a path does not
                // start with "icons/", so warning() may now show.
                getActivity().getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Logger.d( "onActivityResult " + uri.toString() );
                etIconPath.setText(uri.toString());
                warning();
            }
        }
    }

    @Override
    public void onPause() {

        try {
            // Tints are saved before the packet is written and before super.onPause, while the
            // buttons still exist.
            cfBackground = btnBackgroundColorPicker.getColorFilter();//save the layer icon color
            cfText = btnTextColorPicker.getColorFilter();//save the text icon color
            cfBorder = btnBorderColorPicker.getColorFilter();//save the border icon color
        } catch (IllegalArgumentException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        addDataToPacket();

        super.onPause();
    }

    @Override
    public void addDataToPacket() {
        try {
            // Colors are stored as the raw text of the hex fields; the background and text
            // switches become 1 or 0, while the border switch is stored as a boolean.
            packet.setButtonColor(etBackgroundColor.getText().toString());
            packet.setTextColor(etTextColor.getText().toString());
            packet.setBorderColor(etBorderColor.getText().toString());

            packet.setColorOnOff(swBackgroundColor.isChecked() ? 1 : 0);
            packet.setTextOnOff(swTextColor.isChecked() ? 1 : 0);
            packet.setBorderOn(swBorderColor.isChecked());

            packet.setIconPath(etIconPath.getText().toString());
            // An empty margin field becomes 0, so "" gives 0 and "12" gives 12; non-numeric text
            // throws NumberFormatException, a subclass of IllegalArgumentException, so the catch
            // below shows a toast and every setter after the failing one is skipped, leaving those
            // packet fields with their old values.
            packet.setMarginTop(tietMarginTop.getText().toString().isEmpty() ? 0 : Integer.parseInt(tietMarginTop.getText().toString()));
            packet.setMarginBottom(tietMarginBottom.getText().toString().isEmpty() ? 0 : Integer.parseInt(tietMarginBottom.getText().toString()));
            packet.setMarginLeft(tietMarginLeft.getText().toString().isEmpty() ? 0 : Integer.parseInt(tietMarginLeft.getText().toString()));
            packet.setMarginRight(tietMarginRight.getText().toString().isEmpty() ? 0 : Integer.parseInt(tietMarginRight.getText().toString()));
            packet.setMarginMiddleLayer(tietMarginMiddleLayer.getText().toString().isEmpty() ? 0 : Integer.parseInt(tietMarginMiddleLayer.getText().toString()));

        } catch (IllegalArgumentException e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void    onClickListeners() {
        // Each switch shows or hides its own picker button and hex field; only the background
        // switch also toggles textInputLayout2 and reruns warning(), because warning() reads that
        // switch.
        swBackgroundColor.setOnCheckedChangeListener((compoundButton, b) -> {
            int vis = b ? View.VISIBLE : View.GONE;
            btnBackgroundColorPicker.setVisibility(vis);
            etBackgroundColor.setVisibility(vis);
            textInputLayout2.setVisibility(vis);
            warning();
        });

        swTextColor.setOnCheckedChangeListener((compoundButton, b) -> {
            int vis = b ? View.VISIBLE : View.GONE;
            btnTextColorPicker.setVisibility(vis);
            etTextColor.setVisibility(vis);
        });

        swBorderColor.setOnCheckedChangeListener((compoundButton, b) -> {
            int vis = b ? View.VISIBLE : View.GONE;
            btnBorderColorPicker.setVisibility(vis);
            etBorderColor.setVisibility(vis);
        });

        btnIconPicker.setOnClickListener(view -> {
            // Picking an icon comes back through onClickIcon or onClickFileSystem on this
            // fragment.
            new IconsDialog(getActivity(), FragmentWidget.this).buildDialog().show();
        });

        //opens a color picker
        btnBackgroundColorPicker.setOnClickListener((View view) -> {
            ColorPicker colorPicker = new MyAlertDialogs(getActivity()).myColorPicker();
            colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                @Override
                public void onChooseColor(int position, int color) {
                    // Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes "#3366CC";
                    // for opaque white the field still gets "#FFFFFF", but the button tint is
                    // replaced with grey #D8D8D8.
                    String hex = "#" + String.format("%06X", 0xFFFFFF & color);
                    etBackgroundColor.setText(hex);
                    btnBackgroundColorPicker.setColorFilter(color);
                    if (color == Color.parseColor("#ffffff"))
                        btnBackgroundColorPicker.setColorFilter(Color.parseColor("#D8D8D8"));
                }

                @Override
                public void onCancel() {
                }
            });
            colorPicker.show();
        });

        //opens a color picker
        btnTextColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorPicker colorPicker = new MyAlertDialogs(getActivity()).myColorPicker();
                colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                    @Override
                    public void onChooseColor(int position, int color) {
                        // Same conversion as for the background, for example 0xFF000000 gives
                        // "#000000".
                        String hex = "#" + String.format("%06X", 0xFFFFFF & color);
                        etTextColor.setText(hex);
                        btnTextColorPicker.setColorFilter(color);
                        if (color == Color.parseColor("#ffffff"))//if color is white, make it grey
                            btnTextColorPicker.setColorFilter(Color.parseColor("#D8D8D8"));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                colorPicker.show();
            }
        });

        //opens a color picker
        btnBorderColorPicker.setOnClickListener((View view) -> {
            ColorPicker colorPicker = new MyAlertDialogs(getActivity()).myColorPicker();
            colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                @Override
                public void onChooseColor(int position, int color) {
                    // Same conversion and white-to-grey tint as the other two pickers, written to
                    // the border field.
                    String hex = "#" + String.format("%06X", (0xFFFFFF & color));
                    etBorderColor.setText(hex);
                    btnBorderColorPicker.setColorFilter(color);
                    if (color == Color.parseColor("#ffffff"))
                        btnBorderColorPicker.setColorFilter(Color.parseColor("#D8D8D8"));
                }

                @Override
                public void onCancel() {
                }

            });
            colorPicker.show();
        });

        // The switch reads getCheckedButtonId instead of checkedId, so it reflects the state after
        // both checks and unchecks.
        toggleButtonGroup.addOnButtonCheckedListener((materialButtonToggleGroup, checkedId, isChecked) -> {

            // the icon path views are only shown for the icon style (or when nothing is checked)
            int visible = View.GONE;

            switch (materialButtonToggleGroup.getCheckedButtonId()) {
                case R.id.tRectangle -> {
                    packet.setButtonStyle(Constants.STYLE_RECTANGLE);
                }
                case R.id.tCircle -> {
                    packet.setButtonStyle(Constants.STYLE_CIRCLE);
                }
                case R.id.tIcon -> {
                    visible = View.VISIBLE;
                    packet.setButtonStyle(Constants.STYLE_ICON);
                }
                // When no button is checked the id is View.NO_ID, which lands here: the icon views
                // are shown and the packet's style is left unchanged.
                default -> {
                    visible = View.VISIBLE;
                }
            }

            tvIconPath.setVisibility(visible);
            btnIconPicker.setVisibility(visible);
            etIconPath.setVisibility(visible);
            warning();
        });

    }

    @Override
    public void onClickFileSystem() {

        String permission;
        // From API 33 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult with the same request code.
            requestPermissions(new String[]{permission}, Constants.REQUEST_CODE_READ_STORAGE);
        } else {
            Logger.logIfDebug("read permission already granted");
            openFilePicker();
        }
    }

    @Override
    public void onClickIcon(String assetName) {
        // The chosen asset name becomes the icon path, and warning() decides whether the notice
        // shows, depending on whether that name starts with "icons/".
        etIconPath.setText(assetName);
        warning();
    }

    private void openFilePicker() {
        // ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
        // browser.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        // Filter to show only images.
        intent.setType("image/*");

        // The chosen document comes back in onActivityResult under REQUEST_CODE_ACTION_PICK.
        startActivityForResult(intent, Constants.REQUEST_CODE_ACTION_PICK);
    }

    private void dataIntoViews() {
        // A packet value of 1 means on; any other value leaves the switch off and hides its views.
        // This matches the 1/0 written in addDataToPacket.
        swBackgroundColor.setChecked(packet.getColorOnOff() == 1);
        btnBackgroundColorPicker.setVisibility(packet.getColorOnOff() == 1 ? View.VISIBLE : View.GONE);
        etBackgroundColor.setVisibility(packet.getColorOnOff() == 1 ? View.VISIBLE : View.GONE);
        textInputLayout2.setVisibility(packet.getColorOnOff() == 1 ? View.VISIBLE : View.GONE);

        swTextColor.setChecked(packet.getTextOnOff() == 1);
        btnTextColorPicker.setVisibility(packet.getTextOnOff() == 1 ? View.VISIBLE : View.GONE);
        etTextColor.setVisibility(packet.getTextOnOff() == 1 ? View.VISIBLE : View.GONE);

        swBorderColor.setChecked(packet.isBorderOn());
        btnBorderColorPicker.setVisibility(packet.isBorderOn() ? View.VISIBLE : View.GONE);
        etBorderColor.setVisibility(packet.isBorderOn() ? View.VISIBLE : View.GONE);

        // An unknown style hits the default branch and checks nothing, so the style listener does
        // not fire and the icon views keep their layout visibility.
        switch (packet.getButtonStyle()) {
            case Constants.STYLE_RECTANGLE -> {
                toggleButtonGroup.check(R.id.tRectangle);
            }
            case Constants.STYLE_CIRCLE -> {
                toggleButtonGroup.check(R.id.tCircle);
            }
            case Constants.STYLE_ICON -> {
                toggleButtonGroup.check(R.id.tIcon);
            }
            default -> {
            }
        }

        etBackgroundColor.setText(packet.getButtonColor());
        etTextColor.setText(packet.getTextColor());
        etBorderColor.setText(packet.getBorderColor());


        // Tints come from the packet values rather than the text fields; each color must be a
        // non-null string that Color.parseColor accepts.
        colorizeIcons();

        etIconPath.setText(packet.getIconPath());
        // Margins are always written back as numbers, so a field saved empty reappears as "0".
        tietMarginMiddleLayer.setText(String.valueOf(packet.getMarginMiddleLayer()));
        tietMarginTop.setText(String.valueOf(packet.getMarginTop()));
        tietMarginBottom.setText(String.valueOf(packet.getMarginBottom()));
        tietMarginLeft.setText(String.valueOf(packet.getMarginLeft()));
        tietMarginRight.setText(String.valueOf(packet.getMarginRight()));

        warning();
    }


    private void colorizeIcons() {

        String button = packet.getButtonColor();
        String text = packet.getTextColor();
        String border = packet.getBorderColor();

        // The comparison ignores case, so both "#ffffff" and "#FFFFFF" are tinted grey; only the
        // tint changes, and the packet keeps white.
        if (button.equalsIgnoreCase("#ffffff")) button = "#D8D8D8";
        if (text.equalsIgnoreCase("#ffffff")) text = "#D8D8D8";
        if (border.equalsIgnoreCase("#ffffff")) border = "#D8D8D8";

        btnBackgroundColorPicker.setColorFilter(Color.parseColor(button));
        btnTextColorPicker.setColorFilter(Color.parseColor(text));
        btnBorderColorPicker.setColorFilter(Color.parseColor(border));
    }

    /**
     * The notice is visible only when the icon style is checked, the background switch is on, and
     * the path is non-empty and does not start with "icons/". For example, a content URI from the
     * picker shows it, while "icons/x.png" or an empty path hides it.
     */
    void warning() {
        if (toggleButtonGroup.getCheckedButtonId() == R.id.tIcon) {
            if (swBackgroundColor.isChecked() && !etIconPath.getText().toString().isEmpty()) {
                if (etIconPath.getText().toString().startsWith("icons/")) {
                    tvWarning.setVisibility(View.GONE);
                } else tvWarning.setVisibility(View.VISIBLE);
            } else tvWarning.setVisibility(View.GONE);
        } else tvWarning.setVisibility(View.GONE);
    }
}
