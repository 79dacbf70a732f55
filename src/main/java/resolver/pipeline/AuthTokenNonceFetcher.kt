package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sourceresolver.ResolvableSource
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Fetches a PAL SDK nonce for the source using an authentication token.
 * Same body as [AuthTokenNonceResolver].
 */
class AuthTokenNonceFetcher(
    val resolver: SourceResolverImpl,
    val source: ResolvableSource
) : Function<String, Observable<Pair<String, String?>>> {
    /**
     * The token given to this call determines which nonce comes back. No caching happens here, so
     * every call requests a fresh nonce.
     */
    override fun apply(authToken: String): Observable<Pair<String, String?>> {
        return resolver.resolvePalSdkNonce(source, authToken)
    }
}
