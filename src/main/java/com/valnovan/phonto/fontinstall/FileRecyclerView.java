/*
 * A RecyclerView with a vertical linear layout that builds its own FileListAdapter from an array
 * of files; the listener for row clicks is kept in a public field.
 */
package com.valnovan.phonto.fontinstall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import unnamed.FileItemClickListener;
import unnamed.FileListAdapter;

/**
 * The files of a font source, one row each. A tap hands the row's file to the click listener.
 */
public final class FileRecyclerView extends RecyclerView {
    public FileListAdapter adapter;
    public FileItemClickListener onItemClickListener;

    public FileRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setOnItemClickListener(FileItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Overloads RecyclerView.setAdapter: the inner call hands the built adapter to the framework
     * overload. The adapter receives this view as well as the files.
     */
    public void setAdapter(File[] files) {
        adapter = new FileListAdapter(this, files);
        setAdapter(adapter);
    }
}
