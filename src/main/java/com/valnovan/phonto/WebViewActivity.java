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
import java.util.WeakHashMap;

import unnamed.ActionBarCompat;
import unnamed.ActivityWebViewBinding;
import unnamed.BaseActivity;
import unnamed.BindingInitializer;
import unnamed.FileUtils;
import unnamed.FileWebViewClient;
import unnamed.FontUtils;
import unnamed.GeometryUtils;
import unnamed.IntentUtils;
import unnamed.LazyValue;
import unnamed.NavigationClickListener;
import unnamed.ViewTagHolder;
import unnamed.WindowInsetsHelper;
import unnamed.WindowInsetsPaddingListener;

public final class WebViewActivity extends BaseActivity {

    public final LazyValue binding;
    public File file;
    public boolean shareRequested;

    public WebViewActivity() {
        BindingInitializer f = new BindingInitializer(this, (byte) 19);
        binding = new LazyValue(f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        FontUtils.enableEdgeToEdge(this, null, 3);
        super.onCreate(savedInstanceState);
        LazyValue lazyBinding = binding;
        setContentView(((ActivityWebViewBinding) lazyBinding.getValue()).rootView);
        LinearLayoutCompat root = ((ActivityWebViewBinding) lazyBinding.getValue()).rootView;
        root.getClass();
        WindowInsetsPaddingListener insetsListener = new WindowInsetsPaddingListener(null, false);
        // Touches the holder so its static state is initialized first.
        WeakHashMap tags = ViewTagHolder.tags;
        WindowInsetsHelper.setInsetsListener(root, insetsListener);
        setActionBarToolbar(((ActivityWebViewBinding) lazyBinding.getValue()).toolbar);
        ActionBarCompat actionBar = getActionBarCompat();
        actionBar.getClass();
        actionBar.setHomeAsUpEnabled(true);
        ActionBarCompat actionBarNav = getActionBarCompat();
        actionBarNav.getClass();
        actionBarNav.showHomeIndicator();
        ((ActivityWebViewBinding) lazyBinding.getValue()).toolbar.setNavigationOnClickListener(new NavigationClickListener(this, (byte) 22));

        // If the extra is absent this is false, and onPrepareOptionsMenu hides the "open" item.
        shareRequested = getIntent().getBooleanExtra("share", false);
        Uri uri = (Uri) IntentUtils.getParcelableExtra(getIntent(), "uri", Uri.class);
        if (uri == null) {
            // Without a uri, file stays unassigned, so no title is set and nothing is loaded.
            return;
        }

        // The uri's path is used directly as a filesystem path. A uri with no path throws
        // NullPointerException here.
        file = new File(Objects.requireNonNull(uri.getPath()));
        ActionBarCompat titleBar = getActionBarCompat();
        titleBar.getClass();
        // A "title" extra takes precedence. Otherwise the file name is shown.
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            File file = this.file;
            if (file != null) {
                title = file.getName();
            } else {
                GeometryUtils.throwUninitialized("file");
                throw null;
            }
        }
        titleBar.setTitle(title);

        WebSettings settings = ((ActivityWebViewBinding) lazyBinding.getValue()).webView.getSettings();
        settings.setAllowFileAccess(true);

        ((ActivityWebViewBinding) lazyBinding.getValue()).webView.setWebViewClient(new FileWebViewClient((byte) 0));

        File file = this.file;
        if (file != null) {
            ((ActivityWebViewBinding) lazyBinding.getValue()).webView.loadUrl("file:///" + file.getAbsolutePath());
        } else {
            GeometryUtils.throwUninitialized("file");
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
                GeometryUtils.throwUninitialized("file");
                throw null;
            }
            // Locale.ROOT makes "PDF" and "Pdf" match "pdf" whatever the device language is.
            String extension = FileUtils.getExtension(file).toLowerCase(Locale.ROOT);
            extension.getClass();

            Intent intent = new Intent(Intent.ACTION_SEND);

            // Only "pdf" and "html" get their own type. Anything else, including "htm", is sent as
            // text/plain.
            String mimeType = "text/plain";
            if (extension.equals("pdf")) {
                mimeType = "application/pdf";
            } else if (extension.equals("html")) {
                mimeType = "text/html";
            }
            intent.setType(mimeType);
            File shareFile = this.file;
            if (shareFile != null) {
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.c(this, shareFile));
                // setFlags replaces all flags. The receiving app is given read and write access to
                // the stream.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            } else {
                GeometryUtils.throwUninitialized("file");
                throw null;
            }
        }

        // This returns true for every item, so no item is passed on to the superclass.
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.getClass();
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.open);
        item.setVisible(shareRequested);
        return true;
    }
}
