/*
 * Top-level helpers that share only a few top-level values. These values are the context keys and
 * fold operations used when saving and restoring thread-local coroutine state, and a cached
 * network-permission flag. The coroutine helpers work together: updateThreadContextState saves
 * state that restoreThreadContextState later undoes, resumeWithResult brackets a resume between
 * the two, and runBlocking drives a coroutine on the calling thread until it completes. Other
 * helpers parse metadata data atoms from a ByteReader, check ad responses and mediation
 * configuration, check permissions and app ops, and copy or merge small maps.
 */
package unnamed

import dramerex.ek3
import dramerex.fu0
import dramerex.`is`
import dramerex.l2
import dramerex.ma3
import dramerex.pv1
import dramerex.r21
import dramerex.wo
import dramerex.yo
import android.app.AppOpsManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Binder
import android.os.Build
import android.os.Process
import android.util.Log
import org.chromium.net.DnsStatus
import java.io.Closeable
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.NoSuchElementException
import java.util.Objects
import java.util.concurrent.locks.LockSupport

/**
 * Null until getDnsStatus first checks ACCESS_NETWORK_STATE. From then on it holds that result for
 * the life of the process.
 */
var networkStatePermission: Boolean? = null

val keyPrimary = ContextKey(24.toByte())

val continuationInterceptorKey: ContextKey = ContextKey(24.toByte())

val keyCoroutineName = ContextKey(24.toByte())

val keyJob = ContextKey(24.toByte())

val keyExceptionHandler = ContextKey(24.toByte())

val lock = Any()

/**
 * Returned by updateThreadContextState when the context has no thread-local elements.
 * restoreThreadContextState and resumeWithResult compare against it by identity to skip restoring.
 */
val noThreadElementsMarker = NamedSymbol("NO_THREAD_ELEMENTS", 8.toByte())

/**
 * The three fold operations serve updateThreadContextState and restoreThreadContextState.
 * countElementsOp gives the count or the single element, updateOp fills a ThreadStateSnapshot, and
 * restoreOp finds the single element to restore.
 */
val countElementsOp = FoldOperation(9.toByte())

val restoreOp = FoldOperation(10.toByte())

val updateOp = FoldOperation(11.toByte())

val defaultSchedulerKey = TaggedMarker(16.toByte())

val MessageTypeSentinel: TypeSentinel = TypeSentinel(9.toByte())

/**
 * -(i and 1) is all ones for an odd i and zero for an even one, so it flips the shifted bits only
 * for odd inputs. For example, 3 gives -1 xor 1 = -2.
 */
fun zigZagDecode(i: Int): Int {
    // Zigzag decoding maps unsigned to signed so small magnitudes stay small: 0→0, 1→-1, 2→1,
    // 3→-2, 4→2.
    return -(i and 1) xor (i ushr 1)
}

/**
 * Synchronized so two callers cannot both read the set, each drop different entries, and overwrite
 * each other's write.
 */
@Synchronized
fun removePendingReports(
    context: Context,
    list: ArrayList<*>
) {
    val sharedPreferences = context.getSharedPreferences(
        "hsdp_report_cache",
        Context.MODE_PRIVATE
    )
    // A missing key yields an empty set, so an empty cache is a no-op write.
    val stringSet = sharedPreferences.getStringSet(
        "pending_reports", HashSet()
    )
    // Copied because the set returned by SharedPreferences must not be modified in place.
    val stringSet2 = HashSet(stringSet!!)
    // Every list element must be a PendingReport, or the cast throws before anything is written.
    for (item in list) {
        val report = item as PendingReport
        // The key must be built exactly as "prefix:middle:suffix", or remove() finds nothing and
        // the report stays pending.
        val sb = StringBuilder()
        sb.append(report.prefix)
        sb.append(":")
        sb.append(report.middle)
        sb.append(":")
        sb.append(report.suffix)
        stringSet2.remove(sb.toString())
    }
    // apply() updates the in-memory preferences at once and writes to disk later, so the next
    // synchronized caller already reads the reduced set.
    sharedPreferences.edit().putStringSet(
        "pending_reports", stringSet2
    ).apply()
}

fun createDefault(): ValueHolder {
    return ValueHolder(null)
}

fun resolveRendererKind(
    format: ma3,
    response: l2,
    type: AdRequestConfig,
    flags: FlagProvider
): Int {
    // Returns 2 for a RecursiveRenderer entry with a non-empty pubid, or 1 at the first other
    // entry once the response validates. If neither happens, including on an empty list, it
    // returns 3.
    for (serverSideAdInsertionFormat in response.b0) {
        if (StringChecks.matches(
                serverSideAdInsertionFormat as String,
                "RecursiveRenderer",
                false
            )
        ) {
            // A RecursiveRenderer entry without a non-empty pubid is skipped, and later entries
            // can still yield 1.
            if (pv1.a(response.c, "pubid", "").isNotEmpty()) return 2
            continue
        }
        // The check ignores the entry itself, so the first entry that is not a RecursiveRenderer
        // decides the result. For example, [RecursiveRenderer without pubid, banner] gives 1 on a
        // valid response and 3 on an invalid one.
        if (isValidAdResponse(format, response, type, flags)) return 1
    }
    return 3
}

fun createNoFillResult(response: ek3): r21 {
    // A null reason gives the message "No fill."; otherwise the reason's toString() becomes the
    // message.
    val reason = response.b.g
    return r21(
        (reason?.toString() ?: "No fill."),
        2
    )
}

fun formatSlotKey(
    value: Long,
    response: l2,
    kind: Int,
    list: List<*>
): String {
    // A kind of 0 throws. Otherwise the part is appended last, e.g. list ["a", "b"] with part "c"
    // gives "a_b_c".
    val part =
        if (kind == 0) throw NullPointerException() else SlotKeyParts.create(
            response,
            kind,
            value,
            null
        )
    return ListUtils.join(
        ListUtils.plus(list, part),
        "_",
        null,
        null,
        0, null,
        62
    )
}

fun runAttestation(context: Context?, mechanism: String?, callback: wo) {
    // Any exception is logged and swallowed. The callback is passed on only when the context, a
    // non-blank mechanism, an enabled entry and a provider are all present.
    try {
        // Java's trim(): strips every char up to ' '
        if (context != null && mechanism != null && mechanism.trim { it <= ' ' }.isNotEmpty()) {
            yo.a(context)
            val entry = yo.d[mechanism] as fu0?
            if (entry != null && entry.a()) {
                val provider = AttestationProviders.find(context, mechanism)
                if (provider != null) {
                    provider.a(callback)
                    return
                }
            }
        }
    } catch (e: Exception) {
        // The mechanism is logged as given, which may be null when the context check failed first.
        Log.e(
            "OMIDLIB",
            "Error during attestation with mechanism: $mechanism",
            e
        )
    }
}

fun isEmulator(): Boolean {
    // From API 31 the fingerprint and hardware are checked; older releases only test the device
    // name prefix.
    return if (Build.VERSION.SDK_INT >= 31) {
        val fingerPrint = Build.FINGERPRINT
        // The matches are substring tests, so a fingerprint containing "generic" anywhere counts.
        fingerPrint.contains("generic") || fingerPrint.contains("emulator") || Build.HARDWARE.contains("ranchu")
    } else Build.DEVICE.startsWith("generic")
}

fun isValidAdResponse(
    format: ma3,
    response: l2,
    type: AdRequestConfig,
    flags: FlagProvider
): Boolean {
    // A null J rejects the response at once, before the flag is even read.
    val config = response.J ?: return false
    val adString = config.a
    val adJson = config.d

    // The flag defaults to true when unset.
    val isSraEmptySlotsValidationEnabled = flags
        .getFlag(
            "gads:pc:enable_sra_empty_slots_validation",
            true, `is`.a
        ) as Boolean
    // With the check on, the response needs a "slots" array holding at least one slot with a
    // non-empty "ads" array.
    if (isSraEmptySlotsValidationEnabled && response.A0) {
        adJson ?: return false
        val slots = pv1.e(
            adJson,
            "slots"
        ) ?: return false
        // An explicitly empty slots collection fails at once; otherwise the loop below decides.
        if ((slots as Any) is Collection<*> && (slots as Collection<*>).isEmpty()) {
            return false
        }
        var containsSlotWithAds = false
        // For example, slots [{ads: []}, {ads: [x]}] pass at the second slot, while [{ads: []}] or
        // slots lacking ads fail.
        for (slot in slots.items) {
            val ads = pv1.e(
                (slot as JsonNode).asObject(),
                "ads"
            )
            if (ads != null && ads.items.size > 0) {
                containsSlotWithAds = true
                break
            }
        }

        if (!containsSlotWithAds) return false
    }
    // Format ordinal 3 needs the JSON body. Ordinal 5 can do without it only for a multi-format
    // request including BANNER that has an ad string. Every other format needs the ad string.
    when (format.ordinal) {
        3 -> {
            adJson ?: return false
        }

        5 -> {
            val isBanner = type is MultiFormatConfig && type.formats()
                .contains(AdFormat.BANNER)
            // For ordinal 5, a present adJson passes. A null adJson passes only if BANNER is among
            // the formats and adString is set. A null adJson with a single-format type fails even
            // when adString is set.
            if (adJson == null && (!isBanner || adString == null)) return false
        }

        else -> adString ?: return false
    }
    return true
}

/**
 * Returns -1 when the permission is denied, -2 when the permission is granted but its app op is
 * not allowed, and 0 otherwise.
 */
fun checkPermissionWithAppOps(
    context: Context,
    permission: String
): Int {
    // Both ids belong to this process, so the plain check asks about the app itself.
    val pid = Process.myPid()
    val uid = Process.myUid()
    var packageName: String? = context.packageName
    val result: Int = context.checkPermission(
        permission, pid, uid
    )
    if (result == -1) {
        return -1
    } else {
        val opPermission = AppOpsManager.permissionToOp(
            permission
        )
        // A permission with no app op is decided by the plain check alone.
        if (opPermission == null) {
            return 0
        } else {
            // A null package name falls back to the first package sharing this uid. A uid with no
            // packages is treated as denied.
            if (packageName == null) {
                val packageNames = context.packageManager.getPackagesForUid(uid)
                if (packageNames == null || packageNames.isEmpty()) {
                    return -1
                }
                packageName = packageNames.get(0)
            }

            var mode: Int
            // uid was read from myUid, so the uid test always holds. The branch is decided by the
            // package name alone, and a differing name from getPackagesForUid takes the proxy-op
            // path.
            if (Process.myUid() == uid && Objects.equals(context.packageName, packageName)) {
                val appOpsManager = context.getSystemService(
                    AppOpsManager
                    ::class.java
                )
                val callingUid = Binder.getCallingUid()
                // The op is checked for the calling uid first, and only if that is allowed, for
                // this uid under opPackageName.
                mode = appOpsManager?.checkOpNoThrow(opPermission, callingUid, packageName)
                    ?: AppOpsManager.MODE_IGNORED
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    val packageName2 = context.opPackageName
                    mode = appOpsManager?.checkOpNoThrow(opPermission, uid, packageName2)
                        ?: AppOpsManager.MODE_IGNORED
                }
            } else {
                // !! throws if the service is missing, while the other branch treats a missing
                // manager as MODE_IGNORED.
                mode = context.getSystemService(AppOpsManager::class.java)!!
                    .noteProxyOpNoThrow(opPermission, packageName)
            }
            // Any mode other than MODE_ALLOWED (0) counts as an app-op denial.
            return if (mode != 0) -2 else 0
        }
    }

}

/**
 * A null argument does nothing. Only IOException is swallowed; other exceptions still propagate.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: IOException) {}
}

fun copyStringListMap(source: MultiMapBuilder): MultiMap =
    MultiMapBuilder(1.toByte()).apply {
        for (key in source.store.keys) {
            // A key with no stored values is copied with an empty list instead of being dropped.
            val value = source.getAll(key as String) ?: EmptyValues.list
            val keyBuilder = TextCodec.encode(
                0, 0, 15, key
            )
            // Values keep their stored order, and each must be a String or the cast throws.
            val typedValues = value.map { string ->
                TextCodec.encode(0, 0, 11, string as String)
            }
            putAll(keyBuilder, typedValues)
        }
    }.build()

fun createAppIdAdapter(
    config: MediationAdConfig,
    callback: LoadCallback
): Any {
    val bundle = config.serverParameters
    val mediationAppId = bundle.getString("application_id")
    // A null or empty application_id is reported to the callback with code 101 and also returned
    // as a failure. slot_id may be absent and is passed on as null.
    if (mediationAppId.isNullOrEmpty()) {
        val error = AdErrorInfo(
            "Missing or invalid Application ID configured for this ad source instance in the AdMob or Ad Manager UI.",
            101, "com.google.ads.mediation.line"
        )
        callback.onFailure(error)
        // Returning a FailureResult as Any lets the caller see the failure without an exception
        // being thrown.
        return FailureResult(
            NoSuchElementException(
                "Missing or invalid Application ID configured for this ad source instance in the AdMob or Ad Manager UI."
            )
        )
    }
    val slotId = bundle.getString("slot_id")
    // Any non-empty application_id is accepted as is. slot_id, payload and extras are passed on
    // without checks.
    return MediationAdRequest(
        mediationAppId,
        slotId, config.payload, callback,
        config.extras
    )
}

fun parseCoverArt(reader: ByteReader): CoverArtFrame? {
    // The reader must be positioned at the start of the atom. On the failure paths it has already
    // moved past the fields read.
    val atomSize = reader.readInt()
    // 1684108385 is the 'data' atom type
    if ((reader.readInt() != 1684108385 || atomSize < 16)) {
        SharedHelpers.logWarning(
            "MetadataUtil",
            "Failed to parse cover art attribute"
        )
        return null
    }
    // Only the low 24 bits of the flags word carry the data type; the top byte is dropped.
    val flags = reader.readInt() and 16777215
    val mimeType: String?
    when (flags) {
        13 -> mimeType = "image/jpeg"
        14 -> mimeType = "image/png"
        else -> mimeType = null
    }
    if (mimeType == null) {
        LogUtil.warnWithValue(
            "Unrecognized cover art flags: ",
            flags,
            "MetadataUtil"
        )
        return null
    }
    // These 4 bytes complete the 16-byte header of size, type, flags and this word.
    reader.skipBytes(4)
    // The image is everything after the 16-byte header, e.g. atomSize 1040 gives 1024 bytes.
    val data = ByteArray((atomSize - 16))
    reader.readBytes(data, 0, data.size)
    return CoverArtFrame(
        mimeType,
        null, 3, data
    )
}

fun parseIndexCount(type: Int, reader: ByteReader, id: String?): TextFrame? {
    val atomSize = reader.readInt()
    // 22 bytes = 8 read plus 10 skipped plus two 16-bit values.
    if ((reader.readInt() != 1684108385 || atomSize < 22)) {
        SharedHelpers.logWarning("MetadataUtil", "Failed to parse index/count attribute: " + AtomTypes.describe(type))
        return null
    }
    reader.skipBytes(10)
    val index = reader.readUInt16()
    // An index of 0 is treated as absent. A count of 0 is omitted, e.g. index 3 gives "3/12" with
    // count 12 and "3" with count 0.
    if (index > 0) {
        var value = index.toString()
        // The count is read only when index is positive, so on failure the reader stops two bytes
        // earlier.
        val count = reader.readUInt16()
        if (count > 0) value += "/" + count
        return TextFrame(id, null, ImmutableLists.of(value))
    }
    SharedHelpers.logWarning("MetadataUtil", "Failed to parse index/count attribute: " + AtomTypes.describe(type))
    return null
}

fun parseUint8Data(reader: ByteReader): Int {
    val atomSize = reader.readInt()
    if ((reader.readInt() == 1684108385)) {
        // Skipping 8 bytes after size and type brings the reader to the payload, 16 bytes into the
        // atom.
        reader.skipBytes(8)
        // The payload follows the 16-byte header, e.g. atomSize 18 reads a 16-bit value.
        val atomDataSize = atomSize - 16
        if ((atomDataSize == 1)) return reader.readUInt8()
        if (atomDataSize == 2) return reader.readUInt16()
        if (atomDataSize == 3) return reader.readUInt24()
        // A 4-byte value is accepted only with its top bit clear so the result stays a
        // non-negative Int. Sizes outside 1..4 fail with -1.
        if ((atomDataSize == 4 && (reader.peekUInt8() and 128) == 0)) return reader.readUInt32()
    }
    SharedHelpers.logWarning("MetadataUtil", "Failed to parse data atom to int")
    // -1 is the failure value that parseUint8Attribute tests for with a non-negative check.
    return -1
}

fun parseUint8Attribute(
    type: Int,
    str: String?,
    reader: ByteReader,
    useTextFrame: Boolean,
    isBoolean: Boolean
): MetadataFrame? {
    var uint8Data = parseUint8Data(reader)
    if (isBoolean) {
        // Clamping keeps the -1 failure value intact, since min(1, -1) is -1.
        uint8Data = Math.min(1, uint8Data)
    }
    // useTextFrame picks a TextFrame with id str; otherwise the value goes into a CommentFrame
    // with language "und". For example, a value of 5 with isBoolean becomes 1, so the frame text
    // is "1".
    if ((uint8Data >= 0)) return if (useTextFrame) TextFrame(
        str,
        null,
        ImmutableLists.of(Integer.toString(uint8Data))
    )
    else CommentFrame("und", str, Integer.toString(uint8Data))
    SharedHelpers.logWarning(
        "MetadataUtil",
        "Failed to parse uint8 attribute: " + AtomTypes.describe(type)
    )
    return null
}

fun parseTextAttribute(type: Int, reader: ByteReader, id: String): TextFrame? {
    val atomSize = reader.readInt()
    // Unlike parseCoverArt, this allows atomSize of exactly 16, which yields an empty string.
    if ((reader.readInt() == 1684108385 && atomSize >= 16)) {
        reader.skipBytes(8)
        // The string fills the whole payload after the 16-byte header.
        val value = reader.readString((atomSize - 16))
        return TextFrame(id, null, ImmutableLists.of(value))
    }
    SharedHelpers.logWarning("MetadataUtil", "Failed to parse text attribute: " + AtomTypes.describe(type))
    return null
}

fun restoreThreadContextState(
    context: ExecutionContext,
    oldState: Any?
) {
    // The marker means update stored nothing, so there is nothing to restore.
    if (oldState !== noThreadElementsMarker) {
        if (oldState is ThreadStateSnapshot) {
            val elements = oldState.elements
            // Restore in reverse order of update
            for (index in elements.indices.reversed()) {
                elements[index].restoreThreadContext(context, oldState.values[index])
            }
        } else ((context.fold(
            null,
            restoreOp
        )) as ThreadLocalElement).restoreThreadContext(context, oldState)
    }
}

fun resumeWithResult(
    task: PendingTask,
    continuation: Resumable,
    isDispatched: Boolean
) {
    // The state is taken once and then split into either an exception, wrapped as FailureResult,
    // or a success value.
    val state = task.takeState()
    val stateException = task.exceptionOf(state)
    val result =
        if (stateException != null) FailureResult(stateException) else task.successValueOf(state)
    // A continuation that is not dispatched is resumed directly, without touching thread-local
    // state.
    if (isDispatched) {
        val dispatched = continuation as DispatchedResumable
        val delegate = dispatched.delegate
        val countOrElement = dispatched.threadState
        val context = delegate.context
        // Thread-local context is installed before resuming. It is restored afterwards unless the
        // undispatched tracker still holds the state.
        val oldValue = updateThreadContextState(context, countOrElement)
        val updateContext = if (oldValue !== noThreadElementsMarker) CoroutineSupport.trackUndispatched(
            delegate,
            context,
            oldValue
        ) else null
        // The resume sits in try so that the thread context is restored even when resumeWith
        // throws.
        try {
            delegate.resumeWith(result)
        } finally {
            if (updateContext == null || updateContext.clearState()) {
                restoreThreadContextState(context, oldValue)
            }
        }
    } else continuation.resumeWith(result)
}

fun runBlocking(
    context: ExecutionContext,
    block: SuspendBlock
): Any? {
    val interceptor = context.get(ContextKey.interceptor)
    val currentContext: BlockingEventLoop?
    var effectiveContext: ExecutionContext
    // Without an interceptor a new event loop is created and added to the context; otherwise the
    // current thread's loop, if any, is reused.
    if (interceptor == null) {
        val created = EventLoopStore.obtain()
        currentContext = created
        effectiveContext =
            CoroutineSupport.combineContext(EmptyContext.instance, context.plus(created), true)
    } else {
        // The current loop may be null; the thread then only parks between checks.
        currentContext = EventLoopStore.current.get() as BlockingEventLoop?
        effectiveContext =
            CoroutineSupport.combineContext(EmptyContext.instance, context, true)
    }
    // A context still lacking an interceptor gets the default dispatcher so the block has
    // somewhere to run.
    if (effectiveContext !== DispatcherSet.defaultDispatcher && effectiveContext.get(ContextKey.interceptor) == null) {
        effectiveContext = effectiveContext.plus(DispatcherSet.defaultDispatcher)
    }
    val blockingCoroutine = BlockingTask(effectiveContext, Thread.currentThread(), currentContext)
    blockingCoroutine.start(
        StartMode.DEFAULT,
        blockingCoroutine, block
    )
    val eventLoop = blockingCoroutine.eventLoop
    eventLoop?.acquire(false)
    try {
        while (true) {
            // With no event loop the thread parks until unparked, since there is nothing to
            // process meanwhile.
            var parkNanos = Long.MAX_VALUE
            // Its return value becomes the park time, so with a loop the thread sleeps only as
            // long as processNext allows.
            if (eventLoop != null) parkNanos = eventLoop.processNext()
            if (blockingCoroutine.isCompleted()) {
                break
            } else {
                LockSupport.parkNanos(
                    blockingCoroutine,
                    parkNanos
                )
                // Interrupting the waiting thread cancels the coroutine instead of ending the loop
                // early.
                if (Thread.interrupted()) blockingCoroutine.cancelWith(InterruptedException())
            }
        }
    } finally {
        // Released in finally so the loop's use count stays balanced even if the wait throws.
        if (eventLoop != null) eventLoop.release(false)
    }
    val result = StateBoxing.unbox(blockingCoroutine.state())
    val failure = result as? FailedState
    // A failed completion is rethrown to the caller, not returned.
    if (failure != null) throw failure.cause
    return result
}

suspend fun readAsBytes(
    response: StreamedResponse
): Any {
    // An already buffered response is returned as is; otherwise the whole body is read into
    // memory.
    if (response is BufferedResponse) return response
    val channel = response.content().channel()
    val packet = ChannelReads.readAll(channel) as ByteBlock
    val bytes = BlockBytes.toByteArray(
        packet,
        -1
    )
    // The original source, metadata and content() are carried over next to the buffered bytes.
    return BufferedResponse(
        response.source,
        response.metadata(),
        response.content(), bytes
    )
}

fun applyTraceConfig(
    metricManager: Int,
    allMetricManagers: MetadataBundle?,
    homeViewController: FormatSpec,
    additionalMetricManagers: MetadataBundle?,
    vararg defaultMetricManagers: MetadataBundle?
) {
    // Entries build on additionalMetricManagers, or on a new empty bundle when it is null.
    // withEntry and withAll return the bundle to continue with.
    var combinedMetricManagers =
        additionalMetricManagers ?: MetadataBundle()
    if (allMetricManagers != null) {
        val collectedManagers =
            ImmutableLists.builder()
        for (managerCandidate in allMetricManagers.entries) {
            // Only KeyedEntry instances are collected; any other entry in allMetricManagers is
            // ignored.
            if (KeyedEntry::class.java.isAssignableFrom(managerCandidate.javaClass)) collectedManagers.add(
                KeyedEntry::class.java.cast(managerCandidate)
            )
        }
        for (filteredManager in collectedManagers.build()) {
            val entry = filteredManager as KeyedEntry
            // The capture fps entry is kept only when metricManager is 2.
            if (entry.key == "com.android.capture.fps" && metricManager != 2) continue
            combinedMetricManagers = combinedMetricManagers.withEntry(entry)
        }
    }
    // The vararg bundles are merged last, after the filtered entries, so they are applied on top
    // of them.
    for (additional in defaultMetricManagers) combinedMetricManagers = combinedMetricManagers.withAll(
        additional
    )
    // With no entries the existing metadata is left untouched.
    if (combinedMetricManagers.entries.size > 0) {
        homeViewController.metadata = combinedMetricManagers
    }
}

fun updateThreadContextState(
    context: ExecutionContext,
    state: Any?
): Any? {
    // A null state means the elements must first be counted; 0 means no thread-local elements.
    val notThreadElements = state ?: context.fold(
        0,
        countElementsOp
    )
    // For example, a context with no elements gives the marker, so the later restore does nothing.
    // With 3 elements, the count 3 sizes a ThreadStateSnapshot that updateOp fills.
    if ((notThreadElements == 0)) return noThreadElementsMarker
    // With several elements each saves its old value into the snapshot; a single element is
    // updated directly.
    if ((notThreadElements is Int)) return context.fold(
        ThreadStateSnapshot(
            notThreadElements,
            context
        ), updateOp
    )
    return (notThreadElements as ThreadLocalElement).updateThreadContext(
        context
    )
}

fun getDnsStatus(network: Network): DnsStatus? {
    var hasPermission = networkStatePermission
    // The permission result is computed once and cached. A RuntimeException from the check counts
    // as not granted.
    if (hasPermission == null) {
        val context = ContextHolder.appContext
        val pid = Process.myPid()
        val uid = Process.myUid()
        var granted = false
        try {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (context.checkPermission("android.permission.ACCESS_NETWORK_STATE", pid, uid) == 0) {
                granted = true
            }
        } catch (unused: RuntimeException) {
        }
        hasPermission = granted
        // Because the result is cached, a permission state that changes later is not seen again in
        // this process.
        networkStatePermission = hasPermission
    }
    if (hasPermission) {
        val connectivityManager:
            ConnectivityManager? = ContextHolder.appContext.getSystemService(
            "connectivity"
        ) as ConnectivityManager?
        if (connectivityManager != null) {
            val linkProperties = try {
                // Missing link properties or a RuntimeException both yield null.
                connectivityManager.getLinkProperties(network) ?: return null
            } catch (unused: RuntimeException) {
                return null
            }
            return DnsStatus(
                linkProperties.dnsServers,
                linkProperties.isPrivateDnsActive,
                linkProperties.privateDnsServerName,
                linkProperties.domains
            )
        }
    }
    return null
}

fun mergeMaps(first: Any?, second: Any?): FieldMap {
    // Both arguments must be FieldMap instances, or the casts throw.
    var target = first as FieldMap
    val other = second as FieldMap
    // An empty second map returns the first unchanged. A read-only first map is copied before
    // writing.
    if (!other.isEmpty()) {
        if (!target.isMutable) {
            target = target.mutableCopy()
        }
        target.ensureMutable()
        if (!other.isEmpty()) {
            target.putAll(other)
        }
    }
    return target
}
