/*
 * Sets up the whole app once at process start. onCreate builds the seven databases, the dependency
 * component, both API clients, the template colors and the analytics manager with its launch
 * event, and finally the shared color palette. Later code reads these through the getters, while
 * the menu and settings stay null until other code passes them to setMenu and setSettings. The
 * order in onCreate matters because setStyling reads the colors and initSmartApi uses smartApi, so
 * both must be assigned first.
 */
package com.drabelix.hidive.global.di;

import android.graphics.Color;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.Tracker;
import com.drabelix.hidive.global.analytics.ga.GAAnalyticsManager;
import com.drabelix.hidive.global.analytics.ga.GAEventFactory;
import com.drabelix.hidive.global.api.ApiCallback;
import com.drabelix.hidive.global.api.NewSmartApi;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.kalturaTvinci.SmartApiKaltura;
import com.drabelix.hidive.global.api.sentai.NewSentaiApi;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.util.Flavor;
import com.drabelix.hidive.global.util.persistence.database.InitObjDatabase;
import com.drabelix.hidive.global.util.persistence.database.MediaDatabase;
import com.drabelix.hidive.global.util.persistence.database.PreferencesDatabase;
import com.drabelix.hidive.global.util.persistence.database.SearchDatabase;
import com.drabelix.hidive.global.util.persistence.database.SessionDatabase;
import com.drabelix.hidive.global.util.persistence.database.SmartWatchlistDatabase;
import com.drabelix.hidive.global.util.persistence.database.UserDatabase;
import com.drabelix.hidive.settings.model.Settings;
import com.drabelix.kalturaapi.data.response.CMSDataResponse;
import com.drabelix.kalturaapi.data.response.ConfigResponse;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.List;

/**
 * Primary class for the application. Entry point for dependency injection.
 */
public class DaggerApplication extends MultiDexApplication {

    private GAAnalyticsManager analyticsManager;
    private RootComponent component;
    private List<MenuSmartItem> menu;
    private NewSmartApi newSmartApi;
    private Settings settings;
    private SmartApi smartApi;
    private Tracker tracker;
    private TemplateColors colors;

    private void initializeDependencyInjector() {
        // The builder only checks that the module is non-null, and inject hands this object to a
        // no-op members injector, so onCreate assigns these fields itself.
        component = DaggerRootComponent.builder().mainModule(new MainModule(this)).build();
        component.inject(this);
    }

    private void setStyling() {
        // Color.parseColor throws IllegalArgumentException for any template string it cannot
        // parse, which would end onCreate here. The seven colors are passed by position, so their
        // order must match ColorPalette's constructor.
        ColorPalette colorPalette = new ColorPalette(Color.parseColor(getTemplateColors().getPrimary()),
                Color.parseColor(getTemplateColors().getSecondary()),
                Color.parseColor(getTemplateColors().getListLight()),
                Color.parseColor(getTemplateColors().getIcon()),
                Color.parseColor(getTemplateColors().getText()),
                Color.parseColor(getTemplateColors().getAccent()),
                Color.parseColor(getTemplateColors().getListDark()));
        // Stores the palette in the library's single style manager instance, so styled views read
        // it from there.
        SmartStyleManager.getInstance().setColorPalette(colorPalette);
    }

    public GAAnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public RootComponent getComponent() {
        return component;
    }

    public synchronized Tracker getDefaultTracker() {
        // Builds a new Flavor on every call and returns whatever tracker it gives for this
        // application; the method is synchronized on the application.
        return (new Flavor().getDefaultTracker(this));
    }

    public List<MenuSmartItem> getMenu() {
        return menu;
    }

    public NewSmartApi getNewSmartApi() {
        return newSmartApi;
    }

    public Settings getSettings() {
        return settings;
    }

    public SmartApi getSmartApi() {
        return smartApi;
    }

    public TemplateColors getTemplateColors() {
        return colors;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the databases are built
        // before any screen can use them.
        SmartWatchlistDatabase.build(this);
        SessionDatabase.build(this);
        UserDatabase.build(this);
        SearchDatabase.build(this);
        InitObjDatabase.build(this);
        MediaDatabase.build(this);
        PreferencesDatabase.build(this);
        initializeDependencyInjector();

        smartApi = new SmartApiKaltura();
        initSmartApi();
        newSmartApi = new NewSentaiApi(getApplicationContext());

        colors = new TemplateColors();

        // The tracker comes from getDefaultTracker, and a LAUNCH event is sent once per process
        // start with a null second argument.
        analyticsManager = new GAAnalyticsManager(getDefaultTracker());
        analyticsManager.sendEvent(GAEventFactory.getGAEvent(GAEventFactory.GAEventType.LAUNCH, null));

        setStyling();
    }

    /**
     * The older backend's requests carry the InitObj of its DMS configuration: the CMS names the
     * DMS, whose configuration is stored (DomainInfo) for the channel and guide calls.
     */
    private void initSmartApi() {
        smartApi.cmsData(new ApiCallback<CMSDataResponse>() {
            @Override
            public void onResponse(CMSDataResponse response) {
                // The DMS data is stored before getConfig is requested, and getConfig is never
                // requested if the CMS call fails.
                smartApi.setKalturaDMSData(response.getAll().getApi().getKaltura_dms());
                smartApi.getConfig(new ApiCallback<ConfigResponse>() {
                    @Override
                    public void onResponse(ConfigResponse config) {
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    public void setMenu(List<MenuSmartItem> smartItems) {
        menu = smartItems;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

}
