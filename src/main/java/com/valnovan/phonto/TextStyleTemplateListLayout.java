/*
 * Lets the user save the current text style as a template, and pick or delete templates saved
 * earlier. initialize copies the edited TextImageView into a preview. It wires the preview and the
 * save button to serialize that style into a SQLite table. It then loads saved templates, newest
 * first, into a ListView whose rows draw the preview's text in each stored style. The helper must
 * be opened before each use and closed after it, because every query goes through its db field.
 * templateIds is kept index-aligned with the adapter's list so that a tapped position maps to a
 * database row.
 */
package com.valnovan.phonto;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.valnovan.util.DeleteDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.List;

public class TextStyleTemplateListLayout extends LinearLayout {

    private static String TAG = TextStyleTemplateListLayout.class.getSimpleName();

    /**
     * Preview of the style being saved. It is built in initialize and also given to the adapter as
     * the source of text, size and font for every row.
     */
    private TextImageView textImageView;
    /**
     * Null until initialize runs. Its backing list is the same list the item listeners index into.
     */
    private TextStyleTemplateListAdapter adapter;
    // The row id of each listed template, in list order.
    private ArrayList<Integer> templateIds;

    public TextStyleTemplateListLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called once after inflation, since the fields above are set only here and the child
     * views are looked up by id. The three background arguments go to both the preview and each
     * list row, so all of them draw over the same image region.
     */
    public void initialize(final TextImageView old, final Bitmap backgroundBitmap,
                           final float backgroundOffsetX, final float backgroundOffsetY) {
        final Context context = getContext();

        // Clamps the preview text size. Scales above 2.0 are first cut by 20%, then capped by a
        // bound that grows with screen height. Example: scale 3.0 becomes 2.4. On a screen 1600
        // pixels tall the cap is 2.2, so 2.2 is used; on a screen 2400 pixels tall the cap is 3.5,
        // so 2.4 stays.
        float upperBoundTextSizeScale = 1.8f;
        float textSizeScale = old.getCurrentTextSizeScale();
        if (textSizeScale > 2.0f) {
            textSizeScale = (float) (textSizeScale * 0.8);
        }
        // Resources.getSystem() gives the metrics of the whole device display, not of this view.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (metrics.heightPixels > 2200) {
            upperBoundTextSizeScale = 3.5f;
        } else if (metrics.heightPixels > 1500) {
            upperBoundTextSizeScale = 2.2f;
        }

        textImageView = new TextImageView(context, old.getText());
        textImageView.setFont(old.getFont());
        textImageView.setTextSizeScale((textSizeScale > upperBoundTextSizeScale) ? upperBoundTextSizeScale : textSizeScale);
        textImageView.setTextAlign(old.getTextAlign());
        // Copies the style from the edited view, then forces a horizontal layout and makes the
        // view inert, so taps reach the preview container's click listener instead.
        textImageView.copyStyleFrom(old);
        textImageView.setVertical(false);
        textImageView.setClickable(false);
        textImageView.setEnabled(false);
        textImageView.setFocusable(false);
        textImageView.setFocusableInTouchMode(false);

        // Shared by the preview and the save button. The saved flag limits it to one run per
        // layout: later taps on the still-clickable preview return early.
        final View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saved) {
                    return;
                }
                // Captures the preview's current style. The new row id is prepended to templateIds
                // in step with the adapter, so positions still map to rows.
                TextStyleTemplate textStyleTemplate = new TextStyleTemplate(textImageView);
                TextStyleTemplateListSQLiteHelper helper = new TextStyleTemplateListSQLiteHelper(context);
                helper.open();
                final long id = helper.insert(textStyleTemplate);
                helper.close();
                if (adapter != null) {
                    // ArrayAdapter edits the list it was built with, so this also puts the
                    // template at index 0 of textStyleTemplates, which the item click handler
                    // reads.
                    adapter.insert(textStyleTemplate, 0);
                    templateIds.add(0, (int) id);
                    adapter.notifyDataSetInvalidated();
                }
                AppCompatButton saveButton = (AppCompatButton) findViewById(R.id.text_style_template_save_button);
                saveButton.setText(R.string.saved_successfully);
                saveButton.setTextColor(0xffdddddd);
                saveButton.setEnabled(false);
                saved = true;
            }
        };
        final StylePreviewLayout previewLayout = (StylePreviewLayout) findViewById(R.id.text_style_template_preview);
        previewLayout.setBackgroundBitmap(backgroundBitmap);
        previewLayout.backgroundOffsetX = backgroundOffsetX;
        previewLayout.backgroundOffsetY = backgroundOffsetY;
        previewLayout.targetView = textImageView;
        previewLayout.addView(textImageView);
        previewLayout.setOnClickListener(onClickListener);
        final AppCompatButton saveButton = (AppCompatButton) findViewById(R.id.text_style_template_save_button);
        saveButton.setOnClickListener(onClickListener);

        // findAll fills helper.ids with the row id of each template it could read, so templateIds
        // and textStyleTemplates start index-aligned. These are the same lists the adapter and
        // listeners use afterwards.
        final TextStyleTemplateListSQLiteHelper helper = new TextStyleTemplateListSQLiteHelper(context);
        helper.open();
        final ArrayList<TextStyleTemplate> textStyleTemplates = helper.findAll();
        templateIds = helper.ids;
        helper.close();

        adapter = new TextStyleTemplateListAdapter(context, R.layout.text_style_template_list, textImageView,
                                                   textStyleTemplates, backgroundBitmap, backgroundOffsetX, backgroundOffsetY);

        final ListView listView = findViewById(R.id.text_style_template_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Reads the shared list, which the adapter's insert and remove calls keep
                    // current.
                    final TextStyleTemplate textStyleTemplate = textStyleTemplates.get(position);
                    listener.onSelect(textStyleTemplate);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The database row and the list entry are removed only when DeleteDialog invokes
                // this listener, not at the long press itself.
                final DialogInterface.OnClickListener onRemoveClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final TextStyleTemplateListSQLiteHelper helper2 = new TextStyleTemplateListSQLiteHelper(context);
                        helper2.open();
                        // Deletes the row this entry was read from, so rows that could not be
                        // read and were left out of the list do not shift the position.
                        helper2.deleteItem(templateIds.remove(position));
                        helper2.close();
                        // Drops the same index that was just removed from templateIds, so the two
                        // lists stay aligned for later positions.
                        adapter.remove(textStyleTemplates.get(position));
                        adapter.notifyDataSetChanged();
                    }
                };
                final DeleteDialog d = new DeleteDialog(context, R.string.confirm_remove_text_style, onRemoveClickListener);
                d.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Receives the template of a tapped row. With no listener set, taps on rows do nothing.
     */
    public interface OnSelectListener extends EventListener {

        void onSelect(TextStyleTemplate textStyleTemplate);
    }

    private OnSelectListener listener;

    public void setOnSelectListener(final OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Set by the first save and never cleared, so each initialized layout saves at most one
     * template.
     */
    private boolean saved;

    /**
     * Rows are recycled, and every row shows the preview's text with the style of its own
     * template.
     */
    public static class TextStyleTemplateListAdapter extends ArrayAdapter<TextStyleTemplate> {

        final String TAG = TextStyleTemplateListAdapter.class.getSimpleName();

        private TextImageView targetTextImageView;
        private List<TextStyleTemplate> textStyleTemplates;
        private LayoutInflater mInflater;
        private Bitmap backgroundBitmap;
        private float backgroundOffsetX, backgroundOffsetY;

        public TextStyleTemplateListAdapter(final Context context, int resourceId,
                                            final TextImageView targetTextImageView, final List<TextStyleTemplate> textStyleTemplates,
                                            final Bitmap backgroundBitmap, final float backgroundOffsetX, final float backgroundOffsetY) {
            super(context, resourceId, textStyleTemplates);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.targetTextImageView = targetTextImageView;
            this.textStyleTemplates = textStyleTemplates;
            this.backgroundBitmap = backgroundBitmap;
            this.backgroundOffsetX = backgroundOffsetX;
            this.backgroundOffsetY = backgroundOffsetY;
        }

        /**
         * A reused convertView already holds a TextImageView tagged with
         * text_style_template_text_view, and only its style is swapped. Size and font are set once
         * at inflation, so a row keeps the values the preview had at that moment.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StylePreviewLayout previewLayout = (StylePreviewLayout) convertView;
            TextImageView textImageView;
            if (previewLayout == null) {
                previewLayout = (StylePreviewLayout) mInflater.inflate(R.layout.text_style_template_list, null);
                previewLayout.setBackgroundBitmap(backgroundBitmap);
                previewLayout.backgroundOffsetX = backgroundOffsetX;
                previewLayout.backgroundOffsetY = backgroundOffsetY;
                textImageView = new TextImageView(getContext(), targetTextImageView.getText());
                textImageView.setId(R.id.text_style_template_text_view);
                textImageView.setTextSizeScale(targetTextImageView.getCurrentTextSizeScale());
                textImageView.setFont(targetTextImageView.getFont());
                textImageView.setVertical(false);
                textImageView.setClickable(false);
                textImageView.setEnabled(false);
                textImageView.setFocusable(false);
                textImageView.setFocusableInTouchMode(false);
                previewLayout.targetView = textImageView;
                previewLayout.addView(textImageView);
            } else {
                textImageView = previewLayout.findViewById(R.id.text_style_template_text_view);
            }
            // Applies the template at this position. invalidate and requestLayout make the reused
            // view redraw and re-measure for the new style.
            textImageView.updateStyle(textStyleTemplates.get(position));
            textImageView.invalidate();
            textImageView.requestLayout();
            return previewLayout;
        }
    }

    /**
     * Stores each template as a Java-serialized blob with its creation time in milliseconds. Reads
     * order rows by createdAt, newest first. Every method uses db, so open must run first.
     */
    public static class TextStyleTemplateListSQLiteHelper extends SQLiteOpenHelper {

        public static final String TAG = "TSTLSQLiteHelper";

        public final static String TABLENAME = "text_style_template_list";
        public final static String DATABASE_NAME = "phonto_" + TABLENAME;
        /**
         * insert prunes the table down to this many rows. The offset of 49 in findOldestCreatedAt
         * matches this value of 50.
         */
        public final static int LIMIT = 50;

        SQLiteDatabase db;
        /**
         * Row ids from findAll, in the same order as its result. Each call appends to this list
         * rather than resetting it.
         */
        final ArrayList<Integer> ids = new ArrayList<>();

        public TextStyleTemplateListSQLiteHelper(Context context) {
            // Schema version 1, which onUpgrade does not act on.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.d("SQL", "onCreate !!");
            db.execSQL("CREATE TABLE " + TABLENAME + "("
                               + "   _id integer primary key autoincrement,"
                               + "   text_style_template blob not null,"
                               + "   createdAt integer not null"
                               + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        /**
         * データベースが開いていない場合、書き込み可能なデータベースを開く。
         */
        public void open() {
            // Opens a connection only when none is held or the held one was closed, so repeated
            // calls reuse one connection.
            if (db == null || !db.isOpen()) {
                db = getWritableDatabase();
            }
        }

        /**
         * データベースを閉じる
         */
        @Override
        public void close() {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        /**
         * エントリを追加する。
         */
        public long insert(final TextStyleTemplate textStyleTemplate) {

            // Uses Java serialization. A failure such as NotSerializableException, which is an
            // IOException, returns -1 without touching the table.
            byte[] textStyleTemplateBlob = null;
            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(textStyleTemplate);
                textStyleTemplateBlob = baos.toByteArray();
                oos.close();
                baos.close();
            } catch (IOException e) {
                Log.e(TAG, "Failed to write object: " + e.getMessage());
                e.printStackTrace();
                return -1;
            }

            final ContentValues values = new ContentValues();
            values.put("text_style_template", textStyleTemplateBlob);
            values.put("createdAt", new Date().getTime());

            // SQLiteDatabase.insert returns -1 on failure, and that value is passed back
            // unchanged.
            final long id = db.insert(TABLENAME, null, values);
            if (id < 0) {
                Log.d(TAG, "failed to insert id = " + id);
                return id;
            }
            // Worked example: with 51 rows after this insert, findOldestCreatedAt gives the
            // createdAt of the 50th newest row, and rows strictly older are deleted, leaving 50.
            // Rows sharing that exact timestamp are kept, so the count can stay above 50.
            if (countItems() > LIMIT) {
                final long oldestCreatedAt = findOldestCreatedAt();
                Log.d(TAG, db.delete(TABLENAME, "createdAt < ?", new String[]{String.valueOf(oldestCreatedAt)}) + " rows deleted!");
            }
            return id;
        }

        /**
         * エントリを指定した id から削除する。削除されたエントリ数を返す。
         */
        public int deleteItem(int id) {
            return db.delete(TABLENAME, "_id = ?", new String[]{String.valueOf(id)});
        }

        /**
         * エントリを指定した offset から削除する。削除されたエントリ数を返す。
         */
        public int deleteItemAtPosition(int offset) {
            // The offset counts in the same newest-first order as findAll, so it equals a list
            // position only while every row deserializes. id stays -1 when the offset is past the
            // end, and nothing is deleted; SQLite autoincrement ids start at 1.
            int id = -1;
            final Cursor cursor = db.query(
                    TABLENAME,
                    new String[]{"_id"},
                    null, null, null, null, "createdAt DESC", offset + ", 1");
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            cursor.close();
            if (id > 0) {
                return deleteItem(id);
            }
            return 0;
        }

        public int deleteAll(int first, int second) {
            return db.delete(TABLENAME, null, null);
        }

        /**
         * Returns 0 when fewer than 50 rows exist. insert calls it only when the count exceeds
         * LIMIT, so a row is then always found.
         */
        public long findOldestCreatedAt() {
            long createdAt = 0;
            final Cursor cursor = db.query(
                    TABLENAME,
                    new String[]{"createdAt"},
                    null, null, null, null, "createdAt DESC", "49, 1");   // createdAt の新しい順で 50 件目
            if (cursor.moveToFirst()) {
                createdAt = cursor.getLong(0);
            }
            cursor.close();
            return createdAt;
        }

        /**
         * 保存済みのテンプレートを新しい順に取得する。
         */
        public ArrayList<TextStyleTemplate> findAll() {
            final ArrayList<TextStyleTemplate> textStyleTemplates = new ArrayList<>();
            final Cursor cursor = db.query(
                    TABLENAME,
                    new String[]{"text_style_template", "_id"},
                    null, null, null, null, "createdAt DESC", "0, 100"); // createdAt の新しい順　→ 100件まで
            // A row that fails to deserialize is logged and skipped, and its id is not added, so
            // ids stays aligned with the returned list.
            for (boolean destFlag = cursor.moveToFirst(); destFlag; destFlag = cursor.moveToNext()) {
                try {
                    final ByteArrayInputStream bais = new ByteArrayInputStream(cursor.getBlob(0));
                    final ObjectInputStream ois = new ObjectInputStream(bais);
                    final TextStyleTemplate textStyleTemplate = (TextStyleTemplate)ois.readObject();
                    ois.close();
                    bais.close();
                    textStyleTemplates.add(textStyleTemplate);
                    ids.add(cursor.getInt(1));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "ClassNotFoundException " + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "IOException " + e.getMessage());
                }
            }
            cursor.close();
            return textStyleTemplates;
        }

        /**
         * COUNT(*) yields a single row, so the limit clause does not change the result.
         */
        public int countItems() {
            int count = 0;
            final Cursor cursor = db.query(
                    TABLENAME,
                    new String[]{"COUNT(*)"},
                    null, null, null, null, null, "0, 1");
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count;
        }
    }
}
