/*
 * OkHttp interceptor that reshapes a successful CMS configuration response. It parses the raw JSON
 * body and takes its android, smarttv and all sections. Gson maps those sections onto the CMS
 * model classes, which are then written back as a CMSDataResponse in a new JSON body. Code that
 * reads the response afterwards sees this rebuilt object, not the server's layout. Unsuccessful
 * responses pass through unchanged.
 */
package com.drabelix.kalturaapi.data.cms;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drabelix.kalturaapi.data.response.CMSDataResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiResponseInterceptor implements Interceptor {

    /**
     * Content type given to the rebuilt body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {

        CMSDataResponse dataResponse = new CMSDataResponse();
        Gson gson = new Gson();

        Request request = chain.request();
        // The request is forwarded unchanged, and only the response is reshaped.
        Response response = chain.proceed(request);
        ResponseBody body = response.body();

        // Non-2xx responses are returned before their body is read, so later handlers can still
        // read the error body.
        if (!response.isSuccessful()) {
            return response;
        }

        // string() consumes the body, so the response must be rebuilt with a fresh body
        // afterwards.
        JsonObject basicObject = new JsonParser().parse(body.string()).getAsJsonObject();

        JsonObject androidObject = basicObject.getAsJsonObject("android");
        JsonObject smartTVObject = basicObject.getAsJsonObject("smarttv");
        JsonObject allObject = basicObject.getAsJsonObject("all");
        JsonObject apiObject = allObject.getAsJsonObject("api");
        JsonObject applicationObject = allObject.getAsJsonObject("application");
        JsonObject featuresObject = allObject.getAsJsonObject("features");
        JsonObject accountsObject = featuresObject.getAsJsonObject("accounts");

        CMSAndroidData android = gson.fromJson(androidObject, CMSAndroidData.class);
        CMSSmartTVData smarttv = gson.fromJson(smartTVObject, CMSSmartTVData.class);
        CMSApiData api = gson.fromJson(apiObject, CMSApiData.class);
        CMSApplicationData application = gson.fromJson(applicationObject, CMSApplicationData.class);
        // features is built by hand rather than by Gson, so only accounts, the splash screen and
        // the promo flag get set. Its other boolean fields stay false.
        CMSFeaturesData features = new CMSFeaturesData();
        CMSAccountsFeature accounts = gson.fromJson(accountsObject, CMSAccountsFeature.class);
        CMSAllData all = new CMSAllData();

        all.setApi(api);
        all.setApplication(application);
        all.setFeatures(features);
        // all already holds a reference to features, so filling features after setFeatures still
        // shows up in all.
        features.setAccounts(accounts);

        // "promo_splashscreen" is either a plain boolean or a full splash screen object
        boolean promoFlag = false;
        CMSPromoSplashScreen splashScreen = null;

        // Example: "promo_splashscreen": true sets the flag from the primitive. An object value is
        // parsed into CMSPromoSplashScreen and forces the flag to true, whatever that object's own
        // enabled field says.
        if(!featuresObject.has("promo_splashscreen")) {
            promoFlag = false;
        } else if(featuresObject.get("promo_splashscreen").isJsonPrimitive()) {
            promoFlag = featuresObject.getAsJsonPrimitive("promo_splashscreen").getAsBoolean();
        } else {
            JsonObject splashScreenObject = featuresObject.getAsJsonObject("promo_splashscreen");
            splashScreen = gson.fromJson(splashScreenObject, CMSPromoSplashScreen.class);
        }

        if(splashScreen!=null) {
            promoFlag = true;
            features.setSplashScreen(splashScreen);
        }

        features.setPromo_splashscreen(promoFlag);

        dataResponse.setAndroid(android);
        dataResponse.setSmarttv(smarttv);
        dataResponse.setAll(all);

        // The rebuilt JSON uses the model classes' field names, so server keys that no model class
        // declares are dropped.
        String json = gson.toJson(dataResponse);

        // newBuilder keeps the original status, headers and request, and only the body is
        // replaced.
        Response newResponse = response.newBuilder()
                .body(ResponseBody.create(JSON, json))
                .build();

        return newResponse;

    }

}
