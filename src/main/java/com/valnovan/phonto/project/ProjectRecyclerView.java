/*
 * Shows project files in a grid whose column count comes from an integer resource, with
 * transparent dividers that add spacing but draw no line. Both constructors do the same setup. The
 * file list and the click listener are public fields and are set after construction. setUpAdapter
 * stores the files and only then attaches the adapter, so nothing is displayed until it is called.
 */
package com.valnovan.phonto.project;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDividerItemDecoration;

import com.valnovan.vont.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ProjectAdapter;
import unnamed.ProjectItemClickListener;

public final class ProjectRecyclerView extends RecyclerView {
    public final ProjectAdapter adapter;
    public ProjectItemClickListener itemClickListener;
    public ArrayList<File> files;

    public ProjectRecyclerView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        // The adapter is built once and is given this view and its context.
        adapter = new ProjectAdapter(this, this.getContext(), (byte) 6);
        setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.project_space_count)));

        // The divider is tinted transparent, so the spacing stays but no line is drawn.
        MaterialDividerItemDecoration decoration = new MaterialDividerItemDecoration(getContext(), VERTICAL);
        // No divider spacing is added after the last item.
        decoration.setLastItemDecorated(false);
        int color = getContext().getColor(android.R.color.transparent);
        decoration.setDividerColor(color);
        addItemDecoration(decoration);
    }

    public final void setOnItemClickListener(@NonNull ProjectItemClickListener clickListener) {
        // Stored in a public field.
        itemClickListener = clickListener;
    }

    public final void setUpAdapter(@NonNull ArrayList<File> filesList) {
        // The list is stored before setAdapter, so it is already in place when the adapter is
        // attached.
        files = filesList;
        setAdapter(adapter);
    }

    public ProjectRecyclerView(@NonNull Context context) {
        super(context);
        // Repeats the setup of the attribute-set constructor so that views created in code match
        // views inflated from layouts.
        adapter = new ProjectAdapter(this, this.getContext(), (byte) 6);
        setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.project_space_count)));

        MaterialDividerItemDecoration decoration = new MaterialDividerItemDecoration(getContext(), VERTICAL);
        decoration.setLastItemDecorated(false);
        int color = getContext().getColor(android.R.color.transparent);
        decoration.setDividerColor(color);
        addItemDecoration(decoration);
    }
}
