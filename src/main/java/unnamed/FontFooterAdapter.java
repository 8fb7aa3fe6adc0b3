/*
 * A one-row adapter whose count follows recyclerView.showFooter. Its only row opens the install
 * page through the font screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.phonto.font.FontActivity;
import com.valnovan.phonto.font.FontRecyclerView;
import com.valnovan.vont.R;

/**
 * The footer row under the font list, shown while the list's showFooter is set: a link to the page
 * on installing fonts.
 */
public final class FontFooterAdapter extends RecyclerView.Adapter<TextViewHolder> {
    public final FontRecyclerView recyclerView;

    public FontFooterAdapter(FontRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vont_transition_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        holder.textView.setText(R.string.how_to_install_fonts);
        // The row's context must be the FontActivity, since the static call receives it through
        // this cast.
        holder.itemView.setOnClickListener(v -> FontActivity.openInstallFontsPage((FontActivity) v.getContext()));
    }

    @Override
    public int getItemCount() {
        // Read only when RecyclerView asks for the count, so a change to showFooter takes effect
        // after the adapter is notified.
        return recyclerView.showFooter ? 1 : 0;
    }
}
