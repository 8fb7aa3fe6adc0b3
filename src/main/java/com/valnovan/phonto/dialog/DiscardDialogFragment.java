/*
 * Presents a two-choice confirmation sheet on top of the shared bottom-sheet base. The layout is
 * inflated in onCreateView and the buttons are wired in onViewCreated, so the button lookups rely
 * on that view. The listener field is the only state, and each click checks it to pick between a
 * direct callback and the parent fragment manager's result channel.
 */
package com.valnovan.phonto.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.phonto.R;

import java.util.EventListener;

/**
 * Bottom sheet with two exits. Each button notifies the listener, if one is set, or else posts the
 * boolean "finish" as a fragment result under "requestKey"; then it always dismisses the sheet.
 */
public class DiscardDialogFragment extends PhontoBottomSheetDialogFragment {
    public interface OnSelectListener extends EventListener {
        void onDiscardImage();
        void onAppFinish();
    }

    /**
     * Null until setOnSelectListener is called; while null, both click handlers fall back to
     * postResult.
     */
    private OnSelectListener listener;
    public void setOnSelectListener(OnSelectListener listener) { this.listener = listener; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.discard_dialog, null);

        return root;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        final AppCompatButton discardImageButton = (AppCompatButton) v.findViewById(R.id.discard_image_button);
        discardImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a listener, discarding posts finish=false, so a result reader tells this
                // choice from the finish button, which posts true.
                if (listener != null) listener.onDiscardImage();
                else postResult(false);
                // The sheet dismisses after either route, so each click reports at most one
                // choice.
                dismiss();
            }
        });

        final AppCompatButton appFinishButton = (AppCompatButton) v.findViewById(R.id.app_finish_button);
        appFinishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onAppFinish();
                else postResult(true);
                dismiss();
            }
        });
    }

    /**
     * Uses the same "requestKey" as LoadImageDialogFragment, so a host listening on that key can
     * tell the two sheets apart by whether the bundle holds "finish" or "position".
     */
    private void postResult(boolean finish) {
        Bundle result = new Bundle();
        result.putBoolean("finish", finish);
        getParentFragmentManager().setFragmentResult("requestKey", result);
    }
}
