/*
 * Combines the stored string pair with the pin and anchor of a fetched OTP response into a cast
 * OTP, keeping the pair's order.
 */
package chromecast

import android.util.Pair

import com.alletec.doris.chromecast.auth.CastOtp
import com.alletec.doris.sdk.playback.internal.HttpResponse

import io.reactivex.rxjava3.functions.Function

internal class CastOtpMapper(private val pair: Pair<String, String>): Function<HttpResponse.Otp, CastOtp> {
  override fun apply(otp: HttpResponse.Otp): CastOtp {
    return CastOtp(pair.first, pair.second, otp.pin, otp.anchor)
  }
}
