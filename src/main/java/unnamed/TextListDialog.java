/*
 * Builds a RecyclerView in code with an anonymous adapter that reads the texts, durationMs and
 * listener fields when it binds, so these fields must be set before the view is created. Each row
 * is labelled by the static rowText, which needs no dialog instance and can be called from
 * elsewhere. A row's click handler is set again on every bind.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.TextImageView;
import com.valnovan.phonto.TextTransition;
import com.valnovan.phonto.dialog.PhontoBottomSheetDialogFragment;
import com.valnovan.vont.R;
import com.valnovan.vont.VideoUtil;
import com.valnovan.vont.VontActivity;

import java.util.ArrayList;

/**
 * Lists the texts of the video, each with its time range; an open end shows the video's
 * duration. Tapping a row hands its text to the listener and closes the list.
 */
public final class TextListDialog extends PhontoBottomSheetDialogFragment {
    /**
     * With the no-argument constructor the list stays empty, so getItemCount returns 0 and no rows
     * appear.
     */
    private ArrayList<TextImageView> texts = new ArrayList<>();
    /**
     * Used as the end time of any text whose range has no end.
     */
    private long durationMs;
    private TextListDialogListener listener;

    public TextListDialog() {
    }

    public TextListDialog(VontActivity activity, ArrayList<TextImageView> texts, long durationMs, TextListDialogListener listener) {
        this.texts = texts;
        this.durationMs = durationMs;
        this.listener = listener;
    }

    /** The line shown for a text: its first line, then its start and end times. */
    public static String rowText(TextImageView text, long durationMs) {
        TextTransition transition = text.getTransition();
        // A text ending at TIME_RANGE_INFINITY with durationMs 5000 shows the time string of 5000;
        // any other end is shown as stored.
        long end = transition.getTimeRangeEnd() == TextTransition.TIME_RANGE_INFINITY ? durationMs : transition.getTimeRangeEnd();
        // A text with no lines gets an empty label, so its row shows only the two times.
        String line = text.getTextList().isEmpty() ? "" : text.getTextList().get(0);
        return line + "  " + VideoUtil.Companion.getTimeString(transition.getTimeRangeStart())
                + " - " + VideoUtil.Companion.getTimeString(end);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new RecyclerView.Adapter<TextViewHolder>() {
            @NonNull
            @Override
            public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TextViewHolder(inflater.inflate(R.layout.vont_transition_list, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
                TextImageView text = texts.get(position);
                holder.textView.setText(rowText(text, durationMs));
                // The text is captured at each bind, so a recycled holder's click acts on the text
                // now bound to it, not on the one it showed before.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelect(text);
                    }
                    // Runs whether or not a listener is set, so every tap closes the list.
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return texts.size();
            }
        });
        return list;
    }
}
