/*
 * Draws each entry of a file array as one list row, treating files whose extension is .ttf or .otf
 * (any case) as fonts. A font row previews the name in that font, shows the file name with a
 * rounded size, and says whether a file of the same name is already in the target font folder.
 * Other files get a plain, smaller row with the subtext and install label hidden. Rows are
 * recycled through convertView, so each branch sets the text size, typeface and visibility it
 * needs.
 */
package com.valnovan.phonto.fontinstall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.valnovan.phonto.R;

import java.io.File;

public class ZipFileListAdapter extends ArrayAdapter<File> {

  /**
   * This is the same array given to the superclass, and getView indexes it directly, so it must
   * stay in step with the adapter's contents.
   */
  public File[] files;
  final String TAG = "ZipFileListAdapter";
  private final LayoutInflater mInflater;
  private final File fontDir;

  public ZipFileListAdapter(Context context, int resource, File[] _list, File _fontDir) {
    super(context, resource, _list);
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    files = _list;
    fontDir = _fontDir;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ConstraintLayout root = (ConstraintLayout) convertView;
    if (root == null) {
      root = (ConstraintLayout) mInflater.inflate(R.layout.font_install_list, parent, false);
    }
    AppCompatTextView textView = root.findViewById(R.id.font_text);
    AppCompatTextView subTextView = root.findViewById(R.id.font_subtext);
    AppCompatTextView installTextView = root.findViewById(R.id.install_text);
    File file = files[position];
    String filename = file.getName();
    // TTF/OTF font filter.
    int dot = filename.lastIndexOf(".");
    String ext;
    // The extension keeps its leading dot, so "Sans.TTF" gives ".TTF". A name without a dot goes
    // to the plain branch.
    if (dot >= 0) {
      ext = filename.substring(dot);
    } else {
      ext = null;
    }
    if (ext != null && (ext.equalsIgnoreCase(".ttf") || ext.equalsIgnoreCase(".otf"))) {
      try {
        String showLabel = filename.replace(ext, "");
        textView.setText(showLabel);
        textView.setTextSize(32);
        textView.setTypeface(Typeface.createFromFile(file));
        long filesize = file.length();
        String strSize = "";
        double kbytes = 1024.0;
        // Example: 1,572,864 bytes divided by 1024 twice is 1.5, times 10 rounds to 15, and back
        // to "1.5MB". 2,048 bytes gives "2KB". Exactly 1,048,576 is not above the MB bound and
        // shows "1024KB". 1,024 bytes or less leaves the size empty.
        if (filesize > kbytes * kbytes) {
          strSize = (double) Math.round((double) filesize / kbytes / kbytes * 10.0) / 10.0 + "MB";
        } else if (filesize > kbytes) {
          strSize = Math.round((double) filesize / kbytes) + "KB";
        }
        subTextView.setText(filename + "  " + strSize);
        subTextView.setVisibility(View.VISIBLE);
        // The install state is drawn only when a destination folder was given, and a file of the
        // same name there counts as installed.
        if (fontDir != null) {
          File dest = new File(fontDir, filename);
          if (dest.exists()) {
            installTextView.setText(R.string.installed);
            installTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
            installTextView.setBackgroundResource(0);
            installTextView.setPadding(0, 0, 0, 0);
          } else {
            installTextView.setText(R.string.install);
            installTextView.setTextColor(Color.WHITE);
            installTextView.setBackgroundResource(R.drawable.install_text_background);
          }
        }
      } catch (Exception e) {
        // This runs when the file can't be loaded as a font, for example when
        // Typeface.createFromFile throws. The row then drops back to the default typeface and
        // shows an error label.
        textView.setTypeface(null);
        installTextView.setText(R.string.error);
        installTextView.setTextColor(0xFFDD0022);
        installTextView.setBackgroundResource(0);
        installTextView.setPadding(0, 0, 0, 0);
      }
      installTextView.setVisibility(View.VISIBLE);
    } else {
      textView.setText(filename);
      textView.setTypeface(null);
      textView.setTextSize(18);
      subTextView.setVisibility(View.GONE);
      installTextView.setVisibility(View.GONE);
    }
    return root;
  }

}
