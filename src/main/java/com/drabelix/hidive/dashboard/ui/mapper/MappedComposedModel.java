/*
 * A ComposedMediaModel that also holds the dashboard section map it was built with, plus a static
 * helper to read that map back from a plain ComposedMediaModel.
 */
package com.drabelix.hidive.dashboard.ui.mapper;

import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.smartlibrary.composed.model.ComposedMediaModel;

import java.util.LinkedHashMap;
import java.util.List;

public class MappedComposedModel extends ComposedMediaModel {

    private LinkedHashMap<String, List<SmartMediaItem>> medias;

    /**
     * A null model gives null; any model that is not a MappedComposedModel throws
     * ClassCastException at the cast.
     */
    public static LinkedHashMap<String, List<SmartMediaItem>> getSmartSection(ComposedMediaModel model){
        MappedComposedModel composedModel = (MappedComposedModel) model;
        if(composedModel == null)
            return null;
        return composedModel.getSmartSection();
    }

    public LinkedHashMap<String, List<SmartMediaItem>> getSmartSection() {
        return medias;
    }

    public void setSmartSection(LinkedHashMap<String,List<SmartMediaItem>> smartSection) {
        this.medias = smartSection;
    }
}
