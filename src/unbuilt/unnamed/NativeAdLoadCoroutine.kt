/*
 * Coroutine with one of two bodies, chosen by a variant byte. Variant 0 and every other value run
 * the same body: they launch variant 1 in a scope and, unless it yields false, report success
 * through loadCallback.onSuccess and register event and view listeners on the native ad. Variant 1
 * copies the ad's title, description, button text, advertiser name and media view into holder,
 * starts icon loading, and suspends until the information-icon path resumes it with a value read
 * as a Boolean. The resumed flag tells a first entry from a re-entry after suspension, so each
 * body's setup runs once.
 */
package unnamed

import dramerex.oz1
import android.os.Handler
import android.util.Log

/**
 * 広告データの読み込みをおこなうコルーチンです。
 */
class NativeAdLoadCoroutine(
    @JvmField val holder: LineNativeAdCallback,
    continuation: CoroutineContinuation?,
    @JvmField val variant: Byte
) : SuspendLambda(2, continuation), TwoArgFunction {

    // 一度中断してから再開されたかどうか
    @JvmField
    var resumed = false

    /**
     * value is ignored. Variants 0 and 1 keep their number; any other value becomes 2, which runs
     * the same body as 0.
     */
    override fun create(completion: CoroutineContinuation?, value: Any?): CoroutineContinuation {
        when (variant.toInt()) {
            0 -> return NativeAdLoadCoroutine(holder, completion, 0)
            1 -> return NativeAdLoadCoroutine(holder, completion, 1)
            else -> return NativeAdLoadCoroutine(holder, completion, 2)
        }
    }

    /**
     * A fresh instance is created for each start and stepped once with Unit.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val continuation = completion as CoroutineContinuation?
        when (variant.toInt()) {
            0 -> return (create(continuation, scope) as NativeAdLoadCoroutine).invokeSuspend(unit)
            1 -> return (create(continuation, scope) as NativeAdLoadCoroutine).invokeSuspend(unit)
            else -> return (create(continuation, scope) as NativeAdLoadCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Returning this marker tells the caller the coroutine paused; when it resumes,
        // invokeSuspend runs again with resumed true and the awaited value as result.
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = UnitValue.INSTANCE
        when (variant.toInt()) {
            0 -> {
                var outcome = result
                if (resumed) {
                    // On re-entry the result is the child's value, and throwOnFailure rethrows if
                    // it holds a failure.
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Set before launching the child, so a re-entry skips straight to the result
                    // check instead of relaunching.
                    resumed = true
                    // 広告情報の取得が終わるまで待つ
                    outcome = CoroutineScopes.runInScope(NativeAdLoadCoroutine(holder, null, 1), this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // false means variant 1 already reported the failure through onFailure, so nothing
                // more is done. Any other value, true included, goes on to report success.
                if (outcome == false) {
                    return unit
                }
                // Listeners are registered only after success has been reported.
                holder.adCallback = holder.loadCallback.onSuccess(holder) as oz1

                // 広告イベントのリスナーを登録
                val nativeAd = holder.nativeAd
                val listeners = nativeAd.listeners as ListenerRegistry
                listeners.eventListener.set(NativeAdEventListener(holder, nativeAd, 3))
                listeners.viewEventListener.set(NativeAdViewListener(holder, nativeAd, 1))
                return unit
            }
            1 -> {
                var outcome = result
                if (resumed) {
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)

                    // 広告のテキスト情報を取得
                    val titleAd = holder.nativeAd.currentAd()
                    // Each field calls currentAd() again; a null ad or a null field stores an
                    // empty string.
                    val title = if (titleAd != null) titleAd.content.title else null
                    val empty = ""
                    holder.headline = title ?: ""

                    val bodyAd = holder.nativeAd.currentAd()
                    val body = if (bodyAd != null) bodyAd.content.description else null
                    holder.body = body ?: ""

                    val buttonAd = holder.nativeAd.currentAd()
                    val buttonText = if (buttonAd != null) buttonAd.content.buttonText else null
                    holder.callToAction = buttonText ?: ""

                    // The cast throws ClassCastException if mediaView is of another type.
                    holder.mediaView = holder.nativeAd.mediaView as NativeMediaView

                    val advertiserAd = holder.nativeAd.currentAd()
                    val advertiser = if (advertiserAd != null) advertiserAd.content.advertiserName else null
                    holder.advertiser = advertiser ?: empty

                    holder.overrideImpressionRecording = true
                    holder.overrideClickHandling = true
                    // Set before suspending, so the re-entry goes straight to the Boolean check.
                    resumed = true

                    // The continuation wraps the intercepted form of this coroutine, so resuming
                    // it dispatches back into invokeSuspend.
                    val continuation = ResumableContinuation(1, ContinuationUtils.intercepted(this))
                    continuation.initCancellability()

                    // アイコン画像の読み込み
                    val iconNativeAd = holder.nativeAd
                    val iconCallback = HolderCallback(holder, 10)
                    val iconHandler: Handler = iconNativeAd.mainHandler
                    val iconAd = iconNativeAd.currentAd()
                    // No ad posts runnable case 0, an ad without an icon posts case 1, and
                    // otherwise the image loader fetches it. None of these paths resumes the
                    // coroutine.
                    if (iconAd == null) {
                        iconHandler.post(HolderCallbackRunnable(iconCallback, 0))
                    } else {
                        val icon = iconAd.content.iconImage
                        if (icon == null) {
                            iconHandler.post(HolderCallbackRunnable(iconCallback, 1))
                        } else {
                            iconAd.imageLoader.loadImage(icon, IconImageCallback(iconCallback))
                        }
                    }

                    // インフォメーションアイコンの読み込み。完了時にコルーチンを再開する
                    val infoNativeAd = holder.nativeAd
                    // The callback carries the continuation, so whichever of the three paths below
                    // runs is what resumes this coroutine.
                    val infoCallback = ResumeCallback(holder, continuation, 12)
                    val infoHandler: Handler = infoNativeAd.mainHandler
                    val infoAd = infoNativeAd.currentAd()
                    if (infoAd == null) {
                        infoHandler.post(ResumeCallbackRunnable(infoCallback, 0))
                    } else {
                        val infoIcon = infoAd.content.informationIcon
                        if (infoIcon == null) {
                            infoHandler.post(ResumeCallbackRunnable(infoCallback, 1))
                        } else {
                            infoAd.imageLoader.loadImage(infoIcon, InformationIconCallback(infoCallback))
                        }
                    }

                    // getResult gives the suspension marker unless the continuation was already
                    // resumed, in which case its value is used at once.
                    outcome = continuation.getResult()
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // On false, a MediationError with code 106 is logged and passed to onFailure, and
                // false is still returned so the variant 0 caller stops.
                if (!(outcome as Boolean)) {
                    val error = MediationError(
                        "Complete required data for Native ads was not received. Skipping Ad.",
                        106,
                        "com.five_corp.ad"
                    )
                    Log.w(LineNativeAdCallback.TAG, "Complete required data for Native ads was not received. Skipping Ad.")
                    holder.loadCallback.onFailure(error)
                }
                return outcome
            }
            else -> {
                // Same body as variant 0.
                var outcome = result
                if (resumed) {
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    resumed = true
                    // 広告情報の取得が終わるまで待つ
                    outcome = CoroutineScopes.runInScope(NativeAdLoadCoroutine(holder, null, 1), this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                if (outcome == false) {
                    return unit
                }
                holder.adCallback = holder.loadCallback.onSuccess(holder) as oz1

                // 広告イベントのリスナーを登録
                val nativeAd = holder.nativeAd
                val listeners = nativeAd.listeners as ListenerRegistry
                listeners.eventListener.set(NativeAdEventListener(holder, nativeAd, 3))
                listeners.viewEventListener.set(NativeAdViewListener(holder, nativeAd, 1))
                return unit
            }
        }
    }
}
