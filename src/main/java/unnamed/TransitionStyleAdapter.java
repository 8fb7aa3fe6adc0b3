/*
 * Shows two fixed rows whose labels and style values come from parallel arrays indexed by adapter
 * position, so both arrays must keep the same length and order. selectedStyle picks the row drawn
 * in the selected colour. A tap stores the new style, redraws all rows and then passes the style
 * to the callback; setSelectedStyle called from outside moves the highlight without firing the
 * callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.R;

import kotlin.jvm.functions.Function1;

/**
 * The transition styles, none and fade, one row each. The selected style is highlighted; a tap
 * selects a row and reports its style.
 */
public final class TransitionStyleAdapter extends RecyclerView.Adapter<TextViewHolder> {
    /**
     * STYLES[i] is the value for the row labelled NAMES[i], and getItemCount counts STYLES.
     */
    private static final int[] STYLES = {TextTransition.TRANSITION_STYLE_NONE, TextTransition.TRANSITION_STYLE_FADE};
    private static final int[] NAMES = {R.string.none, R.string.fade};
    private final Context context;
    private final Function1<Object, Object> onSelect;
    public int selectedStyle;

    public TransitionStyleAdapter(Context context, int selectedStyle, Function1<Object, Object> onSelect) {
        this.context = context;
        this.selectedStyle = selectedStyle;
        this.onSelect = onSelect;
    }

    public void setSelectedStyle(int style) {
        selectedStyle = style;
        // Rebinds every row, because both the old and the new highlighted rows change colour.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.vont_transition_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.textView.setText(NAMES[position]);
        holder.textView.setTextColor(STYLES[position] == selectedStyle
                ? ContextCompat.getColor(context, R.color.selected) : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            // position is captured at bind time, and since the rows are fixed and never move it
            // stays correct. The int is boxed when it is handed to the Function1 callback.
            setSelectedStyle(STYLES[position]);
            onSelect.invoke(STYLES[position]);
        });
    }

    @Override
    public int getItemCount() {
        return STYLES.length;
    }
}
