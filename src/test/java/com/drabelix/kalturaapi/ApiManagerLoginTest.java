/*
 * Sends two sign-ins through ApiManager to a backend started for each case. The matching password
 * must return status 0 with the account's site guid, and the wrong one must return status 1.
 */
package com.drabelix.kalturaapi;

import static org.junit.Assert.assertEquals;

import com.drabelix.kalturaapi.data.InitObj;
import com.drabelix.kalturaapi.data.request.LoginRequest;
import com.drabelix.kalturaapi.data.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.backend.BackendServer;

/**
 * The older backend's sign-in (RegisterActivity's login) through the gateway URL setting.
 */
public class ApiManagerLoginTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port for each case.
        backend = BackendServer.start(0);
        backend.pointClientsHere();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing both URL properties keeps later tests from being sent to this stopped server.
        System.clearProperty(BackendServer.CMS_URL_PROPERTY);
        System.clearProperty(BackendServer.KALTURA_URL_PROPERTY);
    }

    @Test
    public void loginAnswersTheUserOrAFailedStatus() throws Exception {
        // Built after the backend is pointed at, so its calls go to this case's server.
        ApiManager api = new ApiManager();

        LoginResponse good = api.login(new LoginRequest("bob@example.com", "secret2", new InitObj())).execute().body();
        LoginResponse bad = api.login(new LoginRequest("bob@example.com", "secret1", new InitObj())).execute().body();

        assertEquals(0, good.getLoginStatus());
        assertEquals("1002", good.getSiteGuid());
        assertEquals(1, bad.getLoginStatus());
    }
}
