/*
 * Shows the pages of the app's global settings as a list and opens the page that is tapped.
 * onCreateView injects the view model, sets up the toolbar and drawer button, attaches the adapter
 * and loads the titles through reloadContent. reloadContent reads the Settings object from the
 * application. onItemClick looks up the tapped position in that same object, then either opens a
 * link or shows the page's text.
 */
package com.drabelix.hidive.settings.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.FragmentSettingsBinding;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.ui.view.BaseDrawerItemFragment;
import com.drabelix.hidive.settings.di.DaggerSettingsComponent;
import com.drabelix.hidive.settings.di.SettingsModule;
import com.drabelix.hidive.settings.model.Settings;
import com.drabelix.hidive.settings.model.SettingsItem;
import com.drabelix.hidive.settings.ui.adapter.SettingsListAdapter;
import com.drabelix.hidive.settings.ui.viewmodel.SettingsViewModel;

import javax.inject.Inject;

/**
 * The settings section: the titles of the pages the global settings carry; a page opens its text,
 * or its URL in the browser.
 */
public class SettingsFragment extends BaseDrawerItemFragment implements SettingsListAdapter.OnItemClickListener {

    @Inject
    SettingsViewModel viewModel;

    private SettingsListAdapter adapter;
    private Settings settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs first because bindData hands viewModel to the data binding, so the field
        // must be set before any binding happens.
        DaggerSettingsComponent.builder()
                .rootComponent(getComponent())
                .settingsModule(new SettingsModule(getTemplateColors()))
                .build()
                .inject(this);
        super.onCreateView(inflater, container, savedInstanceState);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // menu may be null, and then the toolbar keeps its default title.
        if (menu != null) {
            toolbar.setTitle(menu.getName());
        }
        // The menu button, as in the other sections: MainActivity opens the drawer on it.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_dehaze_white_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The adapter must exist before reloadContent runs, because that method fills it.
        adapter = new SettingsListAdapter(getTemplateColors());
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        reloadContent();
        return rootView;
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    protected void bindData(View view) {
        FragmentSettingsBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // the menu item comes from the arguments
    }

    @Override
    protected void reloadContent() {
        // Settings is read again on each reload, and the object is kept so that onItemClick
        // indexes the same object whose titles were shown.
        settings = ((DaggerApplication) getActivity().getApplication()).getSettings();
        // Missing settings or missing contents give an empty array, so the list shows no rows
        // instead of failing.
        adapter.setSettings(settings != null && settings.getContents() != null ? settings.getSettingsArray() : new String[0]);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public void onItemClick(View v, int position) {
        SettingsItem item = settings.getContent(position);
        String content = item.getContent();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content)));
        } else {
            // Any other content is treated as HTML: for example, "<b>Terms</b>" shows bold text
            // under the item's title. The OK button has a null listener, so it just closes the
            // dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle(item.getTitle())
                    .setMessage(Html.fromHtml(content))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
