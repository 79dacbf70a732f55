package resolver.pipeline

import android.util.Pair
import io.reactivex.rxjava3.functions.Function

/**
 * Pairs the captured auth token with a fetched PAL SDK nonce.
 */
class NoncePairer(val authToken: String) : Function<String, Pair<String, String?>> {
    /**
     * The token stays first and the nonce second, so the output matches resolvePalSdkNonce's
     * Pair<String, String>.
     */
    override fun apply(nonce: String): Pair<String, String?> = Pair(authToken, nonce)
}
