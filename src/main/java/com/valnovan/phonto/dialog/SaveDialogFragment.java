/*
 * A bottom sheet that lets the user pick PNG or JPEG and passes the choice to OnSelectListener.
 * Its arguments must hold an int "title" string resource, which sets the heading, the button label
 * and the icon; the share icon is used only for R.string.share. A boolean "transparent" argument
 * preselects PNG. Both buttons dismiss the sheet, but only the save button reports a format.
 */
package com.valnovan.phonto.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.valnovan.phonto.R;

public class SaveDialogFragment extends com.valnovan.phonto.dialog.PhontoBottomSheetDialogFragment {
    private com.valnovan.phonto.dialog.SaveDialogFragment.OnSelectListener listener;

    public SaveDialogFragment() {
    }

    public void setOnSelectListener(com.valnovan.phonto.dialog.SaveDialogFragment.OnSelectListener listener) {
        this.listener = listener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the layout's root does not get layout params from a
        // container.
        return inflater.inflate(R.layout.save_dialog, (ViewGroup)null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be set before the sheet is shown. One resource id drives the title,
        // the button text and the icon choice.
        int resourceId = this.getArguments().getInt("title");
        ((AppCompatTextView)view.findViewById(R.id.save_dialog_title)).setText(resourceId);
        AppCompatImageView icon = (AppCompatImageView)view.findViewById(R.id.save_dialog_title_icon);
        if (resourceId == R.string.share) {
            icon.setBackgroundResource(R.drawable.ic_share_24px);
        } else {
            icon.setBackgroundResource(R.drawable.ic_save_alt_24px);
        }

        // This only ever checks PNG; when the flag is false, the layout's default selection stays.
        if (this.getArguments().getBoolean("transparent")) {
            ((AppCompatRadioButton)view.findViewById(R.id.save_image_as_png)).setChecked(true);
        }

        AppCompatButton button = (AppCompatButton)view.findViewById(R.id.save_button);
        button.setText(resourceId);
        button.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (SaveDialogFragment.this.listener != null) {
                    // The choice is read at click time, so changes made after opening count. Any
                    // other checked id, including none, is sent as "JPEG".
                    int id = ((RadioGroup)view.findViewById(R.id.save_dialog_radio_group)).getCheckedRadioButtonId();
                    if (id == R.id.save_image_as_png) {
                        SaveDialogFragment.this.listener.onSelect("PNG");
                    } else {
                        SaveDialogFragment.this.listener.onSelect("JPEG");
                    }
                }

                // Runs even when no listener is set, so save always closes the sheet.
                SaveDialogFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                SaveDialogFragment.this.dismiss();
            }
        });
    }

    public interface OnSelectListener {
        void onSelect(String format);
    }
}
