package resolver.pipeline

import android.util.Pair
import com.telrorix.shield.downloads.entity.AssetData
import io.reactivex.rxjava3.functions.BiFunction

/**
 * Pairs an auth token with the asset data of a download, to be picked up
 * by [ResolvedDownloadConsumer].
 */
object AuthAssetPairer : BiFunction<String, AssetData, Pair<String, AssetData>> {
    /**
     * Order matters: the token goes first and the asset data second, which is the order
     * ResolvedDownloadConsumer reads them back in.
     */
    override fun apply(authToken: String, assetData: AssetData): Pair<String, AssetData> =
        Pair(authToken, assetData)
}
