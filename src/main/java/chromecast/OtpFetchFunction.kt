/*
 * Fetches an OTP with the pair's second string plus the manager's realm and env, maps success into
 * a cast OTP carrying the whole pair, and on failure falls back to one built from the pair alone.
 */
package chromecast

import android.util.Pair

import com.alletec.doris.chromecast.auth.CastOtp
import com.galrefen.sdk.android.chromecast.CastAuthManagerImpl

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

internal class OtpFetchFunction(private val manager: CastAuthManagerImpl): Function<Pair<String, String>, Observable<CastOtp>> {
  override fun apply(tokens: Pair<String, String>): Observable<CastOtp> {
    return manager.playbackService.fetchOtp(tokens.second, manager.apiConfig.realm, manager.apiConfig.env)
      .map(CastOtpMapper(tokens))
      .onErrorResumeNext(CastOtpFallbackFunction(tokens))
  }
}
