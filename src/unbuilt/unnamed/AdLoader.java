/*
 * An ads component whose loadAd takes a request and a continuation and returns an Object.
 */
package unnamed;

public interface AdLoader extends AdsComponent {

   Object loadAd(dramerex.k84 request, ResumedContinuation continuation);
}
