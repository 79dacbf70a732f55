/*
 * On any error, emits a cast OTP built from the two stored strings alone, so the stream continues
 * instead of failing.
 */
package chromecast

import android.util.Pair

import com.alletec.doris.chromecast.auth.CastOtp

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class CastOtpFallbackFunction(private val pair: Pair<String, String>): Function<Throwable, Observable<CastOtp>> {
  override fun apply(error: Throwable): Observable<CastOtp> {
    return Observable.just(CastOtp(pair.first, pair.second))
  }
}
