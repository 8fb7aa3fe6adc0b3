/*
 * Cells are plain image views that are sized when they are created and filled when they are bound.
 * The adapter keeps no copy of the data, so the grid's file list and its click listener are read
 * anew on every call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.project.ProjectRecyclerView;
import com.valnovan.util.ImageUtil;

import java.io.File;

/**
 * Cells of the project grid: the thumbnail of each file, square, as wide as a column. Taps go to
 * the grid's item click listener.
 */
public final class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ProjectRecyclerView recyclerView;
    public final Context context;
    public final byte kind;

    public ProjectAdapter(ProjectRecyclerView recyclerView, Context context, byte kind) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.kind = kind;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Kept at 1 or more, so the width division below never divides by zero.
        int columns = Math.max(1, context.getResources().getInteger(com.valnovan.vont.R.integer.project_space_count));
        // Before the grid is laid out its width is 0, so the screen width is used instead. On a
        // 1080 px screen with 3 columns, each cell is 360 px square.
        int size = parent.getWidth() > 0 ? parent.getWidth() / columns
                : context.getResources().getDisplayMetrics().widthPixels / columns;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(2, 2, 2, 2);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bitmap is decoded during binding. A missing file sets null, so a recycled cell drops
        // its previous thumbnail.
        File file = recyclerView.files.get(position);
        ((ImageView) holder.itemView).setImageBitmap(file.exists() ? ImageUtil.loadBitmap(Uri.fromFile(file), false) : null);
        holder.itemView.setOnClickListener(v -> {
            if (recyclerView.itemClickListener != null) {
                // The position is read at tap time, so it stays right after items move. It is
                // NO_POSITION (-1) once the item has been removed.
                recyclerView.itemClickListener.onItemClick(holder.getBindingAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (recyclerView.itemClickListener != null) {
                recyclerView.itemClickListener.onItemLongClick(holder.getBindingAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return recyclerView.files == null ? 0 : recyclerView.files.size();
    }
}
