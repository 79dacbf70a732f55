package resolver.pipeline

import android.util.Pair
import com.alletec.doris.sourceresolver.ResolvableSource
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Resolves a PAL SDK nonce for the source using an authentication token.
 */
class AuthTokenNonceResolver(
    val resolver: SourceResolverImpl,
    val source: ResolvableSource
) : Function<String, Observable<Pair<String, String?>>> {
    /**
     * The nonce request is left entirely to resolvePalSdkNonce, and the Single it returns is
     * passed on as is.
     */
    override fun apply(authToken: String): Observable<Pair<String, String?>> {
        return resolver.resolvePalSdkNonce(source, authToken)
    }
}
