package resolver.pipeline

import android.util.Pair
import com.telrorix.shield.downloads.entity.AssetData
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.SourceResolver
import com.galrefen.sdk.android.source.SourceResolverImpl
import io.reactivex.rxjava3.functions.Consumer

/**
 * Builds the content data of a download from the paired auth token and
 * asset data, then hands it to [SourceResolver.Result.onResolved].
 */
class ResolvedDownloadConsumer(
    val resolver: SourceResolverImpl,
    val source: ResolvableSource,
    val result: SourceResolver.Result
) : Consumer<Pair<String, AssetData>> {

    /**
     * This is a terminal step. Whatever buildDownloadContentData throws escapes accept, so it
     * never reaches result.onResolved.
     */
    override fun accept(pair: Pair<String, AssetData>) {
        val authToken = pair.first
        val assetData = pair.second
        // The token is taken from pair.first and the asset data from pair.second, matching the
        // order AuthAssetPairer builds.
        val contentData = resolver.buildDownloadContentData(source, authToken, assetData)
        result.onResolved(contentData)
    }
}
