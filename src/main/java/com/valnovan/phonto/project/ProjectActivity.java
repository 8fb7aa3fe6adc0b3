/*
 * Lists saved projects from ProjectSQLiteHelper, keeps only those whose thumbnail file exists, and
 * shows the thumbnails in a ProjectRecyclerView. projectIDs is rebuilt in step with the thumbnail
 * list, so a click position indexes straight into it. Deleting a project records its id in
 * removedProjectIDs and reloads the list. Every way out of the screen (a tap, back, or the
 * toolbar's up arrow) puts that list in the result, so the caller learns of deletions even when
 * nothing was picked.
 */
package com.valnovan.phonto.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valnovan.util.DeleteDialog;
import com.valnovan.vont.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.FragmentHelper;
import unnamed.ProjectItemClickListener;

/**
 * The saved projects, as a grid of thumbnails. A tap returns RESULT_OK with the project's
 * "projectID". A long press deletes a project after confirmation; leaving the screen otherwise
 * returns the deleted ids as "removedProjectIDList". The "projectID" extra names the project open
 * in the editor.
 */
public final class ProjectActivity extends AppCompatActivity implements ProjectItemClickListener {
    /**
     * projectIDs matches the adapter's thumbnails by index; removedProjectIDs collects deletions
     * across the whole visit.
     */
    private final ArrayList<String> projectIDs = new ArrayList<>();
    private final ArrayList<String> removedProjectIDs = new ArrayList<>();
    private ProjectRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        FragmentHelper.applyWindowInsets(findViewById(R.id.root), true, null, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up and system back both go through finishWithRemovals, so deletions still reach the
        // caller when the user leaves without choosing.
        toolbar.setNavigationOnClickListener(v -> finishWithRemovals());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finishWithRemovals();
            }
        });
        recyclerView = findViewById(R.id.project_list);
        recyclerView.setOnItemClickListener(this);
        loadProjects();
    }

    /** The projects in the table whose folder still has a thumbnail, newest first. */
    private void loadProjects() {
        ProjectSQLiteHelper helper = new ProjectSQLiteHelper(this);
        // The helper is opened only for the query and closed before any file checks.
        helper.open();
        ArrayList<String> ids = helper.findAllProjectID();
        helper.close();
        // Descending string order: ids "p2" and "p1" come out as "p2", "p1".
        ids.sort((a, b) -> b.compareTo(a));
        projectIDs.clear();
        ArrayList<File> thumbnails = new ArrayList<>();
        for (String id : ids) {
            File thumbnail = new ProjectManager(this, id).getThumbnailFile();
            // A project without a thumbnail file is left out of both lists, which keeps their
            // positions aligned.
            if (thumbnail.exists()) {
                projectIDs.add(id);
                thumbnails.add(thumbnail);
            }
        }
        recyclerView.setUpAdapter(thumbnails);
        ((TextView) findViewById(R.id.empty_text)).setVisibility(projectIDs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores a position that no longer exists after a reload.
        if (position < 0 || position >= projectIDs.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("projectID", projectIDs.get(position));
        intent.putStringArrayListExtra("removedProjectIDList", removedProjectIDs);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(int position) {
        if (position < 0 || position >= projectIDs.size()) {
            return;
        }
        String projectID = projectIDs.get(position);
        // Deletion happens only on confirmation. loadProjects then drops the project from the grid
        // and may show the empty text.
        new DeleteDialog(this, R.string.confirm_remove_project, (dialog, which) -> {
            new ProjectManager(this, projectID).delete(this);
            removedProjectIDs.add(projectID);
            loadProjects();
        }).show();
    }

    private void finishWithRemovals() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("removedProjectIDList", removedProjectIDs);
        // RESULT_CANCELED marks that no project was chosen; the extra still carries the deletions.
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
