/*
 * Adapts the older row builder to RecyclerView. onCreateViewHolder inflates an empty row, and
 * onBindViewHolder has rows.getView fill that recycled view in place. Both sides read the same
 * recyclerView.colors list, so the item count and the row contents match as long as refresh is
 * called after the list changes.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.R;
import com.valnovan.phonto.color.ColorPatternRecyclerView;

/**
 * The rows of the pattern list, each drawn by the older row builder
 * (phonto.color.ColorPatternAdapter) as up to five swatches. Taps go to the list's listener.
 */
public final class ColorPatternAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ColorPatternRecyclerView recyclerView;
    public final byte kind;
    private final com.valnovan.phonto.color.ColorPatternAdapter rows;

    public ColorPatternAdapter(ColorPatternRecyclerView recyclerView, Context context, byte kind) {
        this.recyclerView = recyclerView;
        this.kind = kind;
        this.rows = new com.valnovan.phonto.color.ColorPatternAdapter(context, R.layout.color_pattern_list, recyclerView.colors);
    }

    public void refresh() {
        // Rebinds every row, since the adapter has no record of which pattern changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.color_pattern_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view getView returns is not used, so the row is drawn only if getView fills the view
        // it is passed.
        rows.getView(position, holder.itemView, recyclerView);
        // The listener and the position are both looked up at tap time. A listener set after
        // binding is therefore used, and a row that moved reports its current index.
        holder.itemView.setOnClickListener(v -> {
            if (recyclerView.onItemClickListener != null) {
                recyclerView.onItemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (recyclerView.onItemClickListener != null) {
                recyclerView.onItemClickListener.onItemLongClick(holder.getBindingAdapterPosition());
            }
            // Returning true consumes the long press even when there is no listener, so no click
            // follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return recyclerView.colors.size();
    }
}
