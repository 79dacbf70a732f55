/*
 * Checks ThematicHeaderView under Robolectric. Inflating its layout must give the aspect ratio,
 * gradient height and text width set by attributes. Data binding from a ThematicHeaderViewModel
 * must fill the title and description, and a titleAppearance style attribute must set the title's
 * text size.
 */
package com.drabelix.smartlibrary.thematicheader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.databinding.ItemThematicHeaderBinding;
import com.drabelix.smartlibrary.shared.mediaitem.model.ThematicHeader;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.ThematicHeaderViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The header row of a composed page: inflated from its layout, it reads its attributes, and its
 * binding fills it from the header model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThematicHeaderViewTest {

    @Test
    public void inflatedHeaderReadsItsAttributesAndBindsItsModel() {
        Context context = RuntimeEnvironment.getApplication();
        // The layout's root is the header view itself, so the view inflated with no parent is cast
        // to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_thematic_header, null);

        ThematicHeaderView header = (ThematicHeaderView) view;
        assertEquals(3f, header.getAspectRatio(), 0.001f);
        // Gradient height is compared with the rounded pixel size and text width with the
        // truncated offset, so a change in how the view converts either dimension shows here.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.smart_lib_spacing_xlarge), header.getGradientHeight());
        assertEquals(context.getResources().getDimensionPixelOffset(R.dimen.smart_lib_thematic_header_text_width), header.getTextWidth());

        ItemThematicHeaderBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(new ThematicHeaderViewModel(new ThematicHeader("Summer picks", "Sun and sea", null)));
        // Binding changes otherwise wait for the next frame; without this call the title and
        // description would still be empty.
        binding.executePendingBindings();

        assertEquals("Summer picks", ((TextView) header.findViewById(R.id.title)).getText().toString());
        assertEquals("Sun and sea", header.getDescription().toString());
    }

    @Test
    public void titleAppearanceSetToAStyleIsApplied() {
        Context context = RuntimeEnvironment.getApplication();
        ThematicHeaderView header = new ThematicHeaderView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleAppearance, "@style/SmartLib_ThematicHeaderDescriptionText")
                .build());

        TextView title = header.findViewById(R.id.title);
        // The expected size is read from a TextView given the same style, so the test holds
        // whatever size the style sets.
        TextView plain = new TextView(context);
        plain.setTextAppearance(context, R.style.SmartLib_ThematicHeaderDescriptionText);
        assertEquals(plain.getTextSize(), title.getTextSize(), 0.001f);
    }
}
