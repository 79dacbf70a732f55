/*
 * Backs the navigation drawer header through data binding. Each getter reads the session from
 * CurrentUser at call time and falls back to empty or not-logged-in text when no one is signed in.
 * Subtitle color data comes from the private "subtitleColors" preferences file, combined with the
 * user's preferred color key. Because nothing is cached, the owner must call subtitlesChanged or
 * logout after the matching state changes so the layout reads the getters again. Clicks are routed
 * back to the DrawerView.
 */
package com.drabelix.hidive.menu.ui.viewmodel;

import com.drabelix.hidive.BR;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.login.model.SmartUserModel;
import com.drabelix.hidive.menu.ui.view.DrawerView;

public class DrawerViewModel extends BaseObservable {

    private Context context;

    private DrawerView view;

    private TemplateColors templateColors;

    public DrawerViewModel(DrawerView view, Context context, TemplateColors templateColors) {
        this.view = view;
        this.context = context;
        this.templateColors = templateColors;
    }

    @Bindable
    public String getAvatar() {
        if (CurrentUser.isLoggedIn()) {
            // The first character of the nickname becomes the avatar letter, e.g. "Kai" gives "K",
            // so a logged-in user needs a non-empty nickname.
            return CurrentUser.getSentai().getNickname().charAt(0) + "";
        } else {
            return "";
        }
    }

    @Bindable
    public String getEmail() {
        if (CurrentUser.isLoggedIn()) {
            return CurrentUser.getSentai().getEmail();
        } else {
            return context.getString(R.string.not_logged);
        }
    }

    @Bindable
    public String getName() {
        if (CurrentUser.isLoggedIn()) {
            return CurrentUser.getSentai().getNickname();
        } else {
            return "";
        }
    }

    @Bindable
    public int getSubtitleColorVisibility() {
        int visibility = View.GONE;

        if (CurrentUser.isLoggedIn()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("subtitleColors", Context.MODE_PRIVATE);
            // The row needs more than one stored entry to show, so with zero or one saved color it
            // stays GONE.
            if (sharedPreferences.getAll().size() > 1) {
                visibility = View.VISIBLE;
            }
        }

        return visibility;
    }

    @Bindable
    public String getSubtitlesColorText() {

        String subtitleColorText = "";

        if (CurrentUser.isLoggedIn()) {
            SmartUserModel user = CurrentUser.getSentai();
            SharedPreferences sharedPreferences = context.getSharedPreferences("subtitleColors", Context.MODE_PRIVATE);

            String color;
            // The text is the localized label, then a space, then the color name. When the user
            // has a preferred color, its toString is the key into the preferences file; without
            // one, the default color string is used.
            subtitleColorText = context.getString(R.string.subtitles_drawer_text) + " ";
            if (user.getPreferredSubtitleColor() != null) {
                color = sharedPreferences.getString(user.getPreferredSubtitleColor().toString(), null);
            } else {
                color = context.getString(R.string.subtitles_default);
            }
            subtitleColorText += color;
        }

        return subtitleColorText;
    }

    /**
     * Only the subtitle text is read again; the visibility row keeps its old value until another
     * notification.
     */
    public void subtitlesChanged() {
        // data binding id of the subtitle color text property
        notifyPropertyChanged(BR.subtitlesColorText);
    }

    @Bindable
    public View.OnClickListener getOnClickUser() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is checked when the user clicks, not when the listener was bound.
                if (CurrentUser.isLoggedIn()) {
                    DrawerViewModel.this.view.goToProfile();
                } else {
                    DrawerViewModel.this.view.gotoLogin();
                }
            }
        };
    }

    /**
     * Call after the session has ended: the getters then take their logged-out branches, giving an
     * empty avatar and name and the not-logged string.
     */
    public void logout() {
        // refresh the user-dependent bindings
        notifyPropertyChanged(BR.avatar);
        notifyPropertyChanged(BR.name);
        notifyPropertyChanged(BR.email);
    }

    @Bindable
    public View.OnClickListener getOnClickSubtitleColor() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerViewModel.this.view.gotoSubtitleColorPick();
            }
        };
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }
}
