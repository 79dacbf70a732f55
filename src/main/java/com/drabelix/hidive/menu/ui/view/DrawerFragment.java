/*
 * Hosts the navigation drawer: a RecyclerView of menu rows under an avatar header, attached to a
 * DrawerLayout that the host activity passes in through setUp. onCreateView first builds and
 * caches a Dagger component and injects the view model. It then binds the layout data and the
 * views, and attaches the adapter and a touch listener that turns taps into row selections. Each
 * tap goes to the FragmentDrawerListener set by the host, which decides whether the row becomes
 * highlighted, and then the drawer closes. The DrawerView and AvatarView callbacks open the
 * profile, login or subtitle-colour screens, or log the user out through the host activity.
 */
package com.drabelix.hidive.menu.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.FragmentDrawerBinding;
import com.drabelix.hidive.global.api.ApiResponseListener;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.di.DaggerApplication;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.login.model.SmartUserModel;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.menu.di.DaggerDrawerComponent;
import com.drabelix.hidive.menu.di.DrawerComponent;
import com.drabelix.hidive.menu.di.DrawerModule;
import com.drabelix.hidive.menu.ui.adapter.DrawerAdapter;
import com.drabelix.hidive.menu.ui.viewmodel.DrawerViewModel;
import com.drabelix.hidive.profile.ui.view.AvatarView;
import com.drabelix.hidive.profile.ui.view.SelectProfileActivity;
import com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@SuppressWarnings("ConstantConditions")
public class DrawerFragment extends Fragment implements DrawerView, AvatarView {

    /**
     * Created in setUp and null until then, as are drawerLayout and containerView, so the open,
     * close and query helpers below need setUp to have run first.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View containerView;
    /**
     * Set by the host through setDrawerListener; the row click handler calls it directly, so it
     * has to be set before the first tap.
     */
    private FragmentDrawerListener drawerListener;

    private List<MenuSmartItem> menu;

    private DrawerAdapter adapter;

    @BindView(R.id.drawerList)
    RecyclerView recyclerView;
    @BindView(R.id.avatarView)
    View avatarView;

    @BindString(R.string.extra_pre_login)
    String extraPreLogin;

    @Inject
    DrawerViewModel viewModel;
    private DrawerComponent component;

    /**
     * Hands the injected view model and an avatar model to the data-binding layout. When nobody is
     * logged in, the name and image URL stay null. The fragment itself is the avatar's click
     * handler, so avatar clicks end in onAvatarClick.
     */
    private void bindData(View view) {
        FragmentDrawerBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
        String name = null;
        String imgUrl = null;
        if (CurrentUser.isLoggedIn()) {
            name = CurrentUser.getSentai().getNickname();
            imgUrl = CurrentUser.getSentai().getImageUrl();
        }
        binding.setAvatarViewModel(
                new AvatarViewModel.AvatarBuilder(name,
                        imgUrl, this, ((DaggerApplication) getActivity().getApplication()).getTemplateColors())
                        .avatarTextAlignment(GravityCompat.START)
                        .build());
    }

    /**
     * Builds the Dagger component on first use and caches it, so later calls reuse the same graph.
     * It needs the fragment to be attached, because the root component and the template colours
     * both come from the activity's application.
     */
    private DrawerComponent component() {
        if (component == null) {
            component = DaggerDrawerComponent.builder()
                    .rootComponent(((DaggerApplication) getActivity().getApplication()).getComponent())
                    .drawerModule(new DrawerModule(
                            this, getContext(), ((DaggerApplication) getActivity().getApplication()).getTemplateColors()))
                    .build();
        }
        return component;
    }

    /**
     * Uses both adapter and the ButterKnife-bound recyclerView, so it must run after both are set
     * in onCreateView.
     */
    private void initRecyclerView() {
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The host decides whether this row should stay highlighted; the drawer closes
                // either way, using the container view found in setUp.
                if (drawerListener.onDrawerItemSelected(view, position)) {
                    adapter.setSelectedItem(position);
                }
                drawerLayout.closeDrawer(containerView);

            }

            // Long presses are detected by RecyclerTouchListener but deliberately do nothing here.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    public void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void goToProfile() {
        Intent intent = new Intent(getActivity(), SelectProfileActivity.class);
        getActivity().startActivityForResult(intent, 10853);
    }

    @Override
    public void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Passes false under the pre-login extra key, then finishes the host activity so that
        // going back from login does not return to it.
        intent.putExtra(getString(R.string.extra_pre_login), false);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void gotoSubtitleColorPick() {
        // Shows a single-choice list built from the private "subtitleColors" preferences, where
        // each key is a numeric colour id and each value is the label that is shown.
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(getString(R.string.subtitles_picker_title));
        final SmartUserModel model = CurrentUser.getSentai();
        SharedPreferences prefs = getContext().getSharedPreferences("subtitleColors", Context.MODE_PRIVATE);
        // One list supplies both the labels and the keys, so the dialog's index "which" maps
        // straight back to the key at the same position, whatever order the map yields.
        final ArrayList<String> allSubtitleColorKeys = new ArrayList<>(prefs.getAll().keySet());
        String[] types = new String[allSubtitleColorKeys.size()];
        int i = 0;
        // Stays 0 when no key matches the user's preferred colour, so the first entry is
        // pre-checked; for example, keys 3 and 7 in that order with preferred colour 7 give
        // checked = 1.
        int checked = 0;
        for (String key: allSubtitleColorKeys) {
            types[i] = prefs.getString(key, null);
            if (Integer.parseInt(key) == model.getPreferredSubtitleColor()) {
                checked = i;
            }
            i++;
        }
        b.setSingleChoiceItems(types, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The local user is updated and stored before the server call, and the call's
                    // success result is ignored. If the key is not numeric, the update is skipped,
                    // but the dialog still closes and the view model is still told that subtitles
                    // changed.
                    Integer selectedValue = Integer.parseInt(allSubtitleColorKeys.get(which));
                    model.setPreferredSubtitleColor(selectedValue);
                    CurrentUser.setSentai(model);
                    ((DaggerApplication)getActivity().getApplication()).getNewSmartApi().updateSubtitleColor(new ApiResponseListener<Object, Object>((BaseActivity) getActivity()) {
                        @Override
                        public Object getRequestData() {
                            return null;
                        }

                        @Override
                        public void onApiCallSuccess(Object data) {

                        }
                    });
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                viewModel.subtitlesChanged();
            }
        });
        b.create().show();
    }

    public boolean isOpenedDrawer(int gravity) {
        return drawerLayout.isDrawerOpen(gravity);
    }

    /**
     * The activity performs its own logout first, then notifyLogout updates the view model;
     * notifyLogout is public so the host can also trigger it on its own.
     */
    @Override
    public void logout() {
        ((BaseActivity) getActivity()).logout();
        notifyLogout();
    }

    public void notifyLogout() {
        viewModel.logout();
    }

    /**
     * Sends a signed-in user to profile selection and anyone else to the login screen.
     */
    @Override
    public void onAvatarClick(String name) {
        if (CurrentUser.isLoggedIn()) {
            goToProfile();
        } else {
            gotoLogin();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);
        // Injection must come before bindData, which passes viewModel to the layout binding.
        component().inject(this);
        bindData(view);
        // Fills recyclerView and avatarView, which initRecyclerView then relies on.
        ButterKnife.bind(this, view);

        adapter = new DrawerAdapter(getActivity(), ((DaggerApplication) getActivity().getApplication()).getTemplateColors());
        initRecyclerView();
        return view;
    }

    public void openDrawer(int gravity) {
        drawerLayout.openDrawer(gravity);
    }

    public void selectItem(int position) {
        adapter.setSelectedItem(position);
    }

    /**
     * Replaces the adapter's items and redraws the whole list.
     */
    public void setData(List<MenuSmartItem> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Must be called by the host once the fragment is attached, with the id of the view that
     * contains this fragment; row clicks later close the drawer through that view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, List<MenuSmartItem> menu) {
        this.menu = menu;
        containerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        this.drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so that it runs after the pending layout pass, when the drawer's
        // open or closed state is settled, keeping the toggle indicator in step with it.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);

    }

    public interface FragmentDrawerListener {
        // Returns true if the item click should change the selected item
        boolean onDrawerItemSelected(View view, int position);
    }

    /**
     * Turns raw touches on the list into click and long-click callbacks for the row under the
     * finger, using a GestureDetector to tell the two apart.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;

        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event of a single tap, and that is what fires onClick in
                    // onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press arrives through this callback, not through
                    // onInterceptTouchEvent's check, so the row is looked up again here from the
                    // press position.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepts, so the RecyclerView and its rows still receive every event, which
            // keeps scrolling working.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
