package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valnovan.vont.R;

public final class TextViewHolder extends q32 {
    public final AppCompatTextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        // The item layout must contain text_view; otherwise construction fails with a
        // NullPointerException.
        View vw = itemView.findViewById(R.id.text_view);
        vw.getClass();
        this.textView = ((AppCompatTextView)vw);
    }
}
