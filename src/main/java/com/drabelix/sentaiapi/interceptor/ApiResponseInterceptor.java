/*
 * Rewrites the JSON body of each successful OkHttp response into the CMSDataResponse layout. It
 * splits out the top-level "android", "smarttv" and "all" objects and reads each piece with Gson.
 * It then nests api, application and a features object built here under the all-data object. The
 * "promo_splashscreen" entry becomes a boolean flag plus an optional splash screen object.
 */
package com.drabelix.sentaiapi.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drabelix.sentaiapi.data.cms.CMSAccountsFeature;
import com.drabelix.sentaiapi.data.cms.CMSAllData;
import com.drabelix.sentaiapi.data.cms.CMSAndroidData;
import com.drabelix.sentaiapi.data.cms.CMSApiData;
import com.drabelix.sentaiapi.data.cms.CMSApplicationData;
import com.drabelix.sentaiapi.data.cms.CMSDataResponse;
import com.drabelix.sentaiapi.data.cms.CMSFeaturesData;
import com.drabelix.sentaiapi.data.cms.CMSPromoSplashScreen;
import com.drabelix.sentaiapi.data.cms.CMSSmartTVData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("ConstantConditions")
public class ApiResponseInterceptor implements Interceptor {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Rewrites every successful response body into the CMSDataResponse shape, so this must only
     * see the CMS config endpoint; a body that is not a JSON object throws here.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        CMSDataResponse cmsDataResponse = new CMSDataResponse();

        Gson gson = new Gson();
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // Error responses are returned before their body is read, so the caller can still consume
        // it.
        if (!response.isSuccessful()) {
            return response;
        }
        // string() consumes and closes the body, so after this the response can only be returned
        // with a new body.
        String responseString = responseBody.string();

        JsonParser jsonParser = new JsonParser();
        JsonObject jobjFull = jsonParser.parse(responseString).getAsJsonObject();

        // A missing key gives null here. Gson turns a null android or smarttv object into a null
        // field, but a missing "all" or "features" makes the lookups below throw
        // NullPointerException.
        JsonObject androidJson = jobjFull.getAsJsonObject("android");
        JsonObject smarttvJson = jobjFull.getAsJsonObject("smarttv");
        JsonObject allJson = jobjFull.getAsJsonObject("all");
        JsonObject apiJson = allJson.getAsJsonObject("api");
        JsonObject applicationJson = allJson.getAsJsonObject("application");
        JsonObject featuresJson = allJson.getAsJsonObject("features");
        JsonObject accountJson = featuresJson.getAsJsonObject("accounts");

        CMSAndroidData androidObject = gson.fromJson(androidJson, CMSAndroidData.class);
        CMSSmartTVData smartTVObject = gson.fromJson(smarttvJson, CMSSmartTVData.class);

        CMSApiData apiObject = gson.fromJson(apiJson, CMSApiData.class);
        CMSApplicationData applicationObject = gson.fromJson(applicationJson, CMSApplicationData.class);
        // Built empty rather than read from featuresJson; only "accounts" and the promo splash
        // screen data are copied into it below.
        CMSFeaturesData featuresObject = new CMSFeaturesData();
        CMSAccountsFeature accountsObject = gson.fromJson(accountJson, CMSAccountsFeature.class);

        // all (everything included)
        CMSAllData allObject = new CMSAllData();

        allObject.setApi(apiObject);
        allObject.setApplication(applicationObject);
        // The features object is attached before its fields are set; this works because the same
        // instance is changed before serialization.
        allObject.setFeatures(featuresObject);

        featuresObject.setAccounts(accountsObject);

        CMSPromoSplashScreen cmsPromoSplashScreenObject;

        boolean promo_splashscreen = false;

        // "promo_splashscreen" is either a plain boolean or a splash screen object
        JsonElement promoSplashScreenJson = featuresJson.get("promo_splashscreen");
        // A missing "promo_splashscreen" key gives null here and leaves the flag off.
        if (promoSplashScreenJson == null) {
            cmsPromoSplashScreenObject = null;
        } else if (promoSplashScreenJson.isJsonPrimitive()) {
            // getAsBoolean parses a non-boolean primitive as text, so "TRUE" gives true while the
            // number 1 gives false.
            promo_splashscreen = featuresJson.getAsJsonPrimitive("promo_splashscreen").getAsBoolean();
            cmsPromoSplashScreenObject = null;
        } else {
            cmsPromoSplashScreenObject = gson.fromJson(featuresJson.getAsJsonObject("promo_splashscreen"), CMSPromoSplashScreen.class);
        }

        // An object such as {} also turns the flag on, together with an empty splash screen, while
        // a primitive false leaves the flag off and sets no splash screen.
        if (cmsPromoSplashScreenObject != null) {
            featuresObject.setSplashScreen(cmsPromoSplashScreenObject);
            promo_splashscreen = true;
        }

        featuresObject.setPromo_splashscreen(promo_splashscreen);

        cmsDataResponse.setAndroid(androidObject);
        cmsDataResponse.setSmarttv(smartTVObject);
        cmsDataResponse.setAll(allObject);

        // Written with a default Gson, so null fields are omitted and the downstream converter
        // sees CMSDataResponse's field mapping.
        String jsonOut = gson.toJson(cmsDataResponse);

        // newBuilder keeps the original status and headers and swaps only the body.
        return response.newBuilder()
                .body(ResponseBody.create(JSON, jsonOut))
                .build();
    }
}
