/*
 * Wraps one untyped delegate object and implements many unrelated callback interfaces over it.
 * Each method that uses the delegate casts mDelegate to the single type it needs, so an instance
 * works only with the methods matching the object it was built with, and other calls throw
 * ClassCastException. The singleton from getInstance holds a ConcurrentHashMap for service
 * binding: bindServiceTracked records connections that unbindSafely later looks up and removes.
 * Other methods forward to a media codec, menus, a drawer, fragment results, a WebVTT-in-MP4
 * parser, cipher lookup and zip extraction.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.five_corp.ad.AdReportDialogActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import org.zeroturnaround.zip.extra.AsiExtraField;

public final class ComponentDelegate implements lj1, ak1, yj, i2, q31, b93, n3, vk2, sz1, g12, gg1 {
    /**
     * Declared volatile so that the unlocked first read in getInstance sees a fully constructed
     * instance.
     */
    public static volatile ComponentDelegate sInstance;
    public static final Object sLock = new Object();
    public static final ComponentDelegate sDefaultDispatcher;
    public static final ComponentDelegate sAsyncDispatcher;
    public static final ComponentDelegate sFallbackDispatcher;
    public static final ComponentDelegate sMainDispatcher;
    public static final ComponentDelegate sIoDispatcher;
    /**
     * Its runtime type is set by whichever constructor was used and decides which methods can run
     * on this instance.
     */
    public Object mDelegate;

    public static ComponentDelegate getInstance() {
        if (ComponentDelegate.sInstance == null) {
            Object lock = ComponentDelegate.sLock;
            synchronized (lock) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (ComponentDelegate.sInstance == null) {
                    // Byte 1 matches no case in the byte constructor, so the singleton holds the
                    // ConcurrentHashMap that the binding methods cast mDelegate to.
                    ComponentDelegate.sInstance = new ComponentDelegate((byte) 1);
                }
            }
        }

        ComponentDelegate instance = ComponentDelegate.sInstance;
        hy3.q(instance);
        return instance;
    }

    public ComponentDelegate() {
    }

    public ComponentDelegate(zj client) {
        Objects.requireNonNull(client);
        this.mDelegate = client;
    }

    public ComponentDelegate(byte b) {
        switch (b) {
            case 10:
                // Handler.createAsync exists only from API level 28.
                this.mDelegate = Handler.createAsync(Looper.getMainLooper());
                break;
            case 18:
                this.mDelegate = new kt1();
                break;
            case 23:
                this.mDelegate = new fq1((byte) 5);
                break;
            default:
                this.mDelegate = new ConcurrentHashMap();
        }

    }

    public ComponentDelegate(Object delegate) {
        this.mDelegate = delegate;
    }

    public final void unbindSafely(Context context, ServiceConnection conn) {
        ConcurrentHashMap connections = (ConcurrentHashMap) this.mDelegate;
        // Only connections recorded by bindServiceTracked are unbound through the stored value.
        // hf4 connections and unrecorded ones go straight to unbindService.
        if (!(conn instanceof hf4) && connections.containsKey(conn)) {
            try {
                ServiceConnection tracked = (ServiceConnection) connections.get(conn);

                try {
                    context.unbindService(tracked);
                } catch (IllegalArgumentException e) {
                    // the service may already be unbound
                } catch (IllegalStateException e) {
                    // the service may already be unbound
                } catch (NoSuchElementException e) {
                    // the service may already be unbound
                }
            } finally {
                // The entry is removed in finally, so it is dropped even when unbindService throws
                // an exception other than the three that are ignored.
                connections.remove(conn);
            }

        } else {
            try {
                context.unbindService(conn);
            } catch (IllegalArgumentException e) {
                // the service may already be unbound
            } catch (IllegalStateException e) {
                // the service may already be unbound
            } catch (NoSuchElementException e) {
                // the service may already be unbound
            }
        }

    }

    public final void writeMessageField(final int fieldNumber, final Object value, final la2 schema) {
        final p0 message = (p0) value;
        final gv output = (gv) this.mDelegate;
        // Writes the field header, then the size from message.b, then the body through schema.h
        // with this object as writer. The size must be known before the body, so it is computed
        // first.
        output.s(fieldNumber, 2);
        final int size = message.b(schema);
        output.u(size);
        schema.h(message, this);
    }

    public final boolean bindServiceTracked(Context context, String s, Intent intent, ServiceConnection connection, int flags, Executor executor) {
        ConcurrentHashMap connections = (ConcurrentHashMap) this.mDelegate;
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            try {
                // A package whose application flags have the 2097152 bit set is refused, per the
                // log below. A package that cannot be found counts as not stopped, and binding is
                // still attempted.
                stopped = (j53.a(context).a.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                stopped = false;
            }

            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }

        boolean bound;
        if (!(connection instanceof hf4)) {
            ServiceConnection existing = (ServiceConnection) connections.putIfAbsent(connection, connection);
            // Key and value are the same object, so the warning fires only when an equal but
            // distinct connection is already stored. Rebinding the same object is silent, and the
            // first stored object is kept.
            if (existing != null && connection != existing) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                        connection, s, intent.getAction()));
            }

            if (executor == null) {
                executor = null;
            }

            try {
                if (executor != null) {
                    // The executor overload is used only when an executor is given.
                    bound = context.bindService(intent, flags, executor, connection);
                } else {
                    bound = context.bindService(intent, connection, flags);
                }
            } catch (Throwable e) {
                // The two-argument remove deletes the entry only if it still maps to this
                // connection, so an earlier distinct entry survives. The exception is then
                // rethrown.
                connections.remove(connection, connection);
                throw e;
            }

            if (!bound) {
                // A refused bind removes the entry, so unbindSafely later treats the connection as
                // untracked.
                connections.remove(connection, connection);
                return false;
            }
        } else {
            if (executor == null) {
                executor = null;
            }

            // hf4 connections bypass the map entirely, which matches the hf4 check in
            // unbindSafely.
            if (executor != null) {
                bound = context.bindService(intent, flags, executor, connection);
            } else {
                bound = context.bindService(intent, connection, flags);
            }
        }

        return bound;
    }

    @Override
    public final boolean a(View drawerView) {
        xa0 drawer = (xa0) this.mDelegate;
        // Calls c(view, true) and returns true only when xa0.m accepts the view and drawer.i does
        // not report 2. Otherwise it does nothing and returns false.
        if (xa0.m(drawerView) && drawer.i(drawerView) != 2) {
            drawer.c(drawerView, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void b(nj1 subMenu, boolean isVisible) {
        sb delegate = (sb) this.mDelegate;
        // A submenu's panel is registered under its root menu, so the search uses the root.
        // isSubMenu records whether the given menu was a child.
        nj1 rootMenu = subMenu.k();
        int index = 0;
        boolean isSubMenu;
        if (rootMenu != subMenu) {
            isSubMenu = true;
        } else {
            isSubMenu = false;
        }

        if (isSubMenu) {
            subMenu = rootMenu;
        }

        // A null panel array gives a count of 0, so no panel is found and nothing happens.
        rb[] panels = delegate.J;
        int count;
        if (panels != null) {
            count = panels.length;
        } else {
            count = 0;
        }

        rb panel;
        while (true) {
            if (index >= count) {
                panel = null;
                break;
            }
            panel = panels[index];
            if (panel != null && panel.h == subMenu) {
                break;
            }
            index++;
        }

        if (panel != null) {
            // For a submenu the root panel is passed to p and then forced to true through r. For a
            // root menu the caller's isVisible flag is forwarded.
            if (isSubMenu) {
                delegate.p(panel.a, panel, rootMenu);
                delegate.r(panel, true);
            } else {
                delegate.r(panel, isVisible);
            }
        }

    }

    @Override
    public final void c(Executor executor, qp3 callback) {
        // Defers the work to the executor, wrapping this object and the callback in a t4 tagged
        // 11.
        t4 task = new t4(this, callback, (byte) 11);
        executor.execute(task);
    }

    @Override
    public final void close() {
    }

    @Override
    public final void d(Bundle bundle) {
        MediaCodec codec = (MediaCodec) this.mDelegate;
        codec.setParameters(bundle);
    }

    @Override
    public final void e(int i, w20 cryptoInfo, long presentationTimeUs, int type) {
        MediaCodec codec = (MediaCodec) this.mDelegate;
        // The buffer offset is fixed at 0, so queued data must start at the beginning of the input
        // buffer.
        codec.queueSecureInputBuffer(i, 0, cryptoInfo.i, presentationTimeUs, type);
    }

    @Override
    public final void f(int i, int size, long presentationTimeUs, int type) {
        MediaCodec codec = (MediaCodec) this.mDelegate;
        codec.queueInputBuffer(i, 0, size, presentationTimeUs, type);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final boolean g() {
        return false;
    }

    @Override
    public final Object get() {
        Context context = (Context) ((o3) this.mDelegate).a;
        // Builds an na2 from the Context held by the o3 delegate, a fixed name string and the
        // na2.d byte.
        byte version = na2.d;
        return new na2(context, "com.google.android.datatransport.events", version);
    }

    @Override
    public final void h(int code, Serializable data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }

        // Codes 6, 7 and 8 are logged as errors, with data cast to Throwable, so for those codes
        // data must be a Throwable or null. Code 9 and unknown codes log an empty message at debug
        // level.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }

        ProfileInstallReceiver receiver = (ProfileInstallReceiver) this.mDelegate;
        // The result code is set on the receiver after logging, whatever its value.
        receiver.setResultCode(code);
    }

    @Override
    public final void i(yk3 tracker) {
        tracker.getClass();
        da1 target = (da1) this.mDelegate;
        // Passes null to z, and o passes the bitmap instead.
        target.z(null);
    }

    @Override
    public final void j(Object value) {
        m3 result = (m3) value;
        cq0 fragmentManager = (cq0) this.mDelegate;
        // Requests are taken from the front of G, so results are matched to started IntentSenders
        // in first-in, first-out order.
        xp0 request = (xp0) fragmentManager.G.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }

        String who = request.a;
        int requestCode = request.b;
        kp0 fragment = fragmentManager.c.k(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
        } else {
            // Delivers the stored request code together with the two result fields to the fragment
            // found by its who key.
            fragment.o(requestCode, result.a, result.b);
        }

    }

    @Override
    public final void k(Executor executor, n4 callback) {
    }

    @Override
    public final boolean l(nj1 menu, MenuItem item) {
        ActionMenuView menuView = (ActionMenuView) this.mDelegate;
        c3 callback = menuView.A;
        if (callback != null) {
            Toolbar toolbar = (Toolbar) ((ba1) callback).a;
            Iterator iterator = ((CopyOnWriteArrayList) toolbar.G.c).iterator();
            boolean handled;

            while (true) {
                if (!iterator.hasNext()) {
                    fq2 listener = toolbar.I;
                    handled = listener != null ? ((hq2) ((u62) listener).b).k.a.onMenuItemSelected(0, item) : false;
                    break;
                }

                if (((tp0) iterator.next()).a.q()) {
                    handled = true;
                    break;
                }
            }

            if (handled) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public final void n() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void o(Bitmap bitmap) {
        bitmap.getClass();
        da1 target = (da1) this.mDelegate;
        target.z(bitmap);
    }

    @Override
    public final void q(vy connectionResult) {
        boolean success;
        // A code e of 0 counts as success.
        if (connectionResult.e == 0) {
            success = true;
        } else {
            success = false;
        }

        zj client = (zj) this.mDelegate;
        if (success) {
            // On success the remote service is requested with the client's scopes. On failure the
            // result goes to the zzl listener only when one is set.
            client.getRemoteService(null, client.getScopes());
        } else {
            if (client.zzl() != null) {
                client.zzl().onConnectionFailed(connectionResult);
            }
        }

    }

    @Override
    public final void r() {
    }

    @Override
    public final void s(byte[] data, int offset, int length, uk2 outputOptions, c00 output) {
        kt1 buffer = (kt1) this.mDelegate;
        // Limits the buffer to offset+length and moves to offset, so only the given slice is
        // parsed.
        buffer.K(data, length + offset);
        buffer.M(offset);
        ArrayList cues = new ArrayList<>();

        while (buffer.a() > 0) {
            a5.j("Incomplete Mp4Webvtt Top Level box header found.", buffer.a() >= 8);
            int boxSize = buffer.m();
            int boxType = buffer.m();
            // Each box starts with an 8-byte size and type, and the size includes that header. A
            // box of size 20 with an unhandled type therefore skips its 12 remaining bytes.
            int remaining = boxSize - 8;
            // "vttc" box
            if (boxType == 1987343459) {
                CharSequence text = null;
                x20 cueBuilder = null;

                while (remaining > 0) {
                    a5.j("Incomplete vtt cue box header found.", remaining >= 8);
                    int childSize = buffer.m();
                    int childType = buffer.m();
                    remaining -= 8;
                    int payloadSize = childSize - 8;
                    byte[] bytes = buffer.a;
                    int position = buffer.b;
                    String charsetName = ww2.a;
                    // The child payload is decoded as UTF-8 in place and then skipped, so the
                    // buffer stays aligned on the next child header.
                    String payload = new String(bytes, position, payloadSize, StandardCharsets.UTF_8);
                    buffer.N(payloadSize);
                    remaining -= payloadSize;
                    // "sttg" box: cue settings
                    if (childType == 1937011815) {
                        x23 builder = new x23();
                        y23.e(payload, builder);
                        cueBuilder = builder.a();
                        // The settings and text children may come in either order, because text is
                        // attached to the builder only after the loop.
                        continue;
                    }

                    // "payl" box: cue text
                    if (childType == 1885436268) {
                        text = y23.f(null, payload.trim(), Collections.EMPTY_LIST);
                    }
                }

                // A cue box with no text child still yields a cue with empty text.
                if (text == null) {
                    text = "";
                }

                y20 cue;
                // With a settings child, its builder gets the text and b set to null. Without one,
                // a default builder carries the text.
                if (cueBuilder != null) {
                    cueBuilder.a = text;
                    cueBuilder.b = null;
                    cue = cueBuilder.a();
                } else {
                    Pattern pattern = y23.a;
                    x23 builder = new x23();
                    builder.c = text;
                    cue = builder.a().a();
                }

                cues.add(cue);
            } else {
                buffer.N(remaining);
            }
        }

        // Every cue from the sample is emitted in one b30 call, with the same constant for both
        // time values.
        output.accept(new b30(-9223372036854775807L, -9223372036854775807L, cues));
    }

    @Override
    public final void shutdown() {
    }

    @Override
    public final void start() {
    }

    @Override
    public final kb1 t(String script) {
        tp completer = new tp();
        completer.c = new y52();
        wp future = new wp(completer);
        completer.b = future;
        completer.a = uj3.class;

        try {
            fn2 source = (fn2) this.mDelegate;
            completer.b(source.a());
            completer.a = "evaluateJavascript Future";
            return future;
        } catch (Exception e) {
            future.b.j(e);
            return future;
        }
    }

    @Override
    public final boolean u(nj1 rootMenu) {
        sb delegate = (sb) this.mDelegate;
        // Acts only on a root menu while delegate.D is set, and only when a window callback exists
        // and delegate.O is false. The method returns true in every case.
        if (rootMenu == rootMenu.k() && delegate.D) {
            Window.Callback callback = delegate.l.getCallback();
            if (callback != null && !delegate.O) {
                callback.onMenuOpened(108, rootMenu);
            }
        }

        return true;
    }

    @Override
    public final void v(nj1 menu) {
        ActionMenuView menuView = (ActionMenuView) this.mDelegate;
        lj1 callback = menuView.v;
        if (callback != null) {
            // Forwards to the menu view's own callback when one is set, and otherwise does
            // nothing.
            callback.v(menu);
        }

    }

    public final void finishAdActivity() {
        Activity activity = (AdReportDialogActivity) this.mDelegate;
        activity.finish();
        // Passing zero for both animation resources requests no transition. The call is made only
        // below API level 34.
        if (Build.VERSION.SDK_INT < 34) {
            activity.overridePendingTransition(0, 0);
        }

    }

    public final Object getCipherInstance(String algorithm) throws GeneralSecurityException {
        List<Provider> providers = Collections.EMPTY_LIST;
        qg0 factory = (qg0) this.mDelegate;
        List<Provider> found;
        // When xp2.a() is true, the three named providers are tried in order, and if none succeeds
        // a GeneralSecurityException is thrown with the first failure as cause. On the Android
        // vendor the two named providers are tried, with a fallback to factory.c with a null
        // provider. Anywhere else the list stays empty and the null-provider call runs directly.
        if (xp2.a()) {
            String[] names = {"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};
            found = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                Provider provider = Security.getProvider(names[i]);
                if (provider != null) {
                    found.add(provider);
                }
            }
            providers = found;
        } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            String[] names = {"AndroidOpenSSL", "GmsCore_OpenSSL"};
            found = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Provider provider = Security.getProvider(names[i]);
                if (provider != null) {
                    found.add(provider);
                }
            }
            providers = found;
        }
        GeneralSecurityException firstFailure = null;
        for (Provider provider : providers) {
            try {
                return factory.c(algorithm, provider);
            } catch (GeneralSecurityException e) {
                if (firstFailure == null) {
                    firstFailure = e;
                }
            }
        }
        if (xp2.a()) {
            throw new GeneralSecurityException("No good Provider found.", firstFailure);
        }
        return factory.c(algorithm, null);
    }

    public final void extractZipEntry(InputStream inputStream, ZipEntry zipEntry) throws IOException {
        File outputDir = (File) this.mDelegate;
        String name = zipEntry.getName();
        if (name != null) {
            File file = new File(outputDir, name);
            // reject entries that would be written outside the output directory
            if (!l63.a(name)) {
                Path outputPath = outputDir.getCanonicalFile().toPath();
                Path filePath;
                try {
                    filePath = file.getCanonicalFile().toPath();
                } catch (IOException | InvalidPathException e) {
                    throw new de1(outputDir, name);
                }

                if (!filePath.startsWith(outputPath)) {
                    throw new de1(outputDir, name);
                }
            }

            boolean directory = zipEntry.isDirectory();
            boolean isOutputDir = false;
            if (directory) {
                // A directory entry passes the file itself to cl0.a, and a file entry passes its
                // parent before writing.
                cl0.a(file);
            } else {
                cl0.a(file.getParentFile());
                fd1 logger = l63.b;
                // Logs the entry name when the logger's c() is true and the file already exists.
                // FileOutputStream then overwrites its contents.
                if (logger.c() && file.exists()) {
                    logger.f(zipEntry.getName());
                }

                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));

                try {
                    int bufferSize = a01.a;
                    byte[] buffer = new byte[4096];

                    // Copies in 4096-byte chunks until read returns -1. Only the output stream is
                    // closed here, and the input stream stays open for the caller.
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (-1 == read) {
                            break;
                        }

                        outputStream.write(buffer, 0, read);
                    }
                } finally {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // closing is best effort
                    }
                }

            }

            try {
                rt1 permissions;
                try {
                    // Scans every extra field and keeps the last ASI field. A malformed extra
                    // block becomes h63, which the outer catch ignores, so bad attributes never
                    // fail the extraction.
                    ArrayList extraFields = jj0.b(zipEntry.getExtra());
                    int size = extraFields.size();
                    permissions = null;
                    AsiExtraField asiField = null;
                    int index = 0;
                    while (index < size) {
                        Object element = extraFields.get(index);
                        index++;
                        i63 extraField = (i63) element;
                        if (extraField instanceof AsiExtraField) {
                            asiField = (AsiExtraField) extraField;
                        }
                    }

                    if (asiField != null) {
                        e63 strategy = g63.a;
                        permissions = new rt1();
                    }
                } catch (ZipException e) {
                    throw new h63(e);
                }

                // An entry without an ASI field ends here, with no attribute step.
                if (permissions == null) {
                    return;
                }

                // The output-directory check runs only when l63.a rejects the name. When l63.a
                // accepts it, isOutputDir stays false.
                if (!l63.a(name)) {
                    isOutputDir = true;
                    try {
                        isOutputDir = file.getCanonicalFile().toPath().equals(outputDir.getCanonicalFile().toPath());
                    } catch (InvalidPathException e) {
                        // keep treating the entry as the output directory
                    }
                }

                if (!isOutputDir) {
                    g63.a.getClass();
                }
            } catch (h63 e) {
                // file attributes are applied on a best-effort basis
            }
        }
    }

    static {
        // Runs once at class initialisation and creates five shared instances, each wrapping a
        // different delegate object.
        sDefaultDispatcher = new ComponentDelegate(new o42((byte) 23));
        sAsyncDispatcher = new ComponentDelegate(new rt0((byte) 24));
        sFallbackDispatcher = new ComponentDelegate(new o42((byte) 24));
        sMainDispatcher = new ComponentDelegate(new my0());
        sIoDispatcher = new ComponentDelegate(new p92((byte) 23));
    }
}
