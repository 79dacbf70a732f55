package com.telrorix.widget;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the upcoming-events widget module with React Native; the widget itself is no RN view.
 */
public class UpcomingWidgetPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each React context gets its own module instance.
        return Collections.singletonList(new UpcomingWidgetModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No views, since the widget is not drawn by React Native.
        return Collections.emptyList();
    }
}
