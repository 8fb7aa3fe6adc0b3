/*
 * Groups many small, unrelated helpers into one class with a code byte and three untyped slots.
 * The layouts include a reader over a TypedArray, a builder that hands out work requests, RSA
 * public key builders, a subtitle cue index, and a sample writer fed by a timestamp shifter.
 * Others are state and listener holders that lock on obj1, SQL statements on a WorkDatabase, and a
 * counter map under a read-write lock. Several layouts post to a main-thread Handler kept in a
 * slot. Some need calls in a set order: initialize before updatePosition, and every attribute read
 * before recycleAttributes.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OverwritingInputMerger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.valnovan.phonto.StylePreviewLayout;
import com.valnovan.vont.R;
import com.valnovan.vont.VontActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.chromium.net.X509Util;
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;

/**
 * Each constructor fixes code and decides what obj1, obj2 and obj3 hold. Methods cast the slots to
 * the types their own constructor stored. Calling a method on a holder built by a different
 * constructor fails with ClassCastException.
 */
public final class MultiTypeHolder implements ResultCallback, SectionPayloadConsumer, ValueProvider, TimedCues, StartUpResult {
    /**
     * Created once by getSharedInstance with code 27, so it holds the certificate factory, CA key
     * store and cacerts directory from the byte constructor's default branch.
     */
    public static volatile MultiTypeHolder sharedInstance = null;
    public static MultiTypeHolder defaultInstance = null;

    /**
     * Fixed per holder. The byte constructors, toString and get read it to pick a branch. Every
     * other method assumes the caller already holds the matching layout and does not check it.
     */
    public final byte code;
    /**
     * The slots are not final because methods replace them later. buildSpec swaps obj1 and obj2,
     * updatePosition replaces obj1, initialize sets obj2 and obj3, notifyStateChanged replaces
     * obj2, and resolveFont and postAtFront fill obj3.
     */
    public Object obj1;
    public Object obj2;
    public Object obj3;

    /**
     * Code 28 sets up the lock, map and counter used by countEvent. Any other code loads the X.509
     * factory, the AndroidCAStore key store and the system cacerts directory, then registers a
     * receiver.
     */
    public MultiTypeHolder(byte code) {
        try {
            this.code = code;
            switch (code) {
                case 28:
                    // A non-fair lock. countEvent reads the map under its read side and adds keys
                    // under its write side.
                    this.obj1 = new ReentrantReadWriteLock(false);
                    // Maps a key string to its HistogramCount. countEvent caps it at 256 entries.
                    this.obj2 = new HashMap<>();
                    // Counts events countEvent could not store, either because record returned
                    // false or because the map was full.
                    this.obj3 = new AtomicInteger();
                    return;
                default:
                    // An unsupported type makes getInstance throw a checked CertificateException,
                    // which the outer catch rethrows as it is.
                    this.obj1 = CertificateFactory.getInstance("X.509");
                    try {
                        KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
                        this.obj2 = keyStore;
                        try {
                            // An IOException on load is ignored and obj2 still keeps the key
                            // store. A KeyStoreException leaves obj2 and obj3 null, but the
                            // receiver below is still registered.
                            keyStore.load(null);
                        } catch (IOException ignored) {
                        }
                        // getenv returns null when ANDROID_ROOT is unset, and string concatenation
                        // then gives a path that starts with "null".
                        String path = System.getenv("ANDROID_ROOT") + "/etc/security/cacerts";
                        this.obj3 = new File(path);
                    } catch (KeyStoreException ignored) {
                    }
                    // Listen for changes of the system key chain and trust store
                    BroadcastHandler receiver = new BroadcastHandler((byte) 1);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.security.action.KEYCHAIN_CHANGED");
                    filter.addAction("android.security.action.KEY_ACCESS_CHANGED");
                    filter.addAction("android.security.action.TRUST_STORE_CHANGED");
                    // No permission is required of senders, and the null scheduler makes onReceive
                    // run on the main thread of the process.
                    ContextHolder.applicationContext.registerReceiver(receiver, filter, null, null, 0);
                    return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the factory lookup escape unwrapped, even though this
            // constructor declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the slots as given with no checks, so the caller chooses both code and layout.
     * fromPrintableAscii uses it with code 5.
     */
    public MultiTypeHolder(Object obj1, Object obj2, Object obj3, byte code) {
        this.code = code;
        this.obj1 = obj1;
        this.obj2 = obj2;
        this.obj3 = obj3;
    }

    /**
     * The sink's owner is set before the binding is built, so the binding is created with the
     * owner already in place.
     */
    public MultiTypeHolder(ComponentHolder audioSink, UpdateListener listener) {
        this.code = 22;
        // postPending posts to this main-thread Handler and runs the listener kept in obj3.
        this.obj2 = new Handler(Looper.getMainLooper());
        this.obj3 = listener;
        audioSink.owner = this;
        this.obj1 = new ComponentBinding(audioSink, this, 0, true, (byte) 1);
    }

    /**
     * Layout for addRequest. obj1 is the registry searched by key, and obj3 is the main-thread
     * Handler used when the key is missing.
     */
    public MultiTypeHolder(ServiceRegistry registry, ProjectFolder projectFolder) {
        this.code = 25;
        this.obj3 = new Handler(Looper.getMainLooper());
        this.obj1 = registry;
        this.obj2 = projectFolder;
    }

    /**
     * Layout for addListener and getTasks. obj1 is a fresh lock object, obj2 is the list both
     * methods share, and obj3 keeps the given sink.
     */
    public MultiTypeHolder(EventSink okLock) {
        this.code = 21;
        this.obj1 = new Object();
        this.obj2 = new ArrayList<>();
        this.obj3 = okLock;
    }

    public MultiTypeHolder(Context context, EventSink sink, ComponentHolder holder) {
        this.code = 26;
        // The connectivity service is fetched from the context once, at construction, and kept in
        // obj1.
        this.obj1 = (ConnectivityManager) context.getSystemService("connectivity");
        this.obj2 = sink;
        this.obj3 = holder;
    }

    /**
     * All three slots stay null, leaving only the code set.
     */
    public MultiTypeHolder(byte code, boolean flag) {
        this.code = code;
    }

    /**
     * Layout for the attribute readers. obj1 resolves resource ids, obj2 is the TypedArray they
     * read, and obj3 stays null until resolveFont caches a TypedValue there.
     */
    public MultiTypeHolder(Context context, TypedArray typedArray) {
        this.code = 12;
        this.obj1 = context;
        this.obj2 = typedArray;
    }

    /**
     * defStyleRes is always 0. Call recycleAttributes once all values are read.
     */
    public static MultiTypeHolder obtainStyledAttributesWithStyle(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new MultiTypeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public static MultiTypeHolder obtainStyledAttributes(Context context, AttributeSet set, int[] attrs) {
        // Uses the two-argument overload, so no default style attribute or style resource applies.
        return new MultiTypeHolder(context, context.obtainStyledAttributes(set, attrs));
    }

    /**
     * With no value, TypedArray decides directly. A resource id that ResourceStrings can load
     * takes precedence, and anything else falls back to TypedArray.
     */
    public ColorStateList resolveColorStateList(int index) {
        TypedArray a = (TypedArray) this.obj2;
        if (!a.hasValue(index)) {
            // TypedArray.getColorStateList returns null for an attribute without a value, so a
            // missing attribute yields null.
            return a.getColorStateList(index);
        }

        int resourceId = a.getResourceId(index, 0);
        if (resourceId != 0) {
            // A null result falls through to TypedArray below. Inline colours have id 0 and skip
            // this branch entirely.
            ColorStateList colorStateList = ResourceStrings.loadColorStateList((Context) this.obj1, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }

        return a.getColorStateList(index);
    }

    /**
     * Returns null when the attribute is missing or is not a resource reference (id 0). The load
     * runs while holding the manager's lock.
     */
    public Drawable resolveCachedDrawable(int index) {
        if (((TypedArray) this.obj2).hasValue(index)) {
            int resourceId = ((TypedArray) this.obj2).getResourceId(index, 0);
            if (resourceId != 0) {
                // The synchronized block makes this load wait for any other code holding the lock
                // on the same manager object.
                DrawableManager manager = DrawableManager.get();
                Context context = (Context) this.obj1;
                Drawable drawable;
                synchronized (manager) {
                    drawable = manager.resources.loadDrawable(context, resourceId, true);
                }
                return drawable;
            }
        }

        return null;
    }

    public void recycleAttributes() {
        ((TypedArray) this.obj2).recycle();
    }

    /**
     * Resource references go through DrawableResources. Inline values and missing attributes fall
     * back to TypedArray.getDrawable.
     */
    public Drawable resolveDrawable(int index) {
        TypedArray a = (TypedArray) this.obj2;

        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                return DrawableResources.getDrawable((Context) this.obj1, resourceId);
            }
        }

        // For a missing attribute TypedArray.getDrawable returns null. An inline colour value
        // comes back as a drawable built by TypedArray.
        return a.getDrawable(index);
    }

    /**
     * Returns null when there is no resource id or the context is restricted. obj3 lazily holds
     * one TypedValue that every call on this holder reuses.
     */
    public Typeface resolveFont(int index, int style, FontCallback callback) {
        // Unlike the other resolvers, this one has no hasValue check. A missing attribute gives
        // the default 0, and the method returns null at once.
        int resourceId = ((TypedArray) this.obj2).getResourceId(index, 0);
        if (resourceId == 0) {
            return null;
        }

        Typeface result = null;
        TypedValue tv = (TypedValue) this.obj3;
        if (tv == null) {
            tv = new TypedValue();
            this.obj3 = tv;
        }

        Context context = (Context) this.obj1;
        ThreadLocal tempValues = FontResources.tempValues;
        if (!context.isRestricted()) {
            result = FontResources.loadFont(context, resourceId, tv, style, callback, true, false);
        }

        return result;
    }

    public MultiTypeHolder(Context context, LocationManager locationManager) {
        this.code = 16;
        // obj3 gets a new LocationCache of its own, next to the context in obj1 and the location
        // manager in obj2.
        this.obj3 = new LocationCache();
        this.obj1 = context;
        this.obj2 = locationManager;
    }

    /**
     * Returns a request that holds the current id, spec and tags. It then replaces the id and
     * spec, so the next build does not share them with the request just returned. The tags set
     * stays the same object across builds.
     */
    public WorkRequestInfo buildSpec() {
        // Assumes the code 2 layout: obj1 is the next id, obj2 the next WorkEntry, and obj3 the
        // tags set shared by every build.
        UUID id = (UUID) this.obj1;
        WorkEntry spec = (WorkEntry) this.obj2;
        HashSet tags = (HashSet) this.obj3;
        WorkRequestInfo request = new WorkRequestInfo();
        request.id = id;
        request.spec = spec;
        request.tags = tags;

        WorkConstraints constraints = spec.constraints;
        // An empty trigger set with no battery, charging or idle flag passes. Network type and
        // storage-not-low are not part of this test, so an expedited spec may still carry them.
        boolean nonEmptyConstraints = (constraints.uriTriggers.entries.size() > 0) ||
                constraints.requiresBatteryNotLow || constraints.requiresCharging || constraints.requiresDeviceIdle;

        // An expedited job may not have URI triggers or battery-not-low, charging or idle
        // constraints. Such a spec is rejected before the id and spec are replaced.
        if (((WorkEntry) this.obj2).expedited && nonEmptyConstraints) {
            // If raise returns instead of throwing, buildSpec returns null and obj1 and obj2 stay
            // as they were, so a retry sees the same spec.
            Unreachable.raise("Expedited jobs only support network and storage constraints");
            return null;
        }

        // The next build gets a new id and its own copy of the spec
        this.obj1 = UUID.randomUUID();
        WorkEntry source = (WorkEntry) this.obj2;
        WorkEntry copy = new WorkEntry();
        // Each default set here is later overwritten by the matching source field, so the copy
        // ends up equal to the source field by field apart from its id.
        copy.state = 1;
        copy.output = copy.input = WorkData.EMPTY;
        copy.constraints = WorkConstraints.NONE;
        copy.backoffPolicy = 1;
        copy.backoffDelayDuration = 30000L;
        copy.scheduleRequestedAt = -1L;
        copy.outOfQuotaPolicy = 1;
        copy.id = source.id;
        copy.workerClassName = source.workerClassName;
        copy.state = source.state;
        copy.inputMergerClassName = source.inputMergerClassName;
        WorkData input = source.input;
        copy.input = new WorkData(input);
        WorkData output = source.output;
        copy.output = new WorkData(output);
        copy.initialDelay = source.initialDelay;
        copy.intervalDuration = source.intervalDuration;
        copy.flexDuration = source.flexDuration;
        WorkConstraints sourceConstraints = source.constraints;
        // Of the defaults set on the constraints copy, only contentUpdateDelay and maxContentDelay
        // survive, because they are never copied from the source. Both stay -1.
        WorkConstraints constraintsCopy = new WorkConstraints(0);
        constraintsCopy.requiredNetworkType = 1;
        constraintsCopy.contentUpdateDelay = -1L;
        constraintsCopy.maxContentDelay = -1L;
        constraintsCopy.uriTriggers = new UriTriggerSet();
        constraintsCopy.requiresCharging = sourceConstraints.requiresCharging;
        constraintsCopy.requiresDeviceIdle = sourceConstraints.requiresDeviceIdle;
        constraintsCopy.requiredNetworkType = sourceConstraints.requiredNetworkType;
        constraintsCopy.requiresBatteryNotLow = sourceConstraints.requiresBatteryNotLow;
        constraintsCopy.requiresStorageNotLow = sourceConstraints.requiresStorageNotLow;
        // The URI trigger set is shared with the source, not copied. The input and output data
        // above are new objects.
        constraintsCopy.uriTriggers = sourceConstraints.uriTriggers;
        copy.constraints = constraintsCopy;
        // runAttemptCount, the backoff settings and the enqueue and schedule times carry over, so
        // the next build starts with the same attempts and timing as the request returned.
        copy.runAttemptCount = source.runAttemptCount;
        copy.backoffPolicy = source.backoffPolicy;
        copy.backoffDelayDuration = source.backoffDelayDuration;
        copy.lastEnqueueTime = source.lastEnqueueTime;
        copy.minimumRetentionDuration = source.minimumRetentionDuration;
        copy.scheduleRequestedAt = source.scheduleRequestedAt;
        // expedited carries over, so the constraint check at the top applies again on the next
        // build.
        copy.expedited = source.expedited;
        copy.outOfQuotaPolicy = source.outOfQuotaPolicy;
        // From here on, the next build works on the copy. The request returned below still holds
        // the original WorkEntry and UUID.
        this.obj2 = copy;
        // The copy's id is set last, so it matches the fresh UUID and not the id of the request
        // already returned.
        copy.id = ((UUID) this.obj1).toString();

        return request;
    }

    /**
     * obj1 holds the parameters, obj2 the modulus and obj3 the optional id. The modulus bit length
     * must match exactly, so 2048-bit parameters reject a 2047-bit modulus.
     */
    public Pkcs1PublicKey buildRsaKey() throws GeneralSecurityException {
        // If Failures.reject returns instead of throwing, each failed check returns null to the
        // caller.
        if (this.obj1 == null) {
            Failures.reject("Cannot build without parameters");
            return null;
        }
        if (this.obj2 == null) {
            Failures.reject("Cannot build without modulus");
            return null;
        }

        if (((BigInteger) this.obj2).bitLength() != ((Pkcs1Parameters) this.obj1).modulusSizeBits) {
            throw new GeneralSecurityException(
                    MessageFormatter.formatPair(
                            ((BigInteger) this.obj2).bitLength(),
                            ((Pkcs1Parameters) this.obj1).modulusSizeBits,
                            "Got modulus size ",
                            ", but parameters requires modulus size "));
        }

        // An id must be present exactly when the parameters require one. The prefix below is built
        // from it.
        if (((Pkcs1Parameters) this.obj1).hasIdRequirement() && this.obj3 == null) {
            Failures.reject("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (!((Pkcs1Parameters) this.obj1).hasIdRequirement() && this.obj3 != null) {
            Failures.reject("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }

        ByteSequence outputPrefix;
        Pkcs1Variant variant = ((Pkcs1Parameters) this.obj1).variant;
        // NO_PREFIX gives an empty prefix. LEGACY and CRUNCHY share the legacy form, and TINK uses
        // the Tink form, both built from the integer id in obj3.
        if (variant == Pkcs1Variant.NO_PREFIX) {
            outputPrefix = PrefixUtil.EMPTY_PREFIX;
        } else if (variant == Pkcs1Variant.LEGACY || variant == Pkcs1Variant.CRUNCHY) {
            outputPrefix = PrefixUtil.legacyPrefix((Integer) this.obj3);
        } else if (variant == Pkcs1Variant.TINK) {
            outputPrefix = PrefixUtil.tinkPrefix((Integer) this.obj3);
        } else {
            // An unlisted variant is reported, and null is returned if report comes back.
            Failures.report("Unknown RsaSsaPkcs1Parameters.Variant: " + variant);
            return null;
        }

        return new Pkcs1PublicKey(
                (Pkcs1Parameters) this.obj1, (BigInteger) this.obj2, outputPrefix, (Integer) this.obj3);
    }

    /**
     * Same checks and prefix rules as buildRsaKey, for PSS parameters.
     */
    public PssPublicKey buildRsaPssKey() throws GeneralSecurityException {
        if (this.obj1 == null) {
            Failures.reject("Cannot build without parameters");
            return null;
        }
        if (this.obj2 == null) {
            Failures.reject("Cannot build without modulus");
            return null;
        }

        // Example: a 3072-bit modulus with parameters for 2048 bits throws, with both sizes in the
        // message.
        if (((BigInteger) this.obj2).bitLength() != ((PssParameters) this.obj1).modulusSizeBits) {
            throw new GeneralSecurityException(
                    MessageFormatter.formatPair(
                            ((BigInteger) this.obj2).bitLength(),
                            ((PssParameters) this.obj1).modulusSizeBits,
                            "Got modulus size ",
                            ", but parameters requires modulus size "));
        }

        if (((PssParameters) this.obj1).hasIdRequirement() && this.obj3 == null) {
            Failures.reject("Cannot create key without ID requirement with parameters with ID requirement");
            return null;
        }
        if (!((PssParameters) this.obj1).hasIdRequirement() && this.obj3 != null) {
            Failures.reject("Cannot create key with ID requirement with parameters without ID requirement");
            return null;
        }

        PssVariant variant = ((PssParameters) this.obj1).variant;
        ByteSequence outputPrefix;
        // Same variant mapping as buildRsaKey, using the PSS variant constants.
        if (variant == PssVariant.NO_PREFIX) {
            outputPrefix = PrefixUtil.EMPTY_PREFIX;
        } else if (variant == PssVariant.LEGACY || variant == PssVariant.CRUNCHY) {
            outputPrefix = PrefixUtil.legacyPrefix((Integer) this.obj3);
        } else if (variant == PssVariant.TINK) {
            outputPrefix = PrefixUtil.tinkPrefix((Integer) this.obj3);
        } else {
            Failures.report("Unknown RsaSsaPssParameters.Variant: " + variant);
            return null;
        }

        return new PssPublicKey(
                (PssParameters) this.obj1, (BigInteger) this.obj2, outputPrefix, (Integer) this.obj3);
    }

    @Override
    public String toString() {
        // For code 29 the output is "name{v1, v2}", and an empty list gives "name{}".
        switch (this.code) {
            case 29:
                // 32 is only the initial capacity, and longer output grows the builder.
                StringBuilder stringBuilder = new StringBuilder(32);
                stringBuilder.append((String) this.obj1);
                stringBuilder.append('{');

                // The first node is an empty head; values start after it
                ValueNode node = (ValueNode) ((ValueNode) this.obj2).next;
                String separator;
                ValueNode next;

                // The separator is empty before the first value and ", " after it, so no leading
                // comma is printed. A null value is appended as "null".
                for (separator = ""; node != null; node = next) {
                    next = (ValueNode) node.next;
                    Object value = node.value;
                    stringBuilder.append(separator);
                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the array and stripping the outer brackets prints the contents
                        // of primitive and nested arrays. For example, int[]{1,2} gives "[[1,
                        // 2]]", which is appended as "[1, 2]".
                        String text = Arrays.deepToString(new Object[] {value});
                        stringBuilder.append(text, 1, text.length() - 1);
                    } else {
                        stringBuilder.append(value);
                    }

                    separator = ", ";
                }

                stringBuilder.append('}');
                return stringBuilder.toString();

            default:
                return super.toString();
        }
    }

    /**
     * For code 29, obj2 and obj3 start as the same empty head node. Any other code builds a format
     * for the given sample MIME type inside an MPEG-TS container.
     */
    public MultiTypeHolder(String name, byte n) {
        this.code = n;
        switch (n) {
            case 29:
                this.obj3 = new ValueNode((byte) 28, false);
                this.obj2 = this.obj3;
                this.obj1 = name;
                break;
            default:
                FormatBuilder builder = new FormatBuilder();
                // Only the sample MIME type comes from the caller. initialize sends this format
                // first, and updatePosition replaces it when the offset changes.
                builder.containerMimeType = MimeTypeUtil.normalize("video/mp2t");
                builder.sampleMimeType = MimeTypeUtil.normalize(name);
                this.obj1 = new StreamFormat(builder);
        }
    }

    public MultiTypeHolder(ExecutorService executorService) {
        // Layout for execute. obj1 wraps the given service in a QueuedExecutor, obj2 is a
        // main-thread Handler, and obj3 is a HandlerExecutor built around this holder.
        this.code = 19;
        this.obj2 = new Handler(Looper.getMainLooper());
        this.obj3 = new HandlerExecutor(this, (byte) 1);
        this.obj1 = new QueuedExecutor(executorService);
    }

    /**
     * Only a code 19 holder has the QueuedExecutor this cast needs.
     */
    public void execute(Runnable command) {
        ((QueuedExecutor) this.obj1).execute(command);
    }

    /**
     * The event gets default priority and the backend and extras from obj1. It is timestamped from
     * both clocks and scheduled on the scheduler's executor, not run on the caller's thread.
     */
    public void launchBilling(BillingLogEvent billingFlowParams) {
        // A new CallbackHolder is made for each call and passed on to the schedule task.
        CallbackHolder callbackWrapper = new CallbackHolder((byte) 28);

        TransportServices billingServices = (TransportServices) this.obj3;
        EventContext params = (EventContext) this.obj1;
        PayloadEncoding logsWithCallback = (PayloadEncoding) this.obj2;

        EventScheduler billingClient = billingServices.scheduler;

        DialogViews builder = EventContext.builder();
        builder.setBackendName(params.backendName);
        builder.priority = EventPriority.DEFAULT;
        builder.extras = params.extras;

        EventContext request = builder.build();
        EmitTarget target = new EmitTarget();

        target.metadata = new HashMap<>();
        target.eventMillis = billingServices.wallClock.getTime();
        target.uptimeMillis = billingServices.uptimeClock.getTime();
        target.transportName = "PLAY_BILLING_LIBRARY";
        // The event's payload bytes are wrapped together with the encoding from obj2.
        target.payload = new EncodedPayload(logsWithCallback, billingFlowParams.payload.toByteArray());
        target.code = null;

        EventRecord prepared = target.build();
        billingClient.executor.execute(new ScheduleTask(billingClient, request, callbackWrapper, prepared));
    }

    /**
     * Both timing getters forward to the WebView start-up boundary object that obj3 must hold.
     */
    @Override
    public Long getTotalTimeInUiThreadMillis() {
        return ((WebViewStartUpResultBoundaryInterface) this.obj3).getTotalTimeInUiThreadMillis();
    }

    @Override
    public Long getMaxTimePerTaskInUiThreadMillis() {
        return ((WebViewStartUpResultBoundaryInterface) this.obj3).getMaxTimePerTaskInUiThreadMillis();
    }

    /**
     * Returns obj2 itself rather than a copy, so callers see later additions made through
     * addListener.
     */
    @Override
    public List getTasks() {
        return (ArrayList) this.obj2;
    }

    /**
     * Code 18 keeps the cues in their original order in obj1. Cue i's start and end go to obj2 at
     * 2i and 2i+1. obj3 is a sorted copy of all boundaries. Example: cues [0,5) and [2,3) give
     * obj2 {0,5,2,3} and obj3 {0,2,3,5}.
     */
    public MultiTypeHolder(ArrayList list) {
        this.code = 18;
        // Copying first and wrapping the result as unmodifiable keeps obj1's order fixed even if
        // the caller later changes its list. That keeps the indexes aligned with obj2.
        this.obj1 = Collections.unmodifiableList(new ArrayList<>(list));
        this.obj2 = new long[list.size() << 1];
        for (int i = 0; i < list.size(); ++i) {
            TimedCue cueInfo = (TimedCue) list.get(i);
            // i2 is the even slot for cue i, so cue 3 uses slots 6 and 7.
            int i2 = i << 1;
            ((long[]) this.obj2)[i2] = cueInfo.startTimeUs;
            ((long[]) this.obj2)[i2 + 1] = cueInfo.endTimeUs;
        }
        long[] copy = Arrays.copyOf((long[]) this.obj2, ((long[]) this.obj2).length);
        this.obj3 = copy;
        // Only the copy is sorted. obj2 keeps cue order for getCues, while obj3 serves
        // indexForTime, size and getSampleTime.
        Arrays.sort(copy);
    }

    @Override
    public int indexForTime(long timeMs) {
        // Searches the sorted boundaries. Returns -1 when the result would fall past the last
        // boundary.
        int index = TimeUtils.ceilIndex((long[]) this.obj3, timeMs, false);
        return index < ((long[]) this.obj3).length ? index : -1;
    }

    @Override
    public List getCues(long timeMs) {
        // Both lists are created on each call. Re-lined cues are rebuilt through buildUpon instead
        // of the stored ones being changed.
        List cues = new ArrayList();
        List bottomCues = new ArrayList();
        for (int i = 0; i < ((List) this.obj1).size(); i++) {
            int i2 = i << 1;
            // A cue is active when start <= timeMs < end. Its end time itself is excluded.
            if (((long[]) this.obj2)[i2] <= timeMs) {
                if (timeMs < ((long[]) this.obj2)[i2 + 1]) {
                    TimedCue info = (TimedCue) ((List) this.obj1).get(i);
                    CueItem cue = info.cue;
                    // Cues whose line equals -Float.MAX_VALUE are kept apart. After sorting they
                    // get lines -1, -2, ... in that order, with lineType 1.
                    if (cue.line == -3.4028235E38f) {
                        bottomCues.add(info);
                    } else {
                        cues.add(cue);
                    }
                }
            }
        }
        Collections.sort(bottomCues, new OrderComparator((byte) 18));
        for (int i = 0; i < bottomCues.size(); i++) {
            CueBuilder builder = ((TimedCue) bottomCues.get(i)).cue.buildUpon();
            builder.line = -1 - i;
            builder.lineType = 1;
            cues.add(builder.build());
        }
        // Regular cues come first in stored order, followed by the re-lined cues in sorted order.
        return cues;
    }

    /**
     * This counts boundaries, not cues, so it is twice the cue count.
     */
    @Override
    public int size() {
        return ((long[]) this.obj3).length;
    }

    /**
     * A sample is written only when both the adjusted time and the offset are known. Otherwise the
     * data is left unread. All bytes left in data form one sample.
     */
    @Override
    public void updatePosition(ParsableBytes data) {
        TimestampShifter shifter = (TimestampShifter) this.obj2;
        String tag = TimeUtils.label;
        long lastAdjustedUs;
        synchronized (shifter) {
            long lastUnadjustedUs = shifter.lastUnadjustedUs;
            // Without a last unadjusted time, the shifter's firstSampleUs is used instead. A value
            // of -9223372036854775807L here or in the offset skips the write below.
            lastAdjustedUs = lastUnadjustedUs != -9223372036854775807L
                    ? lastUnadjustedUs + shifter.offsetUs
                    : shifter.firstSampleUs();
        }
        long offsetUs;
        synchronized (shifter) {
            offsetUs = shifter.offsetUs;
        }
        if (lastAdjustedUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            StreamFormat format = (StreamFormat) this.obj1;
            // A changed offset is sent as a new format before the sample data, so the output sees
            // the format first.
            if (offsetUs != format.subsampleOffsetUs) {
                FormatBuilder builder = format.buildUpon();
                builder.subsampleOffsetUs = offsetUs;
                StreamFormat updated = new StreamFormat(builder);
                this.obj1 = updated;
                ((TrackSink) this.obj3).format(updated);
            }
            // The size is read before sampleData consumes the bytes, so the metadata records
            // exactly the amount written.
            int size = data.bytesLeft();
            ((TrackSink) this.obj3).sampleData(size, data);
            ((TrackSink) this.obj3).sampleMetadata(lastAdjustedUs, 1, size, 0, null);
        }
    }

    @Override
    public long getSampleTime(int i) {
        // The index must lie in [0, size()).
        ResourceStrings.checkArgument(i >= 0);
        ResourceStrings.checkArgument(i < ((long[]) this.obj3).length);
        // Example: with obj3 {0,2,3,5}, getSampleTime(1) returns 2, and getSampleTime(4) fails the
        // argument check.
        return ((long[]) this.obj3)[i];
    }

    /**
     * Must run before updatePosition: it stores the shifter and track output and sends the initial
     * format.
     */
    @Override
    public void initialize(TimestampShifter shifter, TrackOutputs outputs, TrackIdSource idSource) {
        this.obj2 = shifter;
        // trackId is read only after nextId and ensureInitialized have both run.
        idSource.nextId();
        idSource.ensureInitialized();
        TrackSink sink = outputs.track(idSource.trackId, 5);
        this.obj3 = sink;
        // obj1 here is the format from the String constructor's default branch. updatePosition
        // compares its offset against the shifter's.
        sink.format((StreamFormat) this.obj1);
    }

    @Override
    public List getListeners() {
        // Returns obj1 itself, so the holder's obj1 must be an ArrayList.
        return (ArrayList) this.obj1;
    }

    /**
     * For an unregistered key, a task with the callback is posted to the main-thread handler
     * instead of being submitted.
     */
    public void addRequest(ServiceKey key, ServiceCallback callback) {
        ServiceEntry entry = (ServiceEntry) ((ServiceRegistry) this.obj1).services.get(key);
        if (entry == null) {
            ((Handler) this.obj3).post(new CallbackTask(callback, (byte) 23));
            return;
        }
        // The entry receives a task that carries this holder, the key and the callback.
        entry.submit(new ServiceRequestTask(this, key, callback));
    }

    /**
     * Only the second state is replaced. The listener list is copied under the lock and posts
     * happen after it is released. Each listener is notified on its own handler, and listeners
     * added meanwhile miss this update.
     */
    public void notifyStateChanged(boolean isSuitable) {
        StateBundle updated;
        ArrayList listeners;
        synchronized (this.obj1) {
            StateBundle current = (StateBundle) this.obj2;
            FeatureState state = isSuitable ? FeatureState.ENABLED : FeatureState.DISABLED;
            // A new bundle replaces obj2 instead of the current one being changed, so a bundle
            // already returned by getCurrent stays as it was.
            updated = new StateBundle((FeatureState) current.firstState,
                state,
                (FeatureState) current.thirdState,
                (StateConfig) current.config);
            this.obj2 = updated;
            listeners = new ArrayList<>((ArrayList) this.obj3);
        }

        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            StateListener listener = (StateListener) listeners.get(i);
            // Every listener's task carries the same updated bundle.
            listener.handler.post(new NotifyTask(listener, updated, (byte) 10));
        }
    }

    public void addListener(StateObserver observer) {
        // Needs the code 21 layout. ArrayList.add does not check for duplicates, so adding one
        // observer twice keeps both entries.
        synchronized (this.obj1) {
            ((ArrayList) this.obj2).add(observer);
        }
    }

    public StateBundle getCurrent() {
        StateBundle current;
        // Reading under the same lock as notifyStateChanged makes the latest bundle written there
        // visible on this thread.
        synchronized (this.obj1) {
            current = (StateBundle) this.obj2;
        }
        return current;
    }

    public void postPending() {
        Handler handler = (Handler) this.obj2;
        UpdateListener listener = (UpdateListener) this.obj3;
        // Each call posts a new ActionRunnable, so several calls before the handler runs give
        // several runs.
        handler.post(new ActionRunnable(listener, (byte) 11));
    }

    /**
     * A task still held in obj3 is run at once on the calling thread before the new one is queued
     * at the front of the main-thread queue. The code 9 constructor leaves obj3 null, so the first
     * call runs nothing.
     */
    public void postAtFront(UpdatePayload payload) {
        UpdateTask pending = (UpdateTask) this.obj3;
        if (pending != null) {
            pending.run();
        }

        UpdateTask runnable = new UpdateTask((TargetWrapper) this.obj1, payload);
        // Stored before posting so that the next call finds it in obj3.
        this.obj3 = runnable;

        ((Handler) this.obj2).postAtFrontOfQueue(runnable);
    }

    /**
     * All three states start UNSPECIFIED, and config must not be null.
     */
    public MultiTypeHolder(StateConfig config) {
        this.code = 24;
        // obj1 is the lock shared by notifyStateChanged and getCurrent. obj3 starts as the empty
        // listener list that notifyStateChanged copies.
        this.obj1 = new Object();
        // Objects.requireNonNull throws NullPointerException for a null config before obj2 and
        // obj3 are set.
        Objects.requireNonNull(config);
        FeatureState state = FeatureState.UNSPECIFIED;
        this.obj2 = new StateBundle(state, state, state, config);
        this.obj3 = new ArrayList<>();
    }

    public MultiTypeHolder(EventContext context, PayloadEncoding encoding, WallClock clock, TransportServices services) {
        // Layout for launchBilling. obj1 supplies the backend name and extras, obj2 the payload
        // encoding, and obj3 the clocks and scheduler.
        this.code = 14;
        this.obj1 = context;
        this.obj2 = encoding;
        this.obj3 = services;
    }

    public MultiTypeHolder(UpdateTarget target) {
        this.code = 9;
        this.obj1 = new TargetWrapper(target);
        // The Handler is on the main looper, so postAtFront's queued tasks run there.
        this.obj2 = new Handler(Looper.getMainLooper());
    }

    public MultiTypeHolder(AppCompatButton firstButton, LinearLayout layout, AppCompatButton secondButton, AppCompatTextView textView) {
        this.code = 0;
        this.obj1 = firstButton;
        this.obj2 = secondButton;
        this.obj3 = textView;
    }

    public MultiTypeHolder(LinearLayout layout, StylePreviewLayout previewLayout, RecyclerView recyclerView, AppCompatButton button) {
        this.code = 11;
        this.obj2 = previewLayout;
        this.obj3 = recyclerView;
        this.obj1 = button;
    }

    /**
     * The worker class name is always the first tag, and input merging defaults to
     * OverwritingInputMerger.
     */
    public MultiTypeHolder(Class workerClass) {
        this.code = 2;
        HashSet tags = new HashSet<>();
        this.obj3 = tags;
        this.obj1 = UUID.randomUUID();
        // The WorkEntry id is the string form of obj1, so id and spec match from the start, and
        // buildSpec keeps them matched afterwards.
        this.obj2 = new WorkEntry(((UUID) this.obj1).toString(), workerClass.getName());
        tags.add(workerClass.getName());
        ((WorkEntry) this.obj2).inputMergerClassName = OverwritingInputMerger.class.getName();
    }

    /**
     * Double-checked locking on X509Util.sLock. sharedInstance is volatile so another thread never
     * sees a partly built instance.
     */
    public static MultiTypeHolder getSharedInstance() {
        if (sharedInstance == null)
            synchronized (X509Util.sLock) {
                if (sharedInstance == null)
                    sharedInstance = new MultiTypeHolder((byte) 27);
            }
        return sharedInstance;
    }

    /**
     * Every character must be in 0x21..0x7e, so spaces and control characters throw. For example,
     * "ab c" fails at the space, while an empty string passes.
     */
    public static MultiTypeHolder fromPrintableAscii(
        String printableAsciiString,
        AnalysisParameters analysisParams,
        CachePruner cachePruner) throws GeneralSecurityException {

        int configFlags = KeyConfig.flags;
        byte[] ascii = new byte[printableAsciiString.length()];
        for (int i = 0; i < printableAsciiString.length(); i++) {
            char c = printableAsciiString.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                throw new GeneralSecurityException("Not a printable ASCII character: " + c);
            }
            // The range check keeps each char at most 0x7e, so the cast to byte keeps its value.
            ascii[i] = (byte) c;
        }
        ByteSequence.copyFrom(ascii);
        // obj2 keeps the original String rather than the byte array, with cachePruner in obj1 and
        // analysisParams in obj3.
        return new MultiTypeHolder(cachePruner, printableAsciiString, analysisParams, (byte) 5);
    }

    /**
     * Known keys are recorded under the shared read lock, so record can run on several threads at
     * once. Only creating a key takes the write lock.
     */
    public void countEvent(int event, String key) {
        ReentrantReadWriteLock.ReadLock readLock = ((ReentrantReadWriteLock) this.obj1).readLock();
        readLock.lock();
        try {
            HistogramCount histogramCount = (HistogramCount) ((HashMap) this.obj2).get(key);
            if (histogramCount != null) {
                if (!histogramCount.record(event)) {
                    ((AtomicInteger) this.obj3).incrementAndGet();
                }
                return;
            }
        } finally {
            readLock.unlock();
        }

        // The read lock is released first because ReentrantReadWriteLock cannot upgrade a held
        // read lock. Acquiring the write lock while still holding it would block forever.
        ReentrantReadWriteLock.WriteLock writeLock = ((ReentrantReadWriteLock) this.obj1).writeLock();
        writeLock.lock();
        try {
            HashMap histogramCounts = (HashMap) this.obj2;
            // Look the key up again under the write lock, because another thread may have added it
            // between the read unlock and the write lock.
            HistogramCount histogramCountObj = (HistogramCount) histogramCounts.get(key);

            if (histogramCountObj == null) {
                // At most 256 keys are kept. A new key beyond that, like a failed record, only
                // increments the obj3 counter.
                if (histogramCounts.size() >= 256) {
                    ((AtomicInteger) this.obj3).incrementAndGet();
                    return;
                }
                HistogramCount newHistogramCount = new HistogramCount();
                histogramCounts.put(key, newHistogramCount);
                histogramCountObj = newHistogramCount;
            }

            // A key created above is recorded at once under the write lock, so its first event is
            // kept.
            if (!histogramCountObj.record(event)) {
                ((AtomicInteger) this.obj3).incrementAndGet();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * A null key binds SQL NULL. The statement is released in the finally block even when the
     * update throws.
     */
    public void deleteWorkSpecByKey(String key) {
        // Needs the code 20 layout, since obj2 must be a WorkStatement. The default branch puts an
        // EntityInserter there.
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.obj1;
        // b runs before the statement is acquired and c before the update. j runs only after
        // executeUpdate returns, while g and the release run even when the update throws.
        workDatabase.b();
        SharedStatement statement = (WorkStatement) this.obj2;
        BoundStatement acquired = statement.acquire();
        if (key == null) {
            acquired.bindNull(1);
        } else {
            acquired.statement.bindString(1, key);
        }
        workDatabase.c();
        try {
            acquired.executeUpdate();
            workDatabase.j();
        } finally {
            workDatabase.g();
            statement.release(acquired);
        }
    }

    /**
     * Same flow as deleteWorkSpecByKey, using the statement in obj3.
     */
    public void deleteWorkSpecById(String id) {
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.obj1;
        workDatabase.b();
        // Under code 20, obj3 is the statement built with byte 2. Under any other code, it is the
        // one built with byte 0.
        SharedStatement statement = (WorkStatement) this.obj3;
        BoundStatement acquired = statement.acquire();
        if (id == null) {
            acquired.bindNull(1);
        } else {
            acquired.statement.bindString(1, id);
        }
        workDatabase.c();
        try {
            acquired.executeUpdate();
            workDatabase.j();
        } finally {
            workDatabase.g();
            statement.release(acquired);
        }
    }

    public MultiTypeHolder(WorkDatabase_Impl workDatabase, byte n) {
        this.code = n;
        switch (n) {
            // Code 20 holds the two statements used by the delete methods. Any other code puts the
            // inserter used by insertSystemIdInfo in obj2 and a third statement in obj3.
            case 20:
                this.obj1 = workDatabase;
                new AtomicBoolean(false);
                this.obj2 = new WorkStatement(workDatabase, (byte) 1);
                this.obj3 = new WorkStatement(workDatabase, (byte) 2);
                break;
            default:
                this.obj1 = workDatabase;
                this.obj2 = new EntityInserter(workDatabase, (byte) 2);
                this.obj3 = new WorkStatement(workDatabase, (byte) 0);
        }
    }

    /**
     * Returns null when no row matches, and only the first row is read. The cursor and query are
     * released even on failure.
     */
    public SystemIdEntry getSystemIdInfo(String workSpecId) {
        // Only obj1 is read, so a holder from either branch of the WorkDatabase constructor works.
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.obj1;
        // The query has a single placeholder, so 1 is both the argument count passed to acquire
        // and the bind index.
        SqlQuery query = SqlQuery.acquire(1, "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        // This read runs without the c, j and g calls that wrap the writes.
        workDatabase.b();
        SystemIdEntry entry = null;
        Cursor cursor = workDatabase.i(query);
        try {
            int columnIndexForWorkSpecId = ObjectUtils.columnIndexOrThrow(cursor, "work_spec_id");
            int columnIndexForSystemId = ObjectUtils.columnIndexOrThrow(cursor, "system_id");
            if (cursor.moveToFirst()) {
                String string = cursor.getString(columnIndexForWorkSpecId);
                int i = cursor.getInt(columnIndexForSystemId);
                entry = new SystemIdEntry(string, i);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entry;
    }

    /**
     * Inserts through the obj2 inserter in the same pattern as the deletes.
     */
    public void insertSystemIdInfo(SystemIdEntry systemIdInfo) {
        // Needs the default-branch layout, where obj2 is the EntityInserter.
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.obj1;
        workDatabase.b();
        workDatabase.c();
        try {
            ((EntityInserter) this.obj2).insert(systemIdInfo);
            // If insert throws, j is skipped while g still runs in the finally block.
            workDatabase.j();
        } finally {
            workDatabase.g();
        }
    }

    public MultiTypeHolder(PlayerControlView playerControlView, View view, ViewGroup viewGroup) {
        // Layout for onSuccess and onFailure. obj1 is the placeholder view, obj2 is its parent,
        // and obj3 is the control view.
        this.code = 4;
        this.obj3 = playerControlView;
        this.obj1 = view;
        this.obj2 = viewGroup;
    }

    /**
     * The loaded view takes over the placeholder's layout params and child index, so it fills the
     * same slot. Without layout params the placeholder is left in place.
     */
    @Override
    public void onSuccess(Object result) {
        View view = (View) result;
        ViewGroup parent = (ViewGroup) this.obj2;
        View placeholderView = (View) this.obj1;
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();

        if (layoutParams == null) {
            // Only the report runs: the loaded view is not attached, and the placeholder stays
            // where it was.
            Failures.report("The media route button placeholder missing layout params.");
        } else {
            // The new view takes over the placeholder's id, so later lookups by that id find it.
            view.setId(R.id.exo_media_route_button_placeholder);
            view.setLayoutParams(layoutParams);
            // The index is read before removal. Removing the placeholder shifts later children
            // down by one, so adding at the same index puts the view back in its slot. Example:
            // with the placeholder at index 2 of 4 children, 3 children remain, and the view is
            // added back at 2.
            int index = parent.indexOfChild(placeholderView);
            parent.removeView(placeholderView);
            parent.addView(view, index);
            view.setVisibility(View.VISIBLE);
            ((PlayerControlView) this.obj3).a.h(view, true);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // On failure the placeholder is hidden and no view replaces it.
        View placeholderView = (View) this.obj1;
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new object. Code 8 and every other code read different slot types.
     */
    @Override
    public Object get() {
        switch (this.code) {
            case 8:
                // Code 8 reads the instance holder and calls get on the two providers on every
                // call, so each result asks them again.
                return new DialogViews((Context) ((InstanceHolder) this.obj1).instance,
                    (EventStore) ((ValueProvider) this.obj2).get(),
                    (ScheduleConfig) ((CachedProvider) this.obj3).get(), (byte) 24);

            default:
                // Other codes build new wall and uptime clocks for each result and take the
                // scheduler, uploader and initializer from the slots' get methods.
                return new TransportServices(
                    new WallClock(), new UptimeClock((byte) 7),
                    (EventScheduler) ((SchedulerSource) this.obj1).get(),
                    (EventUploader) ((ComponentHolder) this.obj2).get(),
                    (StartupInitializer) ((StateBundle) this.obj3).get());
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. This method
        // never returns normally.
        throw (T) thrown;
    }
}
