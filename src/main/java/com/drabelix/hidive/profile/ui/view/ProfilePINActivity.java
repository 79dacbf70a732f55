/*
 * Screen where the user types the PIN of a profile chosen on the profile list. The nickname and
 * avatar URL arrive as Intent extras and are shown above a PINView. When the PINView reports a
 * full PIN, the injected ProfilePINViewModel checks it, and validatePINResponse is the
 * ProfilePINView callback for the outcome. On success the current profile id is written into the
 * persisted session and the dashboard opens; on failure the dots show an error. Keyboard focus
 * changes scroll the form down and, on non-phone layouts, move the avatar's top margin.
 */
package com.drabelix.hidive.profile.ui.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import butterknife.BindBool;
import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.ActivityProfilePinBinding;
import com.drabelix.hidive.global.ui.view.BaseActivity;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.global.util.persistence.SentaiSessionPersistence;
import com.drabelix.hidive.profile.di.DaggerProfilePINComponent;
import com.drabelix.hidive.profile.di.ProfilePINComponent;
import com.drabelix.hidive.profile.di.ProfilePINModule;
import com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel;
import com.drabelix.hidive.profile.ui.viewmodel.ProfilePINViewModel;
import com.drabelix.sentaiapi.data.session.SentaiSession;
import com.drabelix.smartlibrary.pinview.PINView;

import javax.inject.Inject;

public class ProfilePINActivity extends BaseActivity
        implements ProfilePINView, AvatarView, PINView.PINViewListener {

    /**
     * Read from R.bool.portrait_only; when true, changeAvatarSpacing leaves the avatar's margins
     * untouched.
     */
    @BindBool(R.bool.portrait_only)
    boolean smartPhone;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.pinView)
    PINView pinView;

    @BindView(R.id.avatarView)
    LinearLayout avatarView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.scroll)
    ScrollView scrollView;

    @Inject
    ProfilePINViewModel viewModel;

    /**
     * username and imageUrl are filled by loadExtras and must hold their values before
     * inflateAndBindData builds the AvatarViewModel from them.
     */
    private String username;

    private String imageUrl;

    /**
     * Null until component() first builds it; reused after that.
     */
    private ProfilePINComponent component;

    /**
     * Replaces all four margins, so left, right and bottom become 0 and only the top keeps the
     * given value; onPINKeyboardFocusChange passes spacing_xlarge on focus and 0 on blur. The cast
     * assumes the avatar's parent gives it MarginLayoutParams.
     */
    private void changeAvatarSpacing(int topMargin) {
        if (!smartPhone) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) avatarView.getLayoutParams();
            params.setMargins(0, topMargin, 0, 0);

            avatarView.setLayoutParams(params);
        }
    }

    /**
     * Builds the Dagger component at most once per activity instance, on top of the base
     * activity's root component, handing this activity, the API client and the template colours to
     * ProfilePINModule.
     */
    private ProfilePINComponent component() {
        if (this.component == null) {
            this.component = DaggerProfilePINComponent
                    .builder()
                    .rootComponent(getComponent())
                    .profilePINModule(new ProfilePINModule(this, getNewSmartApi(), getTemplateColors()))
                    .build();
        }
        return this.component;
    }

    /**
     * Sets the ActionBar title and the back (home button) navigation
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.enter_pin));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_pin;
    }

    @Override
    protected void inflateAndBindData() {
        // Inflating through data binding lets the layout's viewModel and avatarViewModel variables
        // be set on the returned binding.
        ActivityProfilePinBinding binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        binding.setViewModel(viewModel);

        // The avatar uses this activity as its AvatarView listener, but onAvatarClick ignores
        // taps, so the avatar here is display only.
        AvatarViewModel pickerViewModel = new AvatarViewModel.AvatarBuilder(username, imageUrl, this, getTemplateColors())
                .isActive(true)
                .build();
        binding.setAvatarViewModel(pickerViewModel);
    }

    @Override
    protected void loadExtras(Bundle extras) {
        // Reads from the launching Intent rather than the bundle passed in; a missing extra leaves
        // the field null.
        this.username = getIntent().getStringExtra(getString(R.string.extra_user));
        this.imageUrl = getIntent().getStringExtra(getString(R.string.extra_avatar));
    }

    @Override
    public void onAvatarClick(String nickname) {
        //Do nothing
    }

    @Override
    protected void reloadContent() {
        //Does not support custom reload
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and injection come before super.onCreate, so username, imageUrl and viewModel
        // already hold values if the base onCreate reaches inflateAndBindData. The toolbar and
        // PINView setup come after it because they use bound view fields.
        loadExtras(savedInstanceState);
        component().inject(this);
        super.onCreate(savedInstanceState);
        initToolbar();

        //Hide the raw PIN input, only the dots are shown
        LinearLayout.LayoutParams txtInput = (LinearLayout.LayoutParams) pinView.findViewById(R.id.pinInput).getLayoutParams();
        // A height of 1 px keeps the EditText in the layout while making it practically invisible.
        txtInput.height = 1; // 1 px
        pinView.findViewById(R.id.pinInput).setLayoutParams(txtInput);
        ((EditText) pinView.findViewById(R.id.pinInput)).setTextColor(Color.TRANSPARENT);
        ((EditText) pinView.findViewById(R.id.pinInput)).setHighlightColor(Color.TRANSPARENT);
        ((EditText) pinView.findViewById(R.id.pinInput)).setHintTextColor(Color.TRANSPARENT);
        ((EditText) pinView.findViewById(R.id.pinInput)).setBackgroundColor(Color.TRANSPARENT);

        pinView.initPINView(this);

        // The first dot colour is the accent; the second is primary with alpha 80 put after the
        // '#', e.g. '#3366FF' becomes '#803366FF', about half opacity. This expects primary as
        // '#RRGGBB', because an eight-digit value would grow to ten digits, which Color.parseColor
        // rejects.
        String primary = getTemplateColors().getPrimary();
        pinView.setDotColors(Color.parseColor(getTemplateColors().getAccent()), Color.parseColor(primary.substring(0, 1) + "80" + primary.substring(1, primary.length())));

        pinView.setPINViewListener(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Closes the soft keyboard before leaving so it does not stay open after the screen
            // finishes.
            pinView.hideKeyboard();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPINComplete(String pin) {
        // Puts the dots into their loading state before the check; validatePINResponse then shows
        // an error or leaves the screen.
        pinView.pinLoading();
        viewModel.validatePIN(pin);
    }

    @Override
    public void onPINKeyboardFocusChange(boolean focused) {
        if(focused) {
            changeAvatarSpacing(getResources().getDimensionPixelSize(R.dimen.spacing_xlarge));
            // Posting defers the scroll to a later turn of the UI thread, after the margin change
            // has been requested. Scrolling by the view's own height heads for the bottom, and
            // ScrollView clamps it to the end of the content.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getHeight());
                }
            });
        } else {
            changeAvatarSpacing(0);
        }
    }

    @Override
    public void validatePINResponse(int status, String errorMessage) {
        switch (status) {
            // Copies the profile id from CurrentUser into the stored session;
            // SelectProfileActivity.onAvatarClick sets CurrentUser to the chosen profile before
            // opening this screen. notifyLogout runs before the dashboard opens, the same order
            // used there for profiles without a PIN.
            case 0: //SUCCESS
                SentaiSessionPersistence sentaiSessionDBWrapper = new SentaiSessionPersistence();
                SentaiSession currentSession = sentaiSessionDBWrapper.getSentaiSession();
                currentSession.setProfileId(CurrentUser.getSentai().getProfileId());
                sentaiSessionDBWrapper.saveSession(currentSession);

                this.getNewSmartApi().notifyLogout();

                gotoDashboard();
                break;
            // Status 21 only marks the dots as wrong; any status other than 0 and 21 also shows
            // errorMessage in a Snackbar.
            case 21:
                //User MUST re-enter PIN
                pinView.pinError();
                break;
            default:
                //Show the error message
                pinView.pinError();
                Snackbar.make(rootView, errorMessage, Snackbar.LENGTH_LONG).show();
        }
    }

}
