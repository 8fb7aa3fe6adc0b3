/*
 * Turns many unrelated callbacks into work on two captured objects, primary and secondary, which
 * each method casts to the types its interface expects. Ad load responses become native,
 * interstitial or rewarded ads handed to their managers. Events are read from a SQLite store
 * together with their metadata. Ad signal strings are built as Base64 JSON. Sandbox evaluation,
 * service binding and signature checks complete futures, and billing responses either launch a
 * purchase flow or detect the ad-free purchase. Most results travel onward through posted tasks,
 * completers or listeners rather than through return values. The constructor fixes kind, primary
 * and secondary, and since all three fields are final, an instance behaves the same way on every
 * call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.valnovan.phonto.TextTransition;
import com.valnovan.phonto.color.ColorPatternActivity;
import com.valnovan.phonto.fontinstall.FontInstallActivity;
import com.valnovan.phonto.preference.PurchaseListener;
import com.valnovan.vont.VontActivity;
import com.valnovan.vont.view.VideoEditLayout;
import com.valnovan.vont.view.VideoPreviewLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter type serves many callback interfaces. In methods with a switch, kind picks the
 * behaviour. primary and secondary hold the two captured objects, and their types depend on kind
 * and method, so each cast is valid only for the kind that reaches it. Methods without a switch
 * ignore kind.
 */
public final class CallbackAdapter implements TaskCompleteListener, SignalCallback, AdResultHandler, ResultListener, ListenerFlushEvent, ListenerEvent, FutureResolver, BackgroundTask, CodecScoreProvider, EventConsumer, BillingCallback, StoreFunction, CriticalSection {
    // Selects which callback behaviour this instance performs.
    public final byte kind;
    /**
     * In most methods this holds the state or owner the callback acts on, such as the ad loader,
     * event store, sandbox connection, context or billing helper.
     */
    public final Object primary;
    /**
     * In most methods this holds the target or payload paired with primary, such as a manager
     * callback, load data, script, intent or listener.
     */
    public final Object secondary;

    /**
     * The first argument is stored as secondary and the AdLoaderState as primary, the reverse
     * order of the other constructor.
     */
    public CallbackAdapter(Object secondary, AdLoaderState primary, byte kind) {
        // kind is stored without a range check, so a value that no switch lists runs that switch's
        // default branch.
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Turns a loaded ad response into work for this kind. Kind 0 hands the response to another
     * handler, 2 builds a native ad, 3 an interstitial, and any other kind a rewarded ad.
     */
    @Override
    public final void handleResult(LoadedAdResponse response) {
        // The final fields are copied to locals once, and since they cannot change, the copies
        // always match the fields.
        byte kind = this.kind;
        Object primary = this.primary;
        Object secondary = this.secondary;
        // Kind 1, like any value not listed, runs the rewarded-ad default branch.
        switch (kind) {
            case 0: {
                // In this branch primary is the loader whose handler thread runs the result, and
                // secondary is the handler that receives it.
                AdLoaderState loader = (AdLoaderState) primary;
                AdResultHandler resultHandler = (AdResultHandler) secondary;
                // Posting rather than calling runs the result handler on the loader's handler
                // thread, not on the thread that delivered the response.
                loader.handler.post(new AdLoadedTask(resultHandler, response, loader, (byte) 0));
                return;
            }
            case 2: {
                NativeAdCallback callback = (NativeAdCallback) secondary;
                AdLoaderState loader = (AdLoaderState) primary;
                Context context = loader.context;
                AdConfig config = loader.config;
                // The native ad is built from the loader's context and config plus the response,
                // and is stored on the manager before any sound state is applied to it.
                NativeAd nativeAd = new NativeAd(context, config, response);
                NativeAdManager manager = (NativeAdManager) callback.owner;
                manager.nativeAd = nativeAd;
                // soundState.value holds the last stored MuteSetting, or null when none has been
                // stored.
                MuteSetting muteSetting = (MuteSetting) manager.soundState.value;
                // With no stored mute setting, the sound control keeps its initial state.
                if (muteSetting != null) {
                    // A muted setting of true gives soundEnabled false, and false gives true.
                    boolean soundEnabled = !muteSetting.muted;
                    ((MultiTypeHolder) nativeAd.soundControl).notifyStateChanged(soundEnabled);
                }
                // The follow-up coroutine starts only after the ad and its sound state are already
                // on the manager, so the coroutine can read them.
                ParcelUtils.launch(manager.scope, null, new NativeAdLoadCoroutine(manager, null, (byte) 0), 3);
                return;
            }
            case 3: {
                ComponentDelegate delegate = (ComponentDelegate) secondary;
                AdLoaderState loader = (AdLoaderState) primary;
                Context context = loader.context;
                AdConfig config = loader.config;
                InterstitialAd interstitialAd = new InterstitialAd(context, config, response);
                // delegate.mDelegate is the manager that owns the interstitial and its
                // preferences.
                InterstitialAdManager manager = (InterstitialAdManager) delegate.mDelegate;
                manager.interstitialAd = interstitialAd;
                // Sound defaults to on when the preference has never been written.
                boolean soundEnabled = manager.preferences.getBoolean("enableAdSound", true);
                interstitialAd.soundControl.notifyStateChanged(soundEnabled);
                // onSuccess receives the manager, so the ad field is read again afterwards, and
                // the listeners below attach to whatever ad it then holds.
                manager.loadedCallback = (dramerex.mz1) manager.loadCallback.onSuccess(manager);
                // Reading the field again, instead of reusing interstitialAd, picks up any ad that
                // onSuccess stored on the manager.
                InterstitialAd ad = manager.interstitialAd;
                if (ad == null) {
                    // If throwUninitialized returns instead of throwing, the throw null still
                    // raises NullPointerException, so nothing below runs with a null ad.
                    GeometryUtils.throwUninitialized("interstitialAd");
                    throw null;
                }
                AdEventHub eventHub = ad.eventHub;
                // The full-screen dispatcher and the paid-event relay are both bound to this
                // manager and the ad just read, so their events refer to the same pair.
                AdEventDispatcher dispatcher = new AdEventDispatcher(manager, ad, (byte) 1);
                eventHub.fullScreenListener.set(dispatcher);
                AdPaidRelay paidRelay = new AdPaidRelay(manager, ad, (byte) 0);
                eventHub.paidListener.set(paidRelay);
                return;
            }
            default: {
                RewardedAdCallback callback = (RewardedAdCallback) secondary;
                AdLoaderState loader = (AdLoaderState) primary;
                Context context = loader.context;
                AdConfig config = loader.config;
                // The rewarded ad is assembled field by field on a no-argument component, so every
                // field it needs is set here before the component is used.
                AdComponent rewardedAd = new AdComponent();
                // In the ad component, lockOrList is a plain lock object and stateOrList holds the
                // load state. The casts below treat the same two fields of the listeners component
                // as CopyOnWriteArrayLists.
                rewardedAd.lockOrList = new Object();
                // The handler is bound to the main looper, so anything the ad posts to it runs on
                // the main thread.
                Looper mainLooper = Looper.getMainLooper();
                rewardedAd.mainHandler = new Handler(mainLooper);
                rewardedAd.config = config;
                rewardedAd.context = context;
                // A second component, built with its own constructor, holds the two listener lists
                // that the relay joins further down.
                AdComponent listeners = new AdComponent((byte) 2);
                rewardedAd.listeners = listeners;
                // The request info is taken from the response's request and cast to AdRequestInfo.
                rewardedAd.requestInfo = (AdRequestInfo) response.request.info;
                // The event hub links the ad with its listeners, and it is attached before the ad
                // stores it.
                AdEventHub eventHub = new AdEventHub(rewardedAd, listeners);
                eventHub.attach();
                rewardedAd.eventHub = eventHub;
                // The sound control is built from the network info that config.dependencies
                // supplies.
                NetworkInfoProvider networkInfo = config.dependencies.networkInfo();
                MultiTypeHolder soundControl = new MultiTypeHolder(networkInfo);
                rewardedAd.soundControl = soundControl;
                AdClock clock = config.clock;
                rewardedAd.clock = clock;
                // The state is LOADED before the relay and renderer exist. The relay is then added
                // to both listener lists, so it is reached through either one.
                rewardedAd.stateOrList = AdLoadState.LOADED;
                AdEventRelay relay = new AdEventRelay(rewardedAd, (byte) 3);
                rewardedAd.relay = relay;
                // The renderer receives the same event hub, sound control, clock and listeners
                // that the ad holds, so what it reports reaches the same objects.
                rewardedAd.renderer = AdViewFactory.create(context, config, null, eventHub, soundControl, response, clock, listeners);
                ((CopyOnWriteArrayList) listeners.lockOrList).add(relay);
                ((CopyOnWriteArrayList) listeners.stateOrList).add(relay);
                // callback.owner is the manager that receives the rewarded ad and holds the sound
                // preference.
                RewardedAdManager manager = (RewardedAdManager) callback.owner;
                manager.rewardedAd = rewardedAd;
                // As for interstitials, sound defaults to on when enableAdSound has never been
                // written.
                boolean soundEnabled = manager.preferences.getBoolean("enableAdSound", true);
                ((MultiTypeHolder) rewardedAd.soundControl).notifyStateChanged(soundEnabled);
                // onSuccess receives the manager, so the ad is read again below rather than reused
                // from the local.
                manager.loadedCallback = (dramerex.qz1) manager.loadCallback.onSuccess(manager);
                AdComponent ad = manager.rewardedAd;
                if (ad == null) {
                    GeometryUtils.throwUninitialized("rewardedAd");
                    throw null;
                }
                // The event hub is stored on the component as a general field, so it is cast back
                // to AdEventHub here.
                AdEventHub adEventHub = (AdEventHub) ad.eventHub;
                AdEventDispatcher dispatcher = new AdEventDispatcher(manager, ad, (byte) 2);
                adEventHub.fullScreenListener.set(dispatcher);
                AdPaidRelay paidRelay = new AdPaidRelay(manager, ad, (byte) 1);
                adEventHub.paidListener.set(paidRelay);
                return;
            }
        }
    }

    /**
     * Forwards the load event tagged with the dispatcher's window index and period id.
     */
    @Override
    public final void accept(Object listener) {
        // primary is the dispatcher whose windowIndex and periodId tag the event, and secondary is
        // the LoadData passed on unchanged.
        SourceEventDispatcher dispatcher = (SourceEventDispatcher) this.primary;
        LoadData loadData = (LoadData) this.secondary;
        ((SourceEventListener) listener).onDownstreamEvent(dispatcher.windowIndex, dispatcher.periodId, loadData);
    }

    /**
     * Loads up to config.maxLoadCount events for one backend. The context's own priority goes
     * first, then the other priorities in enum declaration order fill only the slots left. With a
     * limit of 200 and 150 events at the requested priority, 50 remain for the next one, and the
     * loop stops once none remain.
     */
    @Override
    public final Object apply(Object db) {
        // primary is the store that runs the queries and holds the load limit, and secondary is
        // the requested context.
        EventStore store = (EventStore) this.primary;
        EventContext context = (EventContext) this.secondary;
        SQLiteDatabase database = (SQLiteDatabase) db;
        StoreConfig config = store.config;
        // The first query asks for the full limit at the context's own priority, and the list it
        // returns is then extended in place.
        ArrayList events = store.loadEvents(database, context, config.maxLoadCount);
        // values() returns the priorities in declaration order, which sets the order in which
        // leftover slots are filled.
        for (EventPriority priority : EventPriority.values()) {
            // The context's own priority is skipped because the first query has already loaded it.
            if (priority != context.priority) {
                // The count is taken from the list as it stands, so each earlier priority lowers
                // what later ones may load.
                int remaining = config.maxLoadCount - events.size();
                if (remaining <= 0) {
                    break;
                }
                // The new context copies the backend name and extras and changes only the
                // priority.
                EventContextBuilder contextBuilder = EventContext.builder();
                contextBuilder.setBackendName(context.backendName);
                if (priority == null) {
                    Unreachable.reportNull("Null priority");
                    return null;
                }
                contextBuilder.priority = priority;
                contextBuilder.extras = context.extras;
                // Each query is capped at the remaining count, so the list never grows past
                // maxLoadCount.
                events.addAll(store.loadEvents(database, contextBuilder.build(), remaining));
            }
        }
        // The map is keyed by event id, and each value is the set of metadata entries for that id.
        HashMap metadata = new HashMap<>();
        // Builds the id list for a single metadata query; ids 3 and 7 give "event_id IN (3,7)".
        StringBuilder selection = new StringBuilder("event_id IN (");
        // A comma is written after every id except the last, so the list closes cleanly when the
        // parenthesis is added.
        for (int i = 0; i < events.size(); i++) {
            selection.append(((PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        StringBuilder closedSelection = selection.append(')');
        // Columns are requested in the order event_id, name, value, which fixes the indices 0, 1
        // and 2 read below.
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, closedSelection.toString(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is event_id, and the boxed long is used as the map key.
                long eventId = cursor.getLong(0);
                // Rows are grouped by event id, each event collecting its name/value pairs in a
                // set.
                Set entries = (Set) metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadata.put(eventId, entries);
                }
                // Because entries go into a set, a duplicate name and value pair for one event is
                // kept once, as far as MetadataEntry equality allows.
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        // An event with metadata is replaced in place by a copy carrying those entries, so order
        // and count stay as loaded. Events without metadata pass through unchanged.
        ListIterator iterator = events.listIterator();
        while (iterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) iterator.next();
            // The id is boxed for the map lookup, matching the boxed keys stored above.
            long id = event.id;
            if (metadata.containsKey(id)) {
                // toBuilder starts from the stored record, so its existing fields remain and the
                // metadata entries are added to them.
                RecordBuilder recordBuilder = event.event.toBuilder();
                for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(id)) {
                    recordBuilder.addMetadata(entry.name, entry.value);
                }
                EventContext eventContext = event.context;
                EventRecord record = recordBuilder.build();
                // iterator.set replaces the element that next just returned, which keeps the
                // list's length and order unchanged.
                iterator.set(new PersistedEvent(id, eventContext, record));
            }
        }
        // The returned list holds PersistedEvent items: first the requested priority, then the
        // others in enum order.
        return events;
    }

    /**
     * Builds the signal string "v1:" followed by the Base64 of the UTF-8 JSON. Success or error is
     * delivered only through a post to the loader's handler.
     */
    @Override
    public final void buildSignalPayload(Quad request) {
        // Both the success and failure tasks are posted to this loader's handler, so the callback
        // runs on that handler's thread.
        AdLoaderState loader = (AdLoaderState) this.primary;
        Handler handler = loader.handler;
        NativeAdCallback callback = (NativeAdCallback) this.secondary;
        RecordBuilder sources = loader.signalSources;
        SessionStore sessionStore = loader.sessionStore;
        // Of the request, only first, the request info, and fourth, the network type info, are
        // read here.
        AdRequestInfo requestInfo = (AdRequestInfo) request.first;
        NetworkTypeInfo typeInfo = (NetworkTypeInfo) request.fourth;
        // These getClass() calls and those below are null checks that throw NullPointerException
        // before any work is done.
        sessionStore.getClass();
        requestInfo.getClass();
        // The session id may be null, in which case the ses key is left out of the JSON.
        String session = (String) sessionStore.sessionId.get();
        // The signal sources provide the display, app info, runtime values and network provider
        // that fill the JSON below.
        ProjectFolder device = (ProjectFolder) sources.display;
        AppInfo appInfo = (AppInfo) sources.appInfo;
        Quad runtime = (Quad) sources.deviceInfo;
        ContextHolder connectivity = (ContextHolder) ((NetworkInfoProvider) sources.network).connectivity;
        // metered starts false, so it stays false whenever the lookup below throws before
        // assigning.
        boolean metered = false;
        // If the metered lookup fails in any way, the network is reported as not metered.
        try {
            // If getSystemService returns null, the call on it throws NullPointerException, which
            // is caught, and the network counts as not metered.
            metered = ((ConnectivityManager) connectivity.context.getSystemService("connectivity")).isActiveNetworkMetered();
        } catch (Throwable ignored) {
        }

        // result is assigned on every path through the labelled block, as a FailureResult on a
        // JSON error or a SuccessResult otherwise.
        MutableListUtils result;
        buildResult:
        {
            String payload;
            try {
                JSONObject json = new JSONObject();
                json.put("dt", "Android");
                // sv and ssv are fixed strings written the same way on every call.
                json.put("sv", "20260910");
                json.put("ssv", "3.2.0");
                json.put("dv", Build.VERSION.RELEASE);
                // The runtime quad supplies pv from third, s from second and cr from first.
                json.put("pv", (String) runtime.third);
                json.put("s", (String) runtime.second);
                json.put("i", appInfo.identifier);
                json.put("hw", Build.MODEL);
                json.put("cr", (String) runtime.first);
                json.put("l", Locale.getDefault().toString());
                // Width and height come from the display's screen bounds in whatever units
                // screenBounds reports.
                Rect bounds = device.screenBounds();
                json.put("sw", bounds.width());
                json.put("sh", bounds.height());
                json.put("sui", (String) device.label);
                String type = typeInfo.type;
                // "ty" here and "ses" below are omitted when null rather than sent as null.
                if (type != null) {
                    json.put("ty", type);
                }

                // A true enabled flag is sent as the string "1" and false as "0", not as a JSON
                // boolean.
                json.put("nt", typeInfo.enabled ? "1" : "0");
                int tagValue = appInfo.tagValue;
                // A zero tag or rating is treated as unset and sent as the name for 1.
                json.put("ncd", EnumNames.tagName(tagValue == 0 ? 1 : tagValue));
                // The rating follows the same rule as the tag: a value of 0 becomes 1, and a value
                // of 4 stays 4.
                int ratingValue = appInfo.ratingValue;
                json.put("maar", EnumNames.ratingName(ratingValue != 0 ? ratingValue : 1));
                json.put("sl", requestInfo.slotInfo);
                // sl and ld are copied from the request info as they are.
                json.put("ld", requestInfo.loadInfo);
                // nexp is a JSON boolean, unlike nt above, which is a string.
                json.put("nexp", metered);
                if (session != null) {
                    json.put("ses", session);
                }

                payload = json.toString();
            } catch (JSONException e) {
                // Only JSON construction can fail in this block; the exception is attached to the
                // AdError.
                AdErrorCode code = AdErrorCode.LOAD_AD_ERROR_SIGNAL_STRING_JSON_ERROR;
                // The error carries its code and the JSONException as the cause, with null and 0
                // for the other two arguments.
                AdError error = new AdError(code, null, e, 0);
                result = new FailureResult(error);
                // Breaking out of the block skips the encoding, leaving the failure as the result.
                break buildResult;
            }
            payload.getClass();
            Charset charset = StandardCharsets.UTF_8;
            charset.getClass();
            // The JSON text is encoded as UTF-8 before Base64 encoding, so non-ASCII values such
            // as locale names are carried byte for byte.
            byte[] payloadBytes = payload.getBytes(charset);
            payloadBytes.getClass();
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
            byte[] encoded = Base64.encode(payloadBytes, 2);
            encoded.getClass();
            // Base64 output is ASCII only, so decoding it as UTF-8 gives back the same characters.
            Charset textCharset = TextCharsets.UTF_8;
            // For a payload of "{}" the bytes 7B 7D encode to "e30=", so the signal would be
            // "v1:e30=".
            String signal = "v1:".concat(new String(encoded, textCharset));
            result = new SuccessResult(signal);
        }

        // The labelled block always sets result, so the unreachable branch is only a guard.
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            // The success task hands the signal string to the native ad callback.
            handler.post(new PostedTask(callback, success, (byte) 0));
        } else {
            if (!(result instanceof FailureResult)) {
                Unreachable.reportUnreachable();
                return;
            }
            AdError error = ((FailureResult) result).error;
            // The error task also receives the loader and request info, so the failure can be
            // handled with the request it belongs to.
            handler.post(new ErrorTask(callback, error, loader, requestInfo, (byte) 0));
        }
    }
    /**
     * Runs as a database task. Kind 21 deletes events by id, and any other kind records drop
     * counts.
     */
    @Override
    public final Object runDatabaseTask() {
        byte kind = this.kind;
        Object secondary = this.secondary;
        // In both branches primary is the coordinator that holds the stores, and secondary is
        // either the ids to delete or the drop counts.
        UploadCoordinator coordinator = (UploadCoordinator) this.primary;
        switch (kind) {
            case 21: {
                Iterable events = (Iterable) secondary;
                // Deletion runs against the coordinator's eventStore, while drop counts below go
                // to its healthStore.
                EventStore store = (EventStore) coordinator.eventStore;
                store.getClass();
                // An empty id collection skips the statement entirely.
                if (events.iterator().hasNext()) {
                    // toIdList supplies the id list that follows "in " in the statement.
                    String sql = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(events));
                    // compileStatement and execute run the delete without returning rows, and the
                    // statement's row count is not read.
                    store.getDatabase().compileStatement(sql).execute();
                }

                // Both branches return null, since the task's outcome is its side effect on the
                // database.
                return null;
            }
            default: {
                // Records one drop entry per name with its count, widened from int to long.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) secondary).entrySet()) {
                    EventStore store = (EventStore) coordinator.healthStore;
                    // The Integer count is widened to a long, so a count of 3 is recorded as 3L.
                    long count = ((Integer) entry.getValue()).intValue();
                    String name = (String) entry.getKey();
                    // Every entry is recorded with the same drop reason, and only the name and
                    // count differ.
                    store.recordDropped(count, DropReason.INVALID_PAYLOD, name);
                }

                return null;
            }
        }
    }

    /**
     * Scores a codec for the format. The score is 0 unless its MIME type equals the format's or
     * the alternative one, and 1 only if both supportsFormat and supportsCodecs pass.
     */
    @Override
    public final int matchPackage(Object info) {
        // primary is the context used for the capability check, and secondary is the format being
        // matched.
        Context context = (Context) this.primary;
        MediaFormat format = (MediaFormat) this.secondary;
        CodecInfo codecInfo = (CodecInfo) info;
        String mimeType = codecInfo.mimeType;
        // A codec whose type equals the format's own type skips the alternative lookup and goes
        // straight to the capability checks.
        if (!mimeType.equals(format.mimeType)) {
            if (!mimeType.equals(CodecMimeTypes.alternativeMimeType(format))) {
                return 0;
            }
        }

        // The && short-circuits, so supportsCodecs runs only when supportsFormat has passed with
        // its flag argument false.
        if (codecInfo.supportsFormat(context, format, false) && codecInfo.supportsCodecs(format)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Starts the asynchronous work for this kind and returns a debug label for the future. Kind 10
     * evaluates bytes through a pipe, 11 evaluates a script string, 12 binds the sandbox service,
     * and any other kind checks the package signature.
     */
    @Override
    public final String startFuture(FutureCompleter completer) {
        byte kind = this.kind;
        // debugIndex changes only in the certificate branch, where it walks the second pair of
        // candidates.
        int debugIndex = 0;
        switch (kind) {
            case 10: {
                SandboxConnection connection = (SandboxConnection) this.primary;
                byte[] bytes = (byte[]) this.secondary;
                // The callback holds the connection and completer, so the evaluation result
                // completes this future when the service replies.
                DescriptorCallback callback = new DescriptorCallback(connection, completer);
                try {
                    Executor executor = ((SandboxHost) connection.host).runtime.executor;
                    // createPipe returns the read end at index 0 and the write end at index 1.
                    ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
                    ParcelFileDescriptor readSide = pipe[0];
                    ParcelFileDescriptor writeSide = pipe[1];
                    // Wrapping the write end in an AutoCloseOutputStream makes closing the stream
                    // close that descriptor too.
                    ParcelFileDescriptor.AutoCloseOutputStream stream = new ParcelFileDescriptor.AutoCloseOutputStream(writeSide);
                    try {
                        // The bytes are written on the executor rather than here because a pipe
                        // blocks its writer once its buffer fills, until the other end reads.
                        executor.execute(new PostedTask(bytes, stream, (byte) 27));
                    } catch (RejectedExecutionException e) {
                        // If the executor refuses the writer, the write end is closed before
                        // rethrowing so it is not left open with nobody writing to it.
                        try {
                            stream.close();
                        } catch (IOException ignored) {
                        }
                        // The rejection is rethrown unchanged and reaches the caller, and no
                        // completer is registered.
                        throw e;
                    }
                    // The descriptor declares exactly bytes.length bytes. Try-with-resources
                    // closes this end when the block exits, whether the remote call succeeded or
                    // threw.
                    try (AssetFileDescriptor descriptor = new AssetFileDescriptor(readSide, 0L, bytes.length)) {
                        try {
                            // Declares the checked exception handled below.
                            if (false) {
                                throw (DeadObjectException) null;
                            }
                            ((SandboxServiceProxy) (SandboxService) connection.service).evaluateWithDescriptor(descriptor, callback);
                            // The completer joins the pending set only after the remote call
                            // returned normally, so a failed call never leaves it registered.
                            synchronized (connection.lock) {
                                ((Set) connection.pending).add(completer);
                            }
                        } catch (DeadObjectException e) {
                            // A dead service fails this future instead of throwing to the caller.
                            // Every other failure is reported to the connection and rethrown, with
                            // a checked RemoteException wrapped in RuntimeException.
                            completer.setException(connection.handleError(e).toException());
                        } catch (RemoteException | RuntimeException e) {
                            // A failure that is not a dead service is reported to the connection
                            // before it propagates.
                            Exception error = e;
                            connection.handleError(error);
                            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
                        }
                    }
                    // Both sandbox branches break out to return the shared label at the end of the
                    // method.
                    break;
                } catch (IOException e) {
                    // IOException from creating the pipe or closing the descriptor is rethrown
                    // unchecked, since startFuture declares no checked exceptions.
                    throw new UncheckedIOException(e);
                }
            }
            // The script branch follows the same order as the byte branch: call the service, then
            // register the completer only after the call returns.
            case 11: {
                SandboxConnection connection = (SandboxConnection) this.primary;
                String script = (String) this.secondary;
                // The script callback completes this future with the evaluation result.
                ScriptCallback callback = new ScriptCallback(connection, completer);
                try {
                    // Declares the checked exception handled below.
                    if (false) {
                        throw (DeadObjectException) null;
                    }
                    ((SandboxServiceProxy) (SandboxService) connection.service).evaluate(script, callback);
                    synchronized (connection.lock) {
                        ((Set) connection.pending).add(completer);
                        // Breaking from inside the synchronized block releases connection.lock as
                        // control leaves it.
                        break;
                    }
                } catch (DeadObjectException e) {
                    // handleError returns an object whose toException supplies the exception that
                    // fails this future.
                    completer.setException(connection.handleError(e).toException());
                    break;
                } catch (RemoteException | RuntimeException e) {
                    Exception error = e;
                    connection.handleError(error);
                    throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
                }
            }
            // In this branch primary is the context that binds, and secondary is the intent naming
            // the service.
            case 12: {
                Context context = (Context) this.primary;
                Intent intent = (Intent) this.secondary;
                // The service connection holds the completer, so a successful bind completes the
                // future through it rather than here.
                SandboxServiceConnection serviceConnection = new SandboxServiceConnection(context, completer);
                AtomicBoolean canBind = SandboxManager.canBind;
                // SandboxManager.canBind is one process-wide flag. compareAndSet claims it so only
                // one binding exists at a time, and every failure path below sets it back to true.
                if (canBind.compareAndSet(true, false)) {
                    try {
                        // BIND_AUTO_CREATE starts the service if it is not running, and
                        // BIND_EXTERNAL_SERVICE is combined with it in the same flag set.
                        if (context.bindService(intent, serviceConnection, Context.BIND_EXTERNAL_SERVICE | Context.BIND_AUTO_CREATE)) {
                            // The main executor runs the unbind listener on the main thread.
                            Executor mainExecutor = context.getMainExecutor();
                            PostedTask unbindTask = new PostedTask(context, serviceConnection, (byte) 16);
                            // Cancelling the future runs the unbind task on the main thread. With
                            // no cancellation future, no unbind is scheduled here.
                            CancellationFuture future = completer.cancellationFuture;
                            if (future != null) {
                                future.addListener(unbindTask, mainExecutor);
                            }
                        } else {
                            // A false return still needs unbindService, since the platform can
                            // keep the connection registered after a failed bindService.
                            context.unbindService(serviceConnection);
                            // Setting the flag back lets a later call claim it and try binding
                            // again.
                            canBind.set(true);
                            completer.setException(new RuntimeException("bindService() returned false " + intent));
                        }
                    } catch (SecurityException e) {
                        context.unbindService(serviceConnection);
                        canBind.set(true);
                        completer.setException(e);
                    }
                } else {
                    // When the flag is already taken, the future fails without touching the
                    // context, and the flag keeps its current value.
                    completer.setException(new IllegalStateException("Binding to already bound service"));
                }

                // This is only the future's description; the bind outcome reaches the completer
                // through serviceConnection or the failure paths above.
                return "JavaScriptSandbox Future";
            }
            default: {
                // In this branch primary is the context whose own package is checked, and
                // secondary supplies the preferred certificates through R and B.
                Context context = (Context) this.primary;
                dramerex.ab certificateSource = (dramerex.ab) this.secondary;
                // Below API 31 the future completes at once with an empty string and no
                // certificate is checked.
                if (Build.VERSION.SDK_INT < 31) {
                    // Completing with an empty string lets callers treat older platforms the same
                    // as a failed check.
                    completer.set("");
                } else {
                    try {
                        // Declares the checked exception handled below.
                        if (false) {
                            throw (PackageManager.NameNotFoundException) null;
                        }
                        String packageName = context.getPackageName();
                        // An X.509 factory parses the certificate bytes decoded below.
                        CertificateFactory factory = CertificateFactory.getInstance("X.509");
                        // The first non-empty entry wins: the value from certificateSource.R() if
                        // present, else the embedded hex encoding.
                        String[] primaryCertificates = {certificateSource.R(),
                                "308204433082032ba003020102020900c2e08746644a308d300d06092a864886f70d01010405003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3038303832313233313333345a170d3336303130373233313333345a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820120300d06092a864886f70d01010105000382010d00308201080282010100ab562e00d83ba208ae0a966f124e29da11f2ab56d08f58e2cca91303e9b754d372f640a71b1dcb130967624e4656a7776a92193db2e5bfb724a91e77188b0e6a47a43b33d9609b77183145ccdf7b2e586674c9e1565b1f4c6a5955bff251a63dabf9c55c27222252e875e4f8154a645f897168c0b1bfc612eabf785769bb34aa7984dc7e2ea2764cae8307d8c17154d7ee5f64a51a44a602c249054157dc02cd5f5c0e55fbef8519fbe327f0b1511692c5a06f19d18385f5c4dbc2d6b93f68cc2979c70e18ab93866b3bd5db8999552a0e3b4c99df58fb918bedc182ba35e003c1b4b10dd244a8ee24fffd333872ab5221985edab0fc0d0b145b6aa192858e79020103a381d93081d6301d0603551d0e04160414c77d8cc2211756259a7fd382df6be398e4d786a53081a60603551d2304819e30819b8014c77d8cc2211756259a7fd382df6be398e4d786a5a178a4763074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964820900c2e08746644a308d300c0603551d13040530030101ff300d06092a864886f70d010104050003820101006dd252ceef85302c360aaace939bcff2cca904bb5d7a1661f8ae46b2994204d0ff4a68c7ed1a531ec4595a623ce60763b167297a7ae35712c407f208f0cb109429124d7b106219c084ca3eb3f9ad5fb871ef92269a8be28bf16d44c8d9a08e6cb2f005bb3fe2cb96447e868e731076ad45b33f6009ea19c161e62641aa99271dfd5228c5c587875ddb7f452758d661f6cc0cccb7352e424cc4365c523532f7325137593c4ae341f4db41edda0d0b1071a7c440f0fe9ea01cb627ca674369d084bd2fd911ff06cdbf2cfa10dc0f893ae35762919048c7efc64c7144178342f70581c9de573af55b390dd7fdb9418631895d5f759f30112687ff621410c069308a"};
                        // The index starts at 0, so the value from R is tried before the embedded
                        // one.
                        int primaryIndex = 0;
                        String primaryCertificate;
                        while (true) {
                            // 2 is the array length; when both entries are empty the chosen string
                            // stays empty.
                            if (primaryIndex >= 2) {
                                primaryCertificate = "";
                                break;
                            }
                            // An empty or null R value moves the search on to the embedded entry.
                            primaryCertificate = primaryCertificates[primaryIndex];
                            if (!TextUtils.isEmpty(primaryCertificate)) {
                                break;
                            }
                            primaryIndex++;
                        }
                        // The chosen string is decoded as lower-case hex, so "0a1b" would give the
                        // two bytes 0x0A and 0x1B.
                        byte[] primaryBytes = HexCodec.BASE16.lowerCase().decode(primaryCertificate);
                        ArrayList certificates = new ArrayList<>();
                        // Every accepted certificate goes into one list that is passed to the
                        // verifier as a whole.
                        certificates.add(factory.generateCertificate(new ByteArrayInputStream(primaryBytes)));
                        // Build.TYPE is "user" on production builds. Other build types also accept
                        // a second certificate, chosen the same way.
                        if (!Build.TYPE.equals("user")) {
                            // The second candidate pair follows the same rule, with B tried first.
                            String[] debugCertificates = {certificateSource.B(),
                                    "308204a830820390a003020102020900d585b86c7dd34ef5300d06092a864886f70d0101040500308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d301e170d3038303431353233333635365a170d3335303930313233333635365a308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100d6ce2e080abfe2314dd18db3cfd3185cb43d33fa0c74e1bdb6d1db8913f62c5c39df56f846813d65bec0f3ca426b07c5a8ed5a3990c167e76bc999b927894b8f0b22001994a92915e572c56d2a301ba36fc5fc113ad6cb9e7435a16d23ab7dfaeee165e4df1f0a8dbda70a869d516c4e9d051196ca7c0c557f175bc375f948c56aae86089ba44f8aa6a4dd9a7dbf2c0a352282ad06b8cc185eb15579eef86d080b1d6189c0f9af98b1c2ebd107ea45abdb68a3c7838a5e5488c76c53d40b121de7bbd30e620c188ae1aa61dbbc87dd3c645f2f55f3d4c375ec4070a93f7151d83670c16a971abe5ef2d11890e1b8aef3298cf066bf9e6ce144ac9ae86d1c1b0f020103a381fc3081f9301d0603551d0e041604148d1cc5be954c433c61863a15b04cbc03f24fe0b23081c90603551d230481c13081be80148d1cc5be954c433c61863a15b04cbc03f24fe0b2a1819aa48197308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d820900d585b86c7dd34ef5300c0603551d13040530030101ff300d06092a864886f70d0101040500038201010019d30cf105fb78923f4c0d7dd223233d40967acfce00081d5bd7c6e9d6ed206b0e11209506416ca244939913d26b4aa0e0f524cad2bb5c6e4ca1016a15916ea1ec5dc95a5e3a010036f49248d5109bbf2e1e618186673a3be56daf0b77b1c229e3c255e3e84c905d2387efba09cbf13b202b4e5a22c93263484a23d2fc29fa9f1939759733afd8aa160f4296c2d0163e8182859c6643e9c1962fa0c18333335bc090ff9a6b22ded1ad444229a539a94eefadabd065ced24b3e51e5dd7b66787bef12fe97fba484c423fb4ff8cc494c02f0f5051612ff6529393e8e46eac5bb21f277c151aa5f2aa627d1e89da70ab6033569de3b9897bfff7ca9da3e1243f60b"};
                            String debugCertificate;
                            while (true) {
                                if (debugIndex >= 2) {
                                    debugCertificate = "";
                                    break;
                                }
                                debugCertificate = debugCertificates[debugIndex];
                                if (!TextUtils.isEmpty(debugCertificate)) {
                                    break;
                                }
                                debugIndex++;
                            }
                            byte[] debugBytes = HexCodec.BASE16.lowerCase().decode(debugCertificate);
                            certificates.add(factory.generateCertificate(new ByteArrayInputStream(debugBytes)));
                        }
                        // The verdict arrives asynchronously through SignatureResultCallback,
                        // which completes the future; the returned string is only a label.
                        SignatureVerifier.verify(context.getPackageManager(), packageName, certificates, new SignatureResultCallback(completer));
                        // Once verification has been started, the method returns at once and the
                        // callback completes the future later.
                        return "";
                    } catch (PackageManager.NameNotFoundException | CertificateException | NoClassDefFoundError e) {
                        // A missing package, an unparseable certificate or a missing class ends
                        // the check with an empty string, as on older platforms.
                        completer.set("");
                    }
                }
                return "";
            }
        }
        // Only kinds 10 and 11 reach this label, and the bind and certificate branches return
        // their own strings.
        return "evaluateJavascript Future";
    }

    /**
     * Kinds 0 to 3 map to their own payload classes; every other value decodes as DetailPayload.
     */
    public final Object resolveClass(ParseRequest request) {
        // primary is the decoder that does the parsing, and secondary names the payload kind that
        // selects the target class.
        TypeDecoder decoder = (TypeDecoder) this.primary;
        PayloadKind payloadKind = (PayloadKind) this.secondary;
        MutableListUtils element = request.element;
        Class type;
        // Only the kind value is read, so for example kind 2 decodes as ConfigPayload and kind 7
        // as DetailPayload.
        switch (payloadKind.kind) {
            case 0:
                type = MessagePayload.class;
                break;
            case 1:
                type = StatusPayload.class;
                break;
            case 2:
                type = ConfigPayload.class;
                break;
            case 3:
                type = ListPayload.class;
                break;
            default:
                type = DetailPayload.class;
                break;
        }
        // The chosen class is passed with the request's element, and the decoder's result is
        // returned unchanged.
        return decoder.decode(element, type);
    }

    /**
     * Pairs the event flags with the listener set's event times before notifying the listener.
     */
    @Override
    public final void bindCallback(Object listener, EventFlags flags) {
        // primary supplies the eventTimes paired with the flags, and secondary is the player
        // passed to the listener.
        PlayerListenerSet listenerSet = (PlayerListenerSet) this.primary;
        BaseActivity player = (BaseActivity) this.secondary;
        PlaybackListener playbackListener = (PlaybackListener) listener;
        // Each call builds a fresh pairing from the listener set's current eventTimes, so the
        // listener sees the times as they are at that call.
        CompositeParams events = new CompositeParams(flags, listenerSet.eventTimes);
        ((PlaybackStatsCollector) playbackListener).onEvents(player, events);
    }

    /**
     * Only response code 0 proceeds; other codes are just logged. The first product in the
     * delegate list is used, so an empty list throws IndexOutOfBoundsException.
     */
    public final void launchBillingFlow(BillingResponse billingResult, ComponentDelegate delegate) {
        // primary holds the billing client, and secondary is the activity from which the flow is
        // launched.
        ProjectFolder folder = (ProjectFolder) this.primary;
        BaseActivity2 activity = (BaseActivity2) this.secondary;
        billingResult.getClass();
        // The response code is logged before it is checked, so failed responses also leave a log
        // line.
        Log.d("MyBillingHelper", "billingResult.getResponseCode() = " + billingResult.responseCode);
        if (billingResult.responseCode == 0) {
            // mDelegate holds the queried products as a list, and only its first element is sent
            // to the flow.
            ProductInfo product = (ProductInfo) ((List) delegate.mDelegate).get(0);
            // The params are built without an offer token, which is added only when the product's
            // offer details provide one.
            CompositeParams params = new CompositeParams((byte) 11, false);
            params.details = product;
            // The offer token is set only when the offer details and their token both exist.
            if (product.offerDetails() != null) {
                product.offerDetails().getClass();
                // offerDetails is called three times here and is expected to return the same
                // details each time.
                String offerToken = product.offerDetails().offerToken;
                if (offerToken != null) {
                    params.offerToken = offerToken;
                }
            }

            if ((ProductInfo) params.details != null) {
                // The single product's params are wrapped in a list and copied, and the copy is
                // what is checked and used below.
                List paramsList = ParcelUtils.listOf(new ProductParams(params));
                ArrayList paramsCopy = new ArrayList<>(paramsList);
                if (!paramsCopy.isEmpty()) {
                    int size = paramsCopy.size();
                    int i = 0;
                    // Every element is checked for null before the flow is built, and a null
                    // element stops the method after reporting the error.
                    while (i < size) {
                        Object item = paramsCopy.get(i);
                        i++;
                        if ((ProductParams) item == null) {
                            Unreachable.reportIllegalArgument("ProductDetailsParams cannot be null.");
                            return;
                        }
                    }

                    // The flow params get fresh update params and an empty extras list for each
                    // launch.
                    FlowParams flowParams = new FlowParams();
                    // optString yields "" for a missing "packageName", and packageNamePresent is
                    // then false.
                    flowParams.packageNamePresent = !((ProductParams) paramsCopy.get(0)).product.json.optString("packageName").isEmpty();
                    flowParams.updateParams = new UpdateParams((byte) 18);
                    flowParams.extras = new ArrayList<>();
                    // The product params are copied again into the flow params, so later changes
                    // to paramsCopy do not reach them.
                    flowParams.productParams = ListCopies.copyOf(paramsCopy);
                    BillingClientProxy client = (BillingClientProxy) folder.client;
                    activity.getClass();
                    // The flow is launched from the given activity, and the purchase result comes
                    // back through the billing client rather than here.
                    client.launchFlow(activity, flowParams);
                    return;
                }
                Unreachable.reportIllegalArgument("Details of the products must be provided.");
                return;
            }
            // This report is reached only when the params hold no product details after
            // assignment.
            Unreachable.reportNull("ProductDetails is required for constructing ProductDetailsParams.");
        }
    }

    /**
     * Stores the loaded format with its session id as the pending format for its track type.
     * Events without a period id are ignored.
     */
    @Override
    public final void invoke(Object listener) {
        // primary is the event time that carries the period and timeline, and secondary is the
        // load data that carries format and track type.
        PlaybackEventTime eventTime = (PlaybackEventTime) this.primary;
        LoadData loadData = (LoadData) this.secondary;
        PlaybackStatsCollector collector = (PlaybackStatsCollector) (PlaybackListener) listener;
        collector.getClass();
        MediaPeriodKey periodId = eventTime.periodId;
        // A null periodId ends the method with nothing stored, so loads outside a media period
        // change no pending format.
        if (periodId != null) {
            MediaFormat format = loadData.format;
            format.getClass();
            PlaybackSessionTracker sessionTracker = collector.sessionTracker;
            PlaybackTimeline timeline = eventTime.timeline;
            periodId.getClass();
            // The session id is looked up from the event's timeline and period, so each format is
            // tied to the session that loaded it.
            String sessionId = sessionTracker.getSessionId(timeline, periodId);
            // The pending entry pairs the format with that session id.
            ProjectFolder pending = new ProjectFolder(format, sessionId, (byte) 14);
            int trackType = loadData.trackType;
            // Track types 0 and 2 go to video, 1 to audio and 3 to text; any other type is
            // dropped.
            if (trackType != 0) {
                // Track type 1 goes to audio and returns before the video assignment at the end.
                if (trackType == 1) {
                    collector.pendingAudio = pending;
                    return;
                }

                // Type 2 skips this block and falls through to the video assignment, the same as
                // type 0.
                if (trackType != 2) {
                    if (trackType != 3) {
                        return;
                    }

                    collector.pendingText = pending;
                    return;
                }
            }

            // A later load of the same track type overwrites this entry, so only the latest
            // pending format is kept.
            collector.pendingVideo = pending;
        }
    }

    /**
     * Results are posted to the main looper. A purchase counts when its product ids include the
     * ad-free product and its purchaseState is not 4, with a missing state read as 1.
     */
    public final void checkPurchasedItems(BillingResponse billingResult, List purchases) {
        // primary is the billing helper that handles the purchase, and secondary is the listener
        // told the outcome.
        ProjectFolder folder = (ProjectFolder) this.primary;
        PurchaseListener listener = (PurchaseListener) this.secondary;
        // A new main-looper handler is made on each call, so every listener notification runs on
        // the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        billingResult.getClass();
        if (billingResult.responseCode == 0) {
            purchases.getClass();
            // Purchases are scanned in list order, and the first qualifying one is the one
            // reported.
            for (PurchaseRecord purchase : (List<PurchaseRecord>) purchases) {
                purchase.getClass();
                JSONObject json = purchase.json;
                ArrayList productIds = new ArrayList<>();
                // Product ids come from the "productIds" array when present, else from a single
                // "productId". A purchase with neither matches nothing.
                if (json.has("productIds")) {
                    // optJSONArray returns null when the value is not an array, in which case no
                    // ids are added from it.
                    JSONArray array = json.optJSONArray("productIds");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // optString turns each element into text, so a non-string id is
                            // compared as its string form.
                            productIds.add(array.optString(i));
                        }
                    }
                } else if (json.has("productId")) {
                    productIds.add(json.optString("productId"));
                }

                // For example, a purchase with productId set to the ad-free id and no
                // purchaseState qualifies, and the same purchase with purchaseState 4 is skipped.
                if (productIds.contains("com.valnovan.vont.adfree") && json.optInt("purchaseState", 1) != 4) {
                    Log.d("MyBillingHelper", "checkPurchasedItems (billingClient.queryPurchases) [PURCHASED] com.valnovan.vont.adfree");
                    // The listener is notified through the main handler, while handlePurchase on
                    // the next line runs at once on the current thread, before that task runs.
                    handler.post(new PostedTask(listener, purchase, (byte) 19));
                    folder.handlePurchase(purchase);
                    // The first match ends the scan, and later purchases are not examined.
                    return;
                }
            }
            // Task kind 1 reports that no purchase qualified, and kind 0 reports a failed query.
            handler.post(new PurchaseStateTask(listener, (byte) 1));
            return;
        }
        // This failure notice is posted when the response code is anything other than 0.
        handler.post(new PurchaseStateTask(listener, (byte) 0));
    }

    /**
     * Kind 19 launches the review flow; any other kind removes a finished task source.
     */
    @Override
    public final void onComplete(PlayTask task) {
        // Only kind 19 launches the review flow, and all other kinds remove a source.
        switch (this.kind) {
            case 19: {
                // primary supplies the handler for the result receiver, and secondary holds the
                // activity that shows the dialog.
                ReviewFlowLauncher launcher = (ReviewFlowLauncher) this.primary;
                ReviewHelper helper = (ReviewHelper) this.secondary;
                task.getClass();
                // A failed review request only logs, and no flow is started.
                if (task.isSuccessful()) {
                    ReviewInfoBase reviewInfo = (ReviewInfoBase) task.getResult();
                    Activity activity = (Activity) helper.activity;
                    PlayTask flowTask;
                    // A no-op review token gives a task that is already complete with a null
                    // result, and no dialog is shown.
                    if (((ReviewToken) reviewInfo).noOp) {
                        // This task completes at once with a null result, so its completion
                        // listener runs without any dialog.
                        flowTask = new PlayTask();
                        flowTask.setResult(null);
                    } else {
                        // The wrapper activity receives the confirmation intent taken from the
                        // review token.
                        Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                        intent.putExtra("confirmation_intent", ((ReviewToken) reviewInfo).pendingIntent);
                        // The dialog activity is given the caller's current system UI visibility
                        // flags.
                        intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                        // The source's task stays incomplete until the receiver completes it.
                        TaskSource source = new TaskSource();
                        Handler handler = (Handler) launcher.handler;
                        // The receiver completes source.task when the dialog reports back.
                        intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                        // startActivity returns at once, so the flow task completes later, when
                        // the dialog reports back.
                        activity.startActivity(intent);
                        flowTask = source.task;
                    }

                    // Completion of the flow is observed, but its result is ignored.
                    flowTask.getClass();
                    // Both the no-op path and the dialog path attach the same kind of listener, so
                    // completion is handled the same way.
                    flowTask.addOnCompleteListener(new IgnoreResultListener((byte) 1));
                } else {
                    Log.d("ReviewHelper", "Failed to request review");
                }
                return;
            }
            default: {
                // primary is the owner from which the finished source is removed, and secondary is
                // that source.
                dramerex.pk3 owner = (dramerex.pk3) this.primary;
                TaskSource source = (TaskSource) this.secondary;
                // The source is removed while holding owner.f, the lock taken around owner.e.
                synchronized (owner.f) {
                    owner.e.remove(source);
                }
                return;
            }
        }
    }

    /**
     * Configures with no flags and publishes the outcome through runner.result.
     */
    @Override
    public final void run() {
        // primary is the runner whose options and result holder are used, and secondary is the
        // device argument passed to configure.
        CodecRunner runner = (CodecRunner) this.primary;
        ProjectFolder device = (ProjectFolder) this.secondary;
        int flags = 0;
        // configure runs on the thread that calls run, and its return value is stored in
        // runner.result as it is.
        runner.result.set(runner.configure(device, runner.options, flags));
    }
}
