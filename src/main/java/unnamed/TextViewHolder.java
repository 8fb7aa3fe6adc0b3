/*
 * A RecyclerView row holder that finds the row's text_view once, when it is built, and keeps it as
 * an AppCompatTextView.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valnovan.vont.R;

/**
 * A list row whose layout holds a text_view.
 */
public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        View vw = itemView.findViewById(R.id.text_view);
        // This throws NullPointerException if the row layout has no text_view.
        vw.getClass();
        this.textView = ((AppCompatTextView)vw);
    }
}
