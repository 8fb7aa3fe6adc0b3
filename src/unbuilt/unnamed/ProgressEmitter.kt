/*
 * Collects values in one of two modes chosen by kind. Kind 0 drives a font download progress
 * dialog from ProgressEvent values. Any other kind unwraps a StepResult, emitting its payload to a
 * wrapped collector or rethrowing its cause. The constructor's state is cast for each mode, so it
 * must be an EmitTarget for kind 0 and a FlowCollector otherwise.
 */
package unnamed

import android.graphics.Typeface
import kotlinx.coroutines.flow.FlowCollector

class ProgressEmitter(
    private val state: Any?,
    private val kind: Byte,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            // Updates the font download dialog from a progress event.
            0.toByte() -> {
                val event = value as ProgressEvent
                val target = state as EmitTarget
                // On completion the typeface is loaded from the downloaded path, that font's row
                // in the list is refreshed and the dialog is closed.
                if (event is DoneEvent) {
                    val activityTarget = target.target as ActivityTarget
                    val font = target.fontInfo
                    val activity = activityTarget.activity
                    val position = activityTarget.position
                    val path = font.path
                    // A null path leaves the font's typeface as it was, but the row is still
                    // refreshed and the dialog still closes.
                    if (path != null) {
                        val typeface = Typeface.createFromFile(path)
                        font.typeface = typeface
                    }
                    val binding = activity.binding
                    val content = binding.content
                    val fontList = content.fontList
                    fontList.refreshItem(position)
                    val progress = target.progressDialog
                    val dialog = progress.dialog
                    dialog.dismiss()
                } else if (event is MessageEvent) {
                    val progress = target.progressDialog
                    val message = event.message
                    val messageView = progress.messageView
                    messageView.setText(message)
                    val latest = target.progressDialog
                    val progressBar = latest.progressBar
                    progressBar.setProgress(0, true)
                } else if (event is UploadProgress) {
                    val sent = event.bytesSentTotal
                    val total = event.contentLength
                    val progress = target.progressDialog
                    val messageView = progress.messageView
                    val text = EmitTarget.formatBytes(sent) + " / " + EmitTarget.formatBytes(total)
                    messageView.setText(text)
                    // The text is always updated, but the bar moves only when the content length
                    // is known.
                    if (total != null) {
                        val latest = target.progressDialog
                        val progressBar = latest.progressBar
                        // Multiplying by 1.0f makes the division floating-point, and toInt then
                        // truncates. For example, 512 of 2048 bytes gives 51200.0 / 2048 = 25.0,
                        // so the bar shows 25.
                        val scaled = 100L * sent * 1.0f
                        val ratio = scaled / total
                        val percent = ratio.toInt()
                        progressBar.setProgress(percent, true)
                    }
                } else {
                    // Any event type other than these three is rejected.
                    throw NoWhenBranchMatchedException()
                }
            }
            // Unwraps a stored state and forwards its data to the downstream collector.
            else -> {
                val collector = state as FlowCollector<Any?>
                val result = value as StepResult
                // Failure and Cancelled both rethrow their stored cause, so the exception reaches
                // whoever called emit.
                if (result is Failure) {
                    val cause = result.cause
                    throw cause
                } else if (result is Cancelled) {
                    val cause = result.cause
                    throw cause
                } else if (result is Success) {
                    val data = result.value
                    collector.emit(data)
                } else if (result is EmptyFactory) {
                    // An EmptyFactory result is treated as an internal error, and error throws
                    // IllegalStateException.
                    error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
