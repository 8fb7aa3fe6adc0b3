/*
 * Keeps a popup in step with its adapter's data. A change shows it again only when its window z is
 * already showing, so a hidden popup stays hidden, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {
    public final fb1 popup;

    public PopupDataObserver(fb1 popup) {
        this.popup = popup;
    }

    @Override
    public final void onChanged() {
        fb1 popup = this.popup;
        if (popup.z.isShowing()) {
            popup.show();
        }
    }

    @Override
    public final void onInvalidated() {
        this.popup.dismiss();
    }
}
