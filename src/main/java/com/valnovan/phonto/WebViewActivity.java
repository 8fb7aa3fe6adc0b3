/*
 * Builds an edge-to-edge screen from a lazily inflated view binding, with a toolbar that offers up
 * navigation, and loads a file into the web view through a file URL. onCreate reads the intent
 * extras and stores the File and the share flag in fields. Later, onPrepareOptionsMenu uses the
 * flag to show or hide the open item, and onOptionsItemSelected uses the File to send it out
 * through a FileProvider content uri.
 */
package com.valnovan.phonto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;

import com.valnovan.vont.R;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.IntentCompat;
import androidx.core.view.ViewCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.ActionClickListener;
import unnamed.ActivityWebViewBinding;
import unnamed.BindingInitializer;
import unnamed.FileWebViewClient;
import unnamed.WindowInsetsPaddingListener;

/**
 * Shows a local file (the "uri" extra) in a web view under the "title" extra or the file name.
 * With the "share" extra the menu offers to send the file to another app.
 */
public final class WebViewActivity extends AppCompatActivity {

    /**
     * Built from the initializer on the first getValue and returned on every later call, so the
     * binding is inflated when onCreate first reads it.
     */
    public final Lazy binding;
    /**
     * Set in onCreate only when the uri extra is present. A null read here raises
     * UninitializedPropertyAccessException rather than a plain NullPointerException.
     */
    public File file;
    /**
     * Read in onPrepareOptionsMenu to decide whether the open item is shown.
     */
    public boolean shareRequested;

    public WebViewActivity() {
        BindingInitializer f = new BindingInitializer(this, (byte) 19);
        binding = LazyKt.lazy(f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView so the window is laid out edge to edge
        // from the start; the insets listener below is attached to the root for the system bar
        // insets.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        Lazy lazyBinding = binding;
        setContentView(((ActivityWebViewBinding) lazyBinding.getValue()).rootView);
        LinearLayoutCompat root = ((ActivityWebViewBinding) lazyBinding.getValue()).rootView;
        // getClass() here and in the similar lines below acts only as a null check, throwing
        // NullPointerException at this point if the value is null.
        root.getClass();
        WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(null, false);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        setSupportActionBar(((ActivityWebViewBinding) lazyBinding.getValue()).toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.getClass();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ActionBar actionBarNav = getSupportActionBar();
        actionBarNav.getClass();
        actionBarNav.show();
        ((ActivityWebViewBinding) lazyBinding.getValue()).toolbar.setNavigationOnClickListener(new ActionClickListener(this, (byte) 22));

        // Read before the uri check, so the menu flag is set even when onCreate returns early.
        shareRequested = getIntent().getBooleanExtra("share", false);
        Uri uri = (Uri) IntentCompat.getParcelableExtra(getIntent(), "uri", Uri.class);
        if (uri == null) {
            // Without a uri, the title, the web view settings and the page load are all skipped,
            // and file stays null.
            return;
        }

        // The uri's path is used as a file system path, so this expects a file-scheme uri;
        // requireNonNull throws if the uri has no path.
        file = new File(Objects.requireNonNull(uri.getPath()));
        ActionBar titleBar = getSupportActionBar();
        titleBar.getClass();
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            File file = this.file;
            if (file != null) {
                title = file.getName();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("file");
                throw null;
            }
        }
        titleBar.setTitle(title);

        WebSettings settings = ((ActivityWebViewBinding) lazyBinding.getValue()).webView.getSettings();
        // WebView blocks file access by default on newer Android versions, so the file URL loaded
        // below needs this setting.
        settings.setAllowFileAccess(true);

        ((ActivityWebViewBinding) lazyBinding.getValue()).webView.setWebViewClient(new FileWebViewClient((byte) 0));

        File file = this.file;
        if (file != null) {
            ((ActivityWebViewBinding) lazyBinding.getValue()).webView.loadUrl("file:///" + file.getAbsolutePath());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("file");
            throw null;
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.getClass();
        getMenuInflater().inflate(R.menu.web_view, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getClass();
        if (item.getItemId() == R.id.open) {
            File file = this.file;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("file");
                throw null;
            }
            // Lowercased with Locale.ROOT so the result does not depend on the device language,
            // e.g. "Report.PDF" gives "pdf" and the type application/pdf.
            String extension = FilesKt.getExtension(file).toLowerCase(Locale.ROOT);
            extension.getClass();

            Intent intent = new Intent(Intent.ACTION_SEND);

            // Only pdf and html get their own types; every other extension is sent as text/plain.
            String mimeType = "text/plain";
            if (extension.equals("pdf")) {
                mimeType = "application/pdf";
            } else if (extension.equals("html")) {
                mimeType = "text/html";
            }
            intent.setType(mimeType);
            File shareFile = this.file;
            if (shareFile != null) {
                // The authority is the application id plus ".fileprovider" and must match the
                // provider the app declares. getUriForFile throws IllegalArgumentException when
                // the file lies outside that provider's configured paths.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", shareFile));
                // setFlags replaces any flags already set. The grant flags let the receiving app
                // read and write the content uri, and NEW_TASK starts it in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("file");
                throw null;
            }
        }

        // Returns true for every item without calling super, so any selection is treated as
        // handled, not only the open item.
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.open);
        // The menu is prepared after onCreate has set shareRequested, so the open item appears
        // only when the share extra was true.
        item.setVisible(shareRequested);
        return true;
    }
}
