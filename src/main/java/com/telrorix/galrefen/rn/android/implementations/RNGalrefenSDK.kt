/*
 * React Native bridge module that builds and holds one GalrefenSdk, relays auth token requests and
 * replies between JavaScript and the SDK, and creates player managers for views. setup runs on the
 * main scope, binds the auth callbacks to output, and rebuilds the SDK when none exists, when its
 * context is no longer a live Activity, or when the content language changes. Every rebuild first
 * releases the players it still tracks. createPlayerManager and resolveSettings share a mutex, so
 * they run one at a time against whichever SDK is current, and each turns a callback result into a
 * suspend return.
 */
package com.telrorix.galrefen.rn.android.implementations

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.telrorix.galrefen.rn.android.AuthManagerWrapperRN
import com.telrorix.galrefen.rn.android.RNGalrefenAuthManager
import com.telrorix.galrefen.rn.android.generated.RNServiceContainer
import com.telrorix.galrefen.rn.android.generated.modules.RNGalrefenSDKInput
import com.telrorix.galrefen.rn.android.generated.modules.RNGalrefenSDKOutput
import com.telrorix.galrefen.rn.android.generated.types.RNApiConfig
import com.telrorix.galrefen.rn.android.generated.types.RNEnvironment
import com.telrorix.galrefen.rn.android.generated.types.RNPlayerConfig
import com.telrorix.galrefen.rn.android.generated.types.RNTokenRequestData
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.sdk.playback.ApiConfig
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.GalrefenSdk
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UiConfig
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.settings.PlayerSettings
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RNGalrefenSDK(
    private val reactApplicationContext: ReactApplicationContext,
    private val serviceContainer: RNServiceContainer,
    private val output: RNGalrefenSDKOutput,
) : RNGalrefenSDKInput {

    /**
     * Held only by createPlayerManager and resolveSettings; setup does not take it.
     */
    private val lock = Mutex()
    /**
     * Context the current SDK was built with, checked by isNeedRecreateGalrefenSdk on the next
     * setup.
     */
    private var galrefenSdkContext: Context? = null
    private var galrefenSdk: GalrefenSdk? = null
    /**
     * MainScope runs on the main dispatcher, so the state changes in setup happen on the main
     * thread.
     */
    private val mainScope = MainScope() + CoroutineName("RNGalrefenSDK")

    private val authManager: RNGalrefenAuthManager = AuthManagerWrapperRN(reactApplicationContext)

    /**
     * Reads through to the current SDK on each access, so it is null before setup and follows any
     * rebuild.
     */
    val apiConfig: ApiConfig?
        get() = galrefenSdk?.config?.apiConfig
    /**
     * Weak references so that tracking does not keep players alive; cleared entries are pruned in
     * createPlayerManager.
     */
    private val playerManagers = mutableListOf<WeakReference<PlayerManager>>()

    init {
        // Lets other modules fetch this instance from the container.
        serviceContainer.registerSingleton(RNGalrefenSDK::class.java) { this }
    }

    @ReactMethod
    override fun setup(data: RNApiConfig) {
        // The block is dispatched, so setup returns before it runs, and a createPlayerManager call
        // made just after may still see no SDK and return null.
        mainScope.launch {
            // Rebound on every setup; each request from the SDK goes to JavaScript through output,
            // and the answers come back through the send methods below.
            authManager.onGetAuthTokenRequest = { output.onGetAuthToken(it) }
            authManager.onGetRefreshTokenRequest = { output.onGetRefreshToken(it) }
            authManager.onRefreshAuthTokenRequest = { output.onRefreshAuthToken(it) }

            if (galrefenSdk == null || isNeedRecreateGalrefenSdk()) {
                // Prefers the current Activity; falls back to the application context, which
                // isNeedRecreateGalrefenSdk treats as stale, so the next setup rebuilds again.
                val context = reactApplicationContext.currentActivity ?: reactApplicationContext
                // Players built on the old SDK are released before it is replaced.
                playerManagers.forEach { it.get()?.release() }
                playerManagers.clear()
                galrefenSdkContext = context
                galrefenSdk = createSdk(context, data)
                // The settings result is discarded, and any exception is swallowed so that setup
                // still completes.
                runCatching { resolveSettings() }
            } else if (data.contentLanguageCode != apiConfig?.contentLanguageCode) {
                // Players created with the old content language are no longer valid
                playerManagers.forEach { it.get()?.release() }
                playerManagers.clear()
                // Reuses the stored context, or the application context if none was stored.
                galrefenSdk = createSdk(galrefenSdkContext ?: reactApplicationContext, data)
            }
        }
    }

    private fun isNeedRecreateGalrefenSdk(): Boolean {
        // True when the stored context is null or not an Activity. For example, after setup fell
        // back to the application context, the cast fails and the next setup rebuilds.
        val activity = galrefenSdkContext as? Activity ?: return true
        return activity.isFinishing || activity.isDestroyed
    }

    /**
     * Only adsMacroHeaders is changed; a null config or null headers keep the old value, and
     * before setup this does nothing.
     */
    fun updateApiConfig(playerConfig: RNPlayerConfig?) {
        playerConfig?.let { config ->
            apiConfig?.apply {
                adsMacroHeaders = config.adsMacroHeaders ?: adsMacroHeaders
            }
        }
    }

    /**
     * Returns null without an SDK; otherwise it suspends until PlayerManagerResult resumes the
     * continuation passed as config.
     */
    @Throws(GalrefenSdkError::class)
    suspend fun createPlayerManager(
        playerConfig: RNPlayerConfig?,
        lifecycleOwner: LifecycleOwner,
        output: DorisOutput
    ): PlayerManager? = lock.withLock {
        val sdk = galrefenSdk ?: return@withLock null
        val playerManager = suspendCancellableCoroutine<PlayerManager> { config ->
            val muxMap = playerConfig?.muxConfig
                ?.takeIf { it.playerName != null && it.playerVersion != null }
                ?.let { muxData ->
                    HashMap<String, String>().apply {
                        // Both values were checked non-null above, so the map holds both keys, or
                        // muxMap is null.
                        muxData.playerName?.let { put("playerName", it) }
                        muxData.playerVersion?.let { put("playerVersion", it) }
                    }
                }
            // Defaults to false when the config or its toggles are absent.
            val isChromecastEnabled = playerConfig?.toggles?.isChromecastEnabled ?: false
            // This local shadows the playerConfig parameter inside the block.
            val playerConfig = PlayerConfig.Builder()
                .setChromecastEnabled(isChromecastEnabled)
                .setMuxConfig(muxMap)
                .build()
            // Takes layout direction from React Native's I18n state, so the player UI matches the
            // JavaScript layout.
            val uiConfig = UiConfig(isRTL = I18nUtil.getInstance().isRTL(reactApplicationContext))
            sdk.createPlayerManager(
                lifecycleOwner = lifecycleOwner,
                playerConfig = playerConfig,
                uiConfig = uiConfig,
                output = output,
                result = PlayerManagerResult(config),
            )
        }
        // Dead references are pruned before each add, so the list does not grow with released
        // players.
        playerManagers.removeAll { it.get() == null }
        playerManagers.add(WeakReference(playerManager))

        playerManager
    }

    @Throws(GalrefenSdkError::class)
    suspend fun resolveSettings(): PlayerSettings? = lock.withLock {
        // Null before setup has built an SDK.
        val sdk = galrefenSdk ?: return@withLock null

        suspendCancellableCoroutine<PlayerSettings> {
            sdk.resolveSettings(PlayerSettingsResult(it))
        }
    }

    /**
     * The same authManager is passed to every rebuild, so the callbacks bound in setup keep
     * working.
     */
    private fun createSdk(context: Context, data: RNApiConfig): GalrefenSdk {
        return GalrefenSdk(
            context = context,
            config = GalrefenSdkConfig.Builder()
                .setApiConfig(
                    (ApiConfig(
                        realm = data.realm,
                        env = data.environment.toEnv(),
                        apiKey = data.apiKey,
                        contentLanguageCode = data.contentLanguageCode,
                    ))
                )
                .setAuthManager(authManager)
                .build()
        )
    }

    /**
     * These three send methods pass the JavaScript reply unchanged to the auth manager.
     */
    @ReactMethod
    override fun sendAuthToken(data: RNTokenRequestData) {
        authManager.sendAuthToken(data)
    }

    @ReactMethod
    override fun sendRefreshToken(data: RNTokenRequestData) {
        authManager.sendRefreshToken(data)
    }

    @ReactMethod
    override fun sendRefreshedAuthToken(data: RNTokenRequestData) {
        authManager.sendRefreshedAuthToken(data)
    }

    private fun RNEnvironment.toEnv(): ApiConfig.Env {
        // The when is exhaustive with no else branch, so a new RNEnvironment value fails to
        // compile until it is mapped here.
        return when (this) {
            RNEnvironment.PRODUCTION -> ApiConfig.Env.PRODUCTION
            RNEnvironment.STAGING -> ApiConfig.Env.STAGING
            RNEnvironment.DEVELOPMENT -> ApiConfig.Env.DEVELOPMENT
        }
    }
}
