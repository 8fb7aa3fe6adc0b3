/*
 * Backs the installer's RecyclerView with a mutable copy of the file array. Each row is drawn by
 * asking a one-file ZipFileListAdapter to fill the recycled row view. Row taps go to the recycler
 * view's onItemClickListener, which is read at click time, so it may be set after binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.R;
import com.valnovan.phonto.fontinstall.FileRecyclerView;
import com.valnovan.phonto.fontinstall.FontInstallActivity;
import com.valnovan.phonto.fontinstall.ZipFileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rows of the font installer's list. Each row is drawn by ZipFileListAdapter: a font in its
 * own typeface with its size and install state, any other file by name. Installed files are
 * taken out with removeItem.
 */
public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FileRecyclerView recyclerView;
    public final ArrayList<File> items;

    public FileListAdapter(FileRecyclerView recyclerView, File[] files) {
        this.recyclerView = recyclerView;
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // removeItem's remove would throw on it.
        this.items = new ArrayList<>(Arrays.asList(files));
    }

    public void removeItem(int index) {
        // index must be a current position. notifyItemRemoved then animates only that row out
        // instead of rebinding the whole list.
        items.remove(index);
        notifyItemRemoved(index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_install_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        File file = items.get(position);
        // The recycler view's context must be the FontInstallActivity, or this cast throws.
        File fontDir = ((FontInstallActivity) recyclerView.getContext()).fontDir;
        // Position 0 of the one-element array is this file. holder.itemView is passed as the view
        // to reuse, so the row is filled in place.
        new ZipFileListAdapter(recyclerView.getContext(), R.layout.font_install_list, new File[]{file}, fontDir)
                .getView(0, holder.itemView, recyclerView);
        holder.itemView.setOnClickListener(v -> {
            if (recyclerView.onItemClickListener != null) {
                recyclerView.onItemClickListener.onItemClick(file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
