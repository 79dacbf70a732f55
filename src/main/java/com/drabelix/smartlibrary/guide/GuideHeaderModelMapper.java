/*
 * Converts guide header models into key-value pairs in input order, keyed by each header's
 * position with its formatted date as the value; an empty list gives an empty list.
 */
package com.drabelix.smartlibrary.guide;

import com.drabelix.classlibrary.helpers.model.KeyValueModel;
import com.drabelix.smartlibrary.guide.model.GuideHeaderModel;

import java.util.ArrayList;
import java.util.List;

public class GuideHeaderModelMapper {

    public static List<KeyValueModel> fromDates(List<GuideHeaderModel> headerModels) {
        List<KeyValueModel> strings = new ArrayList<>();

        for(GuideHeaderModel headerModel : headerModels) {
            strings.add(new KeyValueModel(headerModel.getPosition(), headerModel.getDateFormatted()));
        }
        return strings;
    }
}
