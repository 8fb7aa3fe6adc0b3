/*
 * Adapts the font list to RecyclerView by handing the drawing of each row to a list-style row
 * builder that shares recyclerView.fonts. The selected name and the star flag are copied into that
 * builder on every bind, so changes made on the recycler view appear when rows are rebound. Row
 * taps and star taps are forwarded to recyclerView.onItemClickListener, which is checked for null
 * at tap time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.R;
import com.valnovan.phonto.font.FontRecyclerView;
import com.valnovan.phonto.font.MyFont;

/**
 * The rows of the font list. Each row is drawn by the font screen's row builder
 * (phonto.font.FontListAdapter): name in its typeface or a sample image, selection colour and the
 * favourite star. Taps go to the list's click listener.
 */
public final class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FontRecyclerView recyclerView;
    public final byte kind;
    private final com.valnovan.phonto.font.FontListAdapter rows;

    public FontListAdapter(FontRecyclerView recyclerView, Context context, byte kind) {
        this.recyclerView = recyclerView;
        this.kind = kind;
        // Built on the recycler view's fonts list, so a position here is the same position in the
        // builder.
        this.rows = new com.valnovan.phonto.font.FontListAdapter(context, R.layout.font_list, recyclerView.fonts);
        rows.setOnStarClickedListener(font -> {
            if (recyclerView.onItemClickListener != null) {
                recyclerView.onItemClickListener.onStarClick(font);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        rows.selectedFontFamilyName = recyclerView.selectedFontFamilyName;
        rows.setShowStarIcon(recyclerView.showStarIcon);
        // holder.itemView is passed as the view to reuse, so the builder fills the existing row
        // rather than inflating a new one.
        rows.getView(position, holder.itemView, recyclerView);
        // The font is captured at bind time, so a tap sends this font even if the list changes
        // before the next bind.
        MyFont font = recyclerView.fonts.get(position);
        holder.itemView.setOnClickListener(v -> {
            // Row taps are ignored while the recycler view is disabled. Star taps have no such
            // check.
            if (recyclerView.onItemClickListener != null && recyclerView.isEnabled()) {
                recyclerView.onItemClickListener.onClick(font);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recyclerView.fonts.size();
    }
}
