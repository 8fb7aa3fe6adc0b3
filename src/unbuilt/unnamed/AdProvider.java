/*
 * Declares what an ad source offers: creating an ad as a PendingResult, with or without a context,
 * inside a given view or as an HTML overlay, plus reporting an ad id and taking touches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface AdProvider {

  PendingResult createAd();

  PendingResult createAd(Context context);

  PendingResult createAdInView(Context context, String adUnitId, View nativeAdView, Activity activity);

  PendingResult createAdOverlay(Context context, String adHtml, View view, Activity activity);

  String getAdId();

  void onTouch(MotionEvent event);
}
