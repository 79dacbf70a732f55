/*
 * Lists the account's profiles in a grid and makes the tapped one the current user. onCreate
 * injects the view model and asks it for profiles; showUsers and showError are the
 * SelectProfileView callbacks for the list and for errors. onAvatarClick, the AvatarView callback,
 * builds a SmartUserModel from the Profile, stores it in CurrentUser and saves its id in the
 * persisted session. It then opens ProfilePINActivity for PIN-enabled profiles and the dashboard
 * for the others. gotoLogin logs out and replaces this screen with the login screen.
 */
package com.drabelix.hidive.profile.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.ActivitySelectProfileBinding;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.login.model.SmartUserModel;
import com.drabelix.hidive.login.ui.view.LoginActivity;
import com.drabelix.hidive.profile.adapter.SelectProfileAdapter;
import com.drabelix.hidive.profile.di.DaggerSelectProfileComponent;
import com.drabelix.hidive.profile.di.SelectProfileComponent;
import com.drabelix.hidive.profile.di.SelectProfileModule;
import com.drabelix.hidive.profile.ui.viewmodel.SelectProfileViewModel;
import com.drabelix.sentaiapi.data.session.Profile;
import com.drabelix.sentaiapi.data.session.SentaiSession;

import java.util.List;

import javax.inject.Inject;

public class SelectProfileActivity extends BaseActivity implements SelectProfileView, AvatarView {

    /**
     * Public codes for other screens; gotoLogin sets the result to the literal 1, the same value
     * as RESULT_CODE_LOGOUT.
     */
    public static final int REQUEST_CODE_PROFILE_SELECT = 10853;
    public static final int RESULT_CODE_LOGOUT = 1;

    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;

    /**
     * These three layout flags come from resources, and only showUsers uses them, to pick the
     * column count.
     */
    @BindBool(R.bool.portrait_only)
    boolean smartPhone;

    @BindBool(R.bool.tablet_landscape)
    boolean landScape;

    @BindBool(R.bool.tablet_portrait)
    boolean portrait;

    @BindString(R.string.select_profile)
    String selectProfile;

    @BindString(R.string.extra_profile_ids)
    String extraProfileIds;

    @BindString(R.string.extra_user)
    String extraUser;

    @BindString(R.string.extra_avatar)
    String extraAvatar;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    SelectProfileViewModel viewModel;

    private SelectProfileAdapter adapter;

    /**
     * Set by showUsers and searched by getProfileByNickename; it stays null until the first list
     * arrives.
     */
    private List<Profile> profiles;

    /**
     * Account email copied into every SmartUserModel that onAvatarClick builds.
     */
    private String email;

    private SelectProfileComponent component;

    /**
     * Built at most once per activity instance and then reused, on top of the base activity's root
     * component.
     */
    private SelectProfileComponent component() {
        if (this.component == null) {
            this.component = DaggerSelectProfileComponent
                    .builder()
                    .rootComponent(this.getComponent())
                    .selectProfileModule(new SelectProfileModule(this, getNewSmartApi(), getTemplateColors()))
                    .build();
        }
        return this.component;
    }

    /**
     * Linear scan that returns the first profile whose nickname equals the argument, so with
     * duplicate nicknames the earliest wins; returns null when nothing matches.
     */
    private Profile getProfileByNickename(String nickename) {
        for (Profile profile : profiles) {
            if (profile.getNickname().equals(nickename)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * Sets the ActionBar title and the back (home button) navigation
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(selectProfile);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_profile;
    }

    @Override
    public void gotoLogin() {
        // Logs out through the base class first, then starts the login screen and finishes this
        // one with result 1.
        logout();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        setResult(1);
        finish();
    }

    /**
     * Passes nickname and avatar URL under the extra_user and extra_avatar keys that
     * ProfilePINActivity.loadExtras reads; finishing here takes this screen off the back stack.
     */
    public void gotoPinView(String nickname, String imageUrl) {
        Intent intent = new Intent(this, ProfilePINActivity.class);
        intent.putExtra(extraUser, nickname);
        intent.putExtra(extraAvatar, imageUrl);
        startActivity(intent);
        finish();
    }

    @Override
    protected void inflateAndBindData() {
        ActivitySelectProfileBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);
    }

    @Override
    public boolean isCastingEnabled() {
        return false;
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // The extra_user extra is read as an email here; when it is missing or empty, the current
        // user's email is used instead.
        email = getIntent().getStringExtra(getString(R.string.extra_user));
        if(email == null || email.isEmpty()) {
            email = CurrentUser.getSentai().getEmail();
        }
    }

    @Override
    public void onAvatarClick(String nickname) {
        // Precondition: nickname must match a profile from the latest showUsers list, since the
        // result is used directly.
        Profile sentaiProfile = getProfileByNickename(nickname);

        //PROFILE TO USER
        SmartUserModel user = new SmartUserModel();
        user.setEmail(email);
        user.setNickname(sentaiProfile.getNickname());
        user.setImageUrl(sentaiProfile.getAvatarPngUrl());
        user.setProfileId(sentaiProfile.getId());
        user.setPreferredSubtitleColor(sentaiProfile.getPreferredSubtitleColor());
        user.setAllowMatureContent(sentaiProfile.getAllowMatureContent());
        user.setPreferredLanguage(sentaiProfile.getPreferredLanguage());
        user.setPreferSubsOverDubs(sentaiProfile.getPreferSubsOverDubs());
        // CurrentUser is set before either branch because ProfilePINActivity reads the profile id
        // from it after a correct PIN.
        CurrentUser.setSentai(user);

        // The session's profile id is saved for both branches, before any PIN check.
        SentaiSessionPersistence sessionPersistence = new SentaiSessionPersistence();
        SentaiSession currentSession = sessionPersistence.getSentaiSession();
        currentSession.setProfileId(sentaiProfile.getId());
        sessionPersistence.saveSession(currentSession);

        // Without a PIN the flow matches ProfilePINActivity's success path: notifyLogout, then the
        // dashboard.
        if (sentaiProfile.isPinEnabled()) {
            gotoPinView(sentaiProfile.getNickname(), sentaiProfile.getAvatarPngUrl());
        } else {
            this.getNewSmartApi().notifyLogout();
            gotoDashboard();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so viewModel is already set if the base onCreate
        // reaches inflateAndBindData. The profile request is made last, after the toolbar is
        // ready.
        component().inject(this);
        super.onCreate(savedInstanceState);
        initToolbar();
        viewModel.getProfiles();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void reloadContent() {
        //Nothing to reload
    }

    /**
     * Shows an error
     */
    @Override
    public void showError(String error) {
        // Does nothing while views are unbound.
        if(this.rootView != null) {
            Snackbar.make(this.rootView, error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showUsers(List<Profile> profiles) {
        //recyclerView is null when the views are not bound
        if(recyclerView == null){
            return;
        }

        // Column count by profile count: 1 gives 1 and 2 gives 2. With 3 or more, phones get 2 and
        // tablets in either orientation get 3, e.g. 5 profiles on a landscape tablet give 3. An
        // empty list, or a layout with none of the flags, gets 1.
        int size = profiles.size();
        this.profiles = profiles;
        int columns;
        // Each call makes a new adapter and layout manager, replacing the previous ones.
        adapter = new SelectProfileAdapter(this, getTemplateColors());
        //AVATARS SIZE
        switch (size) {
            case ONE:
                columns=ONE;
                break;
            case TWO:
                columns=TWO;
                break;
            default: {
                if (smartPhone && size >= TWO) {
                    columns = TWO;
                } else if ((portrait || landScape) && size >= THREE) {
                    columns = THREE;
                } else if(landScape && size >= FOUR){
                    columns = FOUR;
                }else{
                    columns = ONE;
                }
            }
        }
        //LAYOUT MANAGER
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setData(profiles);
        // The progress indicator is hidden only after the adapter holds the data.
        viewModel.setProgressVisibility(View.GONE);
    }
}
