/*
 * Loads one ad under a time limit and turns the outcome into a result object. loadWithTimeout
 * registers the loader, fills its request info with the unit id and format, prepares the fetcher,
 * and then runs the load task under a timeout read from a flag. Timeouts and load failures each
 * get a new slot and are published to the output channel before being wrapped in an Outcome.
 */
package dramerex

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.AdFetcher
import unnamed.BaseAdLoader
import unnamed.FontUtils
import unnamed.LoadResult
import unnamed.LoadTask
import unnamed.LoadTimeoutException
import unnamed.LoadedAd
import unnamed.Outcome
import unnamed.OutputChannel
import unnamed.RequestSink
import unnamed.SlotResult

class AdLoadController(
  adUnitId: String,
  adFormat: Int,
  val slotFactory: SlotFactory,
  val requestSink: RequestSink,
  val responseBuilder: ResponseBuilder,
  val requestLoader: RequestLoader,
  fetcher: AdFetcher,
  val flagStore: FlagStore,
  val outputChannel: OutputChannel,
) : BaseAdLoader(adUnitId, adFormat, requestLoader, fetcher) {

  suspend fun loadWithTimeout(): Any {
    LoaderRegistry.current().loader = loader
    val requestInfo = loader.requestInfo
    requestInfo.adUnitId = adUnitId
    requestInfo.adFormat = adFormat
    fetcher.prepare()

    val result: LoadResult
    try {
      // The limit is looked up in the flag store under this key, with five minutes passed as the
      // default.
      val loadTimeoutMs =
        flagStore.get(
          "gads:load_timeout:milliseconds",
          5.toDuration(DurationUnit.MINUTES),
          FlagParsers.duration
        ) as Duration

      result = FontUtils.withTimeout(loadTimeoutMs, LoadTask(this, null, 6))
    } catch (e: LoadTimeoutException) {
      // A timed-out load is reported as a failure with its own slot
      val slot = slotFactory.create()
      val failure = TimeoutFailure(e, 1)
      outputChannel.publish(failure, slot)
      return Outcome(SlotResult(failure, slot), 1)
    }

    // A failed load takes the same path as a timeout, a new slot plus a publish, while a success
    // is wrapped with the loaded ad and publishes nothing here.
    return when (result) {
      is LoadFailure -> {
        val slot = slotFactory.create()
        outputChannel.publish(result, slot)
        Outcome(SlotResult(result, slot), 1)
      }
      is LoadSuccess -> LoadedAdResult(result.value as LoadedAd, this, 0)
    }
  }
}
