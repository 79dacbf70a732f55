package com.drabelix.sentaiapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.cms.CMSDataResponse;
import com.drabelix.sentaiapi.data.session.AuthenticateRequest;
import com.drabelix.sentaiapi.data.session.AuthenticateResponse;
import com.drabelix.sentaiapi.data.session.GetGlobalSettingsResponse;
import com.drabelix.sentaiapi.data.session.GlobalSettingsRequest;
import com.drabelix.sentaiapi.data.session.InitDeviceResponse;
import com.drabelix.sentaiapi.data.session.Device;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.sentaiapi.data.session.VerifyPinRequest;

import java.net.CookieManager;
import java.net.CookiePolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * The client against the backend stand-in: the CMS answer gives the API base URL, the signed
 * start-up calls are accepted, and sign-in and PIN errors come back as the codes callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class SentaiBackendTest {
    private BackendServer backend;
    private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        backend.pointClientsHere();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(BackendServer.CMS_URL_PROPERTY);
        System.clearProperty(BackendServer.KALTURA_URL_PROPERTY);
    }

    private SentaiApiManager manager(SentaiSession session) {
        return new SentaiApiManager(RuntimeEnvironment.getApplication(), session, cookies, chain -> chain.proceed(chain.request()));
    }

    /** CMS, then ping, initDevice, initVisit and global settings on the session the CMS names. */
    private SentaiSession startSession() throws Exception {
        SentaiSession session = new SentaiSession();
        session.setApplicationId("android");
        CMSDataResponse cms = manager(session).cmsData().execute().body();
        session.setApiBaseUrl(cms.getAll().getApi().getSentai().getBaseUrl());
        assertEquals(backend.getBaseUrl() + "/api/v1/", session.getApiBaseUrl());

        assertEquals(0, manager(session).ping().execute().body().getCode());
        InitDeviceResponse device = manager(session).initDevice(new Device()).execute().body();
        assertEquals(0, device.getCode());
        session.setDeviceId(device.getData().getDeviceId());
        session.setVisitId(device.getData().getVisitId());
        assertEquals(0, manager(session).initVisit().execute().body().getCode());
        return session;
    }

    private AuthenticateResponse authenticate(SentaiSession session, String email, String password) throws Exception {
        AuthenticateRequest request = new AuthenticateRequest();
        request.setEmail(email);
        request.setPassword(password);
        return manager(session).authenticate(request).execute().body();
    }

    @Test
    public void startUpCallsAreSignedAndAnswered() throws Exception {
        SentaiSession session = startSession();
        GlobalSettingsRequest request = new GlobalSettingsRequest();
        GetGlobalSettingsResponse settings = manager(session).getGlobalSettings(request).execute().body();

        assertEquals(0, settings.getCode());
        assertNotNull(settings.getData().getGoogleCastReceiverAppId());
        assertEquals(Integer.valueOf(1), settings.getData().getSubtitleColors().get(0).getKey());
        assertTrue(settings.getData().getMenu().size() > 1);
    }

    @Test
    public void signInChecksPasswordAndProfilePin() throws Exception {
        SentaiSession session = startSession();

        Response unknown = authenticate(session, "nobody@example.com", "secret1");
        Response wrong = authenticate(session, "ann@example.com", "wrong");
        assertEquals(33, unknown.getCode());
        assertEquals(29, wrong.getCode());
        assertNotNull(wrong.getMessage());
        assertEquals(2, manager(session).getProfiles().execute().body().getCode());

        AuthenticateResponse good = authenticate(session, "ann@example.com", "secret1");
        assertEquals(0, good.getCode());
        assertEquals(1001, good.getData().getUser().getId());
        assertEquals(2, good.getData().getProfiles().size());
        assertEquals(0, manager(session).getProfiles().execute().body().getCode());

        session.setUserId(good.getData().getUser().getId());
        session.setProfileId(good.getData().getProfiles().get(1).getId());
        assertEquals(21, manager(session).verifyPin(pin("0000")).execute().body().getCode());
        assertEquals(0, manager(session).verifyPin(pin("1234")).execute().body().getCode());
    }

    private static VerifyPinRequest pin(String value) {
        VerifyPinRequest request = new VerifyPinRequest();
        request.setPin(value);
        return request;
    }
}
