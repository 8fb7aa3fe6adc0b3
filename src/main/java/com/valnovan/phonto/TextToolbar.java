/*
 * Builds the text editing toolbar: a fixed-width vertical panel holding a horizontally scrolling
 * RecyclerView of five columns. Each column stacks two of the nine action buttons or one invisible
 * filler. The buttons are created once in initialize and moved into whichever column view the
 * adapter binds, so initialize must run before the RecyclerView binds its columns. Each action
 * button is created with its ITEM_ value and this toolbar as listener. Only the size, tilt and
 * curve buttons keep a selected state, which setButtonSelected and unselectAllButtons toggle.
 */
package com.valnovan.phonto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.EditorToolbar;

public class TextToolbar extends EditorToolbar {

    /**
     * EditorToolbar.onClick dispatches on the clicked view's id, and these are the values initialize
     * passes for each button.
     */
    public static final int ITEM_TEXT = 0;
    public static final int ITEM_FONT = 1;
    public static final int ITEM_STYLE = 2;
    public static final int ITEM_SIZE = 3;
    public static final int ITEM_TILT = 4;
    public static final int ITEM_MOVE = 5;
    public static final int ITEM_CURVE = 6;
    public static final int ITEM_DUPLICATE = 7;
    public static final int ITEM_TRASH = 8;

    public AppCompatButton editButton;
    public AppCompatButton fontButton;
    public AppCompatButton styleButton;
    public AppCompatButton sizeButton;
    public AppCompatButton tiltButton;
    public AppCompatButton moveButton;
    public AppCompatButton curveButton;
    private AppCompatButton blankButton;
    public AppCompatImageButton duplicateButton;
    public AppCompatImageButton trashButton;

    public TextToolbar(Context context) {
        super(context);
        setBackgroundResource(R.drawable.shape_text_toolbar_background);
    }

    /**
     * Converts dp to pixels with rounding. Example at density 2.0: width is 600, padding 4 and
     * margin 2. buttonSize is (600 - 8 - 12) / 3 = 193, so three buttons with a margin on each
     * side fit across the padded width.
     */
    public void initialize(final Context context) {
        final float pixcelDensity = Resources.getSystem().getDisplayMetrics().density;
        final int toolbar_width = (int) (300 * pixcelDensity + 0.5f);
        final LinearLayout.LayoutParams toolbarParam = new LinearLayout.LayoutParams(
                toolbar_width,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                10.0f);
        setLayoutParams(toolbarParam);
        setOrientation(LinearLayout.VERTICAL);
        final int padding = (int) (2 * pixcelDensity + 0.5f);
        setPadding(padding, padding, padding, padding);
        final int margin = (int) (1 * pixcelDensity + 0.5f);
        final int buttonSize = (int) (((toolbar_width - padding * 2 - 6 * margin) * 1.0f / 3));
        final LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                buttonSize,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        buttonLayoutParams.setMargins(margin, margin, margin, margin);
        editButton = createButtonWithTitle(context, R.string.text, buttonLayoutParams, ITEM_TEXT, this);
        fontButton = createButtonWithTitle(context, R.string.font, buttonLayoutParams, ITEM_FONT, this);
        styleButton = createButtonWithTitle(context, R.string.style, buttonLayoutParams, ITEM_STYLE, this);
        sizeButton = createButtonWithTitle(context, R.string.size, buttonLayoutParams, ITEM_SIZE, this);
        tiltButton = createButtonWithTitle(context, R.string.tilt, buttonLayoutParams, ITEM_TILT, this);
        moveButton = createButtonWithTitle(context, R.string.move, buttonLayoutParams, ITEM_MOVE, this);
        curveButton = createButtonWithTitle(context, R.string.curve, buttonLayoutParams, ITEM_CURVE, this);
        duplicateButton = createImageButtonWithIcon(context, R.drawable.ic_copy_24dp, buttonLayoutParams, ITEM_DUPLICATE, this);
        trashButton = createImageButtonWithIcon(context, R.drawable.ic_delete_24px, buttonLayoutParams, ITEM_TRASH, this);
        // Made invisible rather than gone, so it still takes space and column 3 keeps the same
        // two-button height as the others. It is given id -1 and no listener argument.
        blankButton = createButtonWithTitle(context, R.string.text, buttonLayoutParams, -1);
        blankButton.setVisibility(View.INVISIBLE);

        final ToolbarAdapter adapter = new ToolbarAdapter(context);
        final LinearLayout.LayoutParams recyclerViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);
        final RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(recyclerViewLayoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The adapter reports a constant count of 5, so its content never changes the
        // RecyclerView's size.
        recyclerView.setHasFixedSize(true);
        addView(recyclerView);
    }

    /**
     * Any button passed here gets the highlight text color. Only size, tilt and curve get a
     * selected state, and only those three are reset by unselectAllButtons.
     */
    @Override
    public void setButtonSelected(final Button button) {
        unselectAllButtons();
        if (button == sizeButton) {
            sizeButton.setSelected(true);
        } else if (button == tiltButton) {
            tiltButton.setSelected(true);
        } else if (button == curveButton) {
            curveButton.setSelected(true);
        }
        button.setTextColor(0xffeeee22);
    }

    @Override
    public void unselectAllButtons() {
        sizeButton.setSelected(false);
        sizeButton.setTextColor(Color.WHITE);
        tiltButton.setSelected(false);
        tiltButton.setTextColor(Color.WHITE);
        curveButton.setSelected(false);
        curveButton.setTextColor(Color.WHITE);
    }

    /**
     * Serves five fixed columns. The views it binds are shared fields of the toolbar rather than
     * per-item data, so binding a column moves those buttons into it.
     */
    public class ToolbarAdapter extends RecyclerView.Adapter<ToolbarAdapter.ToolbarViewHolder> {

        // ViewHolder を実装
        public class ToolbarViewHolder extends RecyclerView.ViewHolder {
            public ToolbarViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        private final Context context;

        public ToolbarAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public ToolbarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1.0f);
            final LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setLayoutParams(mainLayoutParams);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setPadding(0, 0, 0, 0);
            return new ToolbarViewHolder(mainLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull ToolbarViewHolder holder, int position) {
            final LinearLayout linearLayout = (LinearLayout)holder.itemView;
            // Clears the buttons this recycled column held before, since they may belong to
            // another position.
            linearLayout.removeAllViews();
            switch (position) {
                case 0:
                    addDetached(linearLayout, editButton);
                    addDetached(linearLayout, sizeButton);
                    break;
                case 1:
                    addDetached(linearLayout, fontButton);
                    addDetached(linearLayout, tiltButton);
                    break;
                case 2:
                    addDetached(linearLayout, styleButton);
                    addDetached(linearLayout, moveButton);
                    break;
                case 3:
                    addDetached(linearLayout, curveButton);
                    addDetached(linearLayout, blankButton);
                    break;
                case 4:
                    addDetached(linearLayout, duplicateButton);
                    addDetached(linearLayout, trashButton);
                    break;
            }
        }

        /**
         * A view can have only one parent, and addView throws IllegalStateException otherwise. So
         * the button is first taken out of the column that last showed it.
         */
        private void addDetached(final LinearLayout layout, final View view) {
            final ViewGroup oldParent = (ViewGroup) view.getParent();
            if (oldParent != null) {
                oldParent.removeView(view);
            }
            layout.addView(view);
        }

        @Override
        public int getItemCount() {
            return 5;
        }

        @Override
        public long getItemId(int position) {
            // Each position's content is fixed, so the position itself serves as the id.
            return position;
        }
    }
}
