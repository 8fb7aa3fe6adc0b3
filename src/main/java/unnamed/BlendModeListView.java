/*
 * A ListView whose rows come from BlendModeUtil's list. The adapter is created only when
 * setAdapter(BlendModeCompat) is called. Row positions map directly to indices of blendModes,
 * which is how the click listener turns a row into a mode. The two setters keep selectedBlendMode
 * and the adapter's highlight in step.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

import androidx.core.graphics.BlendModeCompat;

import com.valnovan.util.BlendModeAdapter;
import com.valnovan.util.BlendModeUtil;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * The list of blend modes in the style editor; a tap reports the mode of the tapped row.
 */
public final class BlendModeListView extends ListView {
    public final ArrayList<BlendModeCompat> blendModes = BlendModeUtil.getBlendModeList();
    public BlendModeAdapter adapter;
    private BlendModeCompat selectedBlendMode;

    public BlendModeListView(Context context) {
        super(context);
    }

    /**
     * Lists the modes with current highlighted.
     */
    public void setAdapter(BlendModeCompat current) {
        selectedBlendMode = current;
        adapter = new BlendModeAdapter(getContext(), blendModes, current);
        // This resolves to ListView's setAdapter(ListAdapter), not to this method, because the
        // argument type differs.
        setAdapter(adapter);
    }

    public void setOnItemClickListener(Function1<Object, Object> listener) {
        // The row is reported through a Kotlin Function1, and the listener's return value is
        // ignored.
        setOnItemClickListener((parent, view, position, id) -> listener.invoke(blendModes.get(position)));
    }

    public BlendModeCompat getSelectedBlendMode() {
        return selectedBlendMode;
    }

    public void setSelectedBlendMode(BlendModeCompat mode) {
        selectedBlendMode = mode;
        // adapter is assigned only in setAdapter(BlendModeCompat), so calling this before that
        // throws NullPointerException.
        adapter.setCurrentMode(mode);
    }
}
