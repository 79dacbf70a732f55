/*
 * Drives the RNDiceShield module as JS calls it, against the platform server, through one
 * download's life: added while paused, resumed, downloaded, checked, removed, then renewal refused
 * for two ids. Each call goes through settle, which pumps the main looper and feeds the service
 * intents the module starts to a single DownloadService until the promise settles. Progress is
 * read from the events ShadowCxxCallbackImpl records. Realm runs in memory through the realm
 * shadows, and setUp marks the active network validated.
 */
package com.telrorix.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.bridge.CxxCallbackImpl;
import com.facebook.react.bridge.ReadableArray;
import com.telrorix.host.HostObjects;
import com.telrorix.host.HostPromise;
import com.telrorix.host.HostReactContext;
import com.telrorix.host.ShadowArguments;
import com.telrorix.host.ShadowCxxCallbackImpl;
import com.telrorix.host.ShadowHybridData;
import com.telrorix.host.realm.ShadowBaseRealm;
import com.telrorix.host.realm.ShadowRealm;
import com.telrorix.host.realm.ShadowRealmCollection;
import com.telrorix.host.realm.ShadowRealmConfigurationBuilder;
import com.telrorix.host.realm.ShadowRealmQuery;
import com.telrorix.host.realm.ShadowRealmResults;
import com.telrorix.shield.downloads.DownloadProviderImpl;
import com.telrorix.shield.downloads.DownloadService;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.drm.entity.ActionToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.core.Observable;
import stubs.platform.PlatformStandIn;

/** R21: offline downloads, driven as JS drives RNDiceShield, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowArguments.class, ShadowCxxCallbackImpl.class, ShadowHybridData.class, ShadowRealm.class, ShadowBaseRealm.class,
        ShadowRealmConfigurationBuilder.class, ShadowRealmQuery.class, ShadowRealmResults.class, ShadowRealmCollection.class},
        instrumentedPackages = {"com.facebook.react.bridge", "com.facebook.jni", "io.realm"})
public class RNDiceShieldPackageTest {

    private PlatformStandIn platform;
    private Application app;
    // Built from the first started-service intent and reused for all later ones, so the service
    // keeps its state across commands as one running service would.
    private ServiceController<DownloadService> service;
    // Counted up for each onStartCommand call, so every command gets a new start id, as the system
    // gives.
    private int startId;

    @Before
    public void setUp() throws Exception {
        platform = new PlatformStandIn(0);
        app = RuntimeEnvironment.getApplication();
        // The device is online: its active network has validated internet access.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void addPauseResumeRemoveAndAccessCheck() {
        RNDiceShieldModule module = (RNDiceShieldModule) new RNDiceShieldPackage()
                .createNativeModules(new HostReactContext(app)).get(0);
        // The module emits events through this field. A CxxCallbackImpl backed by
        // ShadowCxxCallbackImpl records each emission in EMITTED, which emitted() then searches.
        ReflectionHelpers.setField(module, "mEventEmitterCallback", HostObjects.allocate(CxxCallbackImpl.class));
        module.setup(platform.base(), "realm", "api-key", "device-1", null);
        // signIn returns an array; its first element is used as the token.
        module.setToken(platform.signIn("basic")[0]);
        module.startDownloadsNotifications();

        // Added while all downloads are paused: stored and queued, reported as PAUSED.
        settle(p -> module.pauseAllDownloads(p));
        HostPromise added = settle(p -> module.addDownload("1001", "Film", "HIGH", "eng", null, "{}", null,
                null, null, null, null, true, p));
        assertNull(added.code);
        // Payloads are searched as text, so the id and the state must appear in the same event; a
        // PAUSED event for another id wouldn't count.
        until(() -> emitted("\"id\":\"1001\"", "\"PAUSED\""));

        // A paused item stays put when the rest resume, and downloads once resumed itself.
        settle(p -> module.pauseDownload("1001", p));
        settle(p -> module.resumeAllDownloads(p));
        settle(p -> module.resumeDownload("1001", p));
        until(() -> emitted("\"id\":\"1001\"", "\"DOWNLOADED\""));
        // EMITTED keeps every event, so a DOWNLOADING event emitted at any point before DOWNLOADED
        // satisfies this.
        assertTrue(emitted("\"DOWNLOADING\""));

        // The access check gives the stored download its periods.
        HostPromise download = settle(p -> module.getDownload("1001", true, p));
        assertTrue(String.valueOf(download.value), String.valueOf(download.value).contains("\"periodNoWatch\":\"P30D\""));

        HostPromise removed = settle(p -> module.removeDownload("1001", p));
        assertNull(removed.code);
        // The platform's tracked list must hold this entry, showing that the removal reached the
        // server.
        assertTrue(platform.tracked().contains("dl-1001-1 DELETED"));
        assertTrue(emitted("\"id\":\"1001\"", "\"NOT_DOWNLOADED\""));
        HostPromise all = settle(p -> module.getAllDownloads(false, p));
        // After the removal, getAllDownloads resolves with an empty ReadableArray.
        assertEquals(0, ((ReadableArray) all.value).size());

        // Renewal is checked first: a denied or unknown item is refused with -108.
        for (String vodId : new String[] {"1003", "9999"}) {
            // Calls the provider directly for each id, with an action token that points at the
            // server's licence address.
            Observable<?> renewal = DownloadProviderImpl.getInstance(app).renewLicense(new AssetSpec(vodId,
                    platform.base() + "/dash/" + vodId + "/manifest.mpd",
                    new ActionToken(vodId, "url", platform.base() + "/licence", "jwt", "widevine")));
            // A failure goes to p.reject with the throwable; the code on that error is checked
            // next.
            HostPromise refused = settle(p -> renewal.subscribe(p::resolve, e -> p.reject("x", e)));
            assertEquals("-108", ((com.telrorix.shield.downloads.entity.DiceShieldError) refused.error).getCode());
        }
    }

    // A JS-style call that takes the promise it must settle.
    private interface Call {
        void run(HostPromise promise);
    }

    /** Calls as JS would, then runs the main looper and the started download service until the promise settles. */
    private HostPromise settle(Call call) {
        HostPromise promise = new HostPromise();
        // The call may settle the promise at once or only after the looper and the service have
        // run; until covers both cases.
        call.run(promise);
        until(() -> promise.settled);
        return promise;
    }

    // True when one recorded event's payload, as text, holds every part; parts spread over
    // different events don't match.
    private static boolean emitted(String... parts) {
        for (Object[] event : ShadowCxxCallbackImpl.EMITTED) {
            // Index 1 is the payload and index 0 is the event name, in the order
            // ShadowCxxCallbackImpl records them.
            String text = String.valueOf(event[1]);
            boolean all = true;
            for (String part : parts) {
                all &= text.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The Android system's part: the main looper and the service intents the provider sends. */
    private void until(BooleanSupplier done) {
        // The 20-second deadline is checked on every pass; the assertion fails the test once it is
        // past.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Intent intent;
            // Drains every intent started since the last pass before the looper idles, so a
            // command and the main-thread work it posts run in the same pass.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (service == null) {
                    service = Robolectric.buildService(DownloadService.class, intent).create();
                }
                service.get().onStartCommand(intent, 0, ++startId);
            }
            // Runs every task queued on the main looper so far.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets work on other threads move on before the condition is checked
                // again.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
