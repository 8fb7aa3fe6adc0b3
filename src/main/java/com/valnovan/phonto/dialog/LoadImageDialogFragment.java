/*
 * Builds a source-picker sheet whose visible rows are decided once, in onViewCreated, from two
 * boolean fragment arguments and AppCompat.isVont(). Every wired button shares one click handler.
 * That handler maps the clicked view to a canonical button id, hands it to the listener, and then
 * dismisses. If no listener was set, the first click installs one that forwards the id through the
 * parent fragment manager.
 */
package com.valnovan.phonto.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.valnovan.phonto.R;
import com.valnovan.util.AppCompat;

/**
 * Bottom sheet listing image sources. Two boolean arguments control which rows appear, and the
 * choice is reported as a button id: to the listener when one is set, else to the host as the
 * int "position" of a fragment result under "requestKey".
 */
public class LoadImageDialogFragment extends PhontoBottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Argument keys for the two flags read in onViewCreated; the arguments Bundle must be set
     * before the view is created, since it is read without a null check.
     */
    public static String IS_IMAGE_REPLACABLE_KEY_NAME = "IS_IMAGE_REPLACABLE_KEY_NAME";
    public static String SHOULD_TRY_TO_REPLACE_IMAGE_KEY_NAME = "SHOULD_TRY_TO_REPLACE_IMAGE_KEY_NAME";

    public interface OnSelectListener {
        void onSelect(int resId);
    }
    private OnSelectListener listener;
    public void setOnSelectListener(OnSelectListener listener) { this.listener = listener; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.load_image_dialog, null);

        return root;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // getBoolean yields false for an absent key, so omitting either argument gives the default
        // non-replace layout.
        boolean isReplacable = getArguments().getBoolean(IS_IMAGE_REPLACABLE_KEY_NAME);
        boolean shouldTryToReplaceImage = getArguments().getBoolean(SHOULD_TRY_TO_REPLACE_IMAGE_KEY_NAME);
        // Replace mode changes the title and reveals the message view, which the layout otherwise
        // leaves hidden.
        if (shouldTryToReplaceImage) {
            AppCompatTextView titleView = (AppCompatTextView) v.findViewById(R.id.title);
            titleView.setText(R.string.replace_image);
            AppCompatTextView messageView = (AppCompatTextView) v.findViewById(R.id.message);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.replace_image_message);
        }

        AppCompatButton buttonLoadFromImage = (AppCompatButton) v.findViewById(R.id.button_load_from_image);
        buttonLoadFromImage.setOnClickListener(this);

        LinearLayout layoutUsePlainImage = (LinearLayout) v.findViewById(R.id.layout_use_plain_image);
        // The plain-image row is wired only when AppCompat.isVont() is false and is hidden
        // otherwise.
        if (!AppCompat.isVont()) {
            AppCompatButton buttonUsePlainImage = (AppCompatButton) v.findViewById(R.id.button_use_plain_image);
            buttonUsePlainImage.setOnClickListener(this);
        } else {
            layoutUsePlainImage.setVisibility(View.GONE);
        }

        LinearLayout layoutUseProject = (LinearLayout) v.findViewById(R.id.layout_use_project);
        // Replace mode removes the project row, so only the image-based choices remain.
        if (shouldTryToReplaceImage) {
            layoutUseProject.setVisibility(View.GONE);
        } else {
            AppCompatButton buttonUseProject = (AppCompatButton) v.findViewById(R.id.button_use_project);
            buttonUseProject.setOnClickListener(this);
        }

        LinearLayout layoutReplaceImage = (LinearLayout) v.findViewById(R.id.layout_replace_image);
        // The replace row needs both flags in the right state: isReplacable=true with
        // shouldTryToReplaceImage=false shows it, while shouldTryToReplaceImage=true hides it
        // whatever isReplacable is.
        if (!shouldTryToReplaceImage && isReplacable) {
            layoutReplaceImage.setVisibility(View.VISIBLE);

            AppCompatButton buttonReplaceImage = (AppCompatButton) v.findViewById(R.id.button_replace_image);
            buttonReplaceImage.setOnClickListener(this);
        } else {
            layoutReplaceImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Installs a fallback listener that posts the chosen id as "position"; once set, the field
        // stays non-null, so the check below always passes.
        if (listener == null) {
            listener = resId -> {
                Bundle result = new Bundle();
                result.putInt("position", resId);
                getParentFragmentManager().setFragmentResult("requestKey", result);
            };
        }
        if (listener != null) {
            // Row ids and button ids both collapse to the button id, so a receiver only ever sees
            // one of four button ids; any other id reports nothing.
            switch (v.getId()) {
                case R.id.layout_load_from_image:
                case R.id.button_load_from_image:
                    listener.onSelect(R.id.button_load_from_image);
                    break;
                case R.id.layout_replace_image:
                case R.id.button_replace_image:
                    listener.onSelect(R.id.button_replace_image);
                    break;
                case R.id.layout_use_plain_image:
                case R.id.button_use_plain_image:
                    listener.onSelect(R.id.button_use_plain_image);
                    break;
                case R.id.layout_use_project:
                case R.id.button_use_project:
                    listener.onSelect(R.id.button_use_project);
                    break;
            }
        }
        // Dismisses on every click, including ids that matched no case.
        dismiss();
    }
}
