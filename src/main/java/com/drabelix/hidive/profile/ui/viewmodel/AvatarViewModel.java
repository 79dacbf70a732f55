/*
 * Builds the display state for one user avatar and exposes it to Android data binding. The
 * constructor is reached only through AvatarBuilder.build. It derives initials from the user name
 * and picks exactly one of three display kinds, so exactly one of the three visibility getters
 * returns VISIBLE. No field changes after construction and no property change is announced, so a
 * different user or image needs a new instance. Clicks are forwarded to the AvatarView with the
 * user name.
 */
package com.drabelix.hidive.profile.ui.viewmodel;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.global.util.CurrentUser;
import com.drabelix.hidive.profile.ui.view.AvatarView;

public class AvatarViewModel extends BaseObservable {
    private enum AvatarKind {
        DEFAULT,
        LETTERS,
        IMAGE
    }

    private String user;
    private String imageUrl;
    private String avatarLetters;
    private AvatarKind kind;
    private AvatarView view;
    private TemplateColors templateColors;
    private Boolean isActive;
    private int avatarTextAlignment;

    private AvatarViewModel(AvatarBuilder builder) {
        user = builder.user;
        // Initials are computed even when user is null; buildAvatarLetters then returns an empty
        // string.
        avatarLetters = buildAvatarLetters(user);
        imageUrl = builder.image;
        // A null user always gives DEFAULT, even with an image. An image wins over initials. A
        // name with no letter starting any word, such as "123", falls back to DEFAULT.
        if (user != null) {
            if (!TextUtils.isEmpty(imageUrl)) {
                kind = AvatarKind.IMAGE;
            } else if (!TextUtils.isEmpty(avatarLetters)) {
                kind = AvatarKind.LETTERS;
            } else {
                kind = AvatarKind.DEFAULT;
            }
        } else {
            kind = AvatarKind.DEFAULT;
        }
        view = builder.view;
        templateColors = builder.templateColors;
        // The avatar counts as active when the logged-in nickname equals this name exactly, with
        // case counted. Short-circuiting skips the nickname lookup when nobody is logged in or the
        // name is null.
        boolean currentUser = CurrentUser.isLoggedIn()
                && user != null
                && CurrentUser.getSentai().getNickname().equals(user);
        isActive = builder.isActive || currentUser;
        avatarTextAlignment = builder.avatarTextAlignment;
    }

    @Bindable
    public String getAvatarColor() {
        if (isActive) {
            return templateColors.getAvatarColorActive();
        } else {
            return templateColors.getAvatarColor();
        }
    }

    @Bindable
    public int getAvatarImageVisibility() {
        if (kind == AvatarKind.IMAGE) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Bindable
    public String getAvatarLetters() {
        return avatarLetters;
    }

    @Bindable
    public int getAvatarLettersVisibility() {
        if (kind == AvatarKind.LETTERS) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Bindable
    public int getAvatarTextAlignment() {
        return avatarTextAlignment;
    }

    @Bindable
    public int getDefaultAvatarVisibility() {
        if (kind == AvatarKind.DEFAULT) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @Bindable
    public String getImageUrl() {
        return imageUrl;
    }

    @Bindable
    public String getName() {
        return user;
    }

    @Bindable
    public TemplateColors getTemplate() {
        return templateColors;
    }

    public View.OnClickListener onUserClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onAvatarClick(user);
            }
        };
    }

    /**
     * Takes the first letter of each whitespace-separated word, upper-cased, with no limit on the
     * count: "ann lee" gives "AL" and "a b c" gives "ABC". Non-letters before a word's first
     * letter are skipped without ending the search, so "1abc x" gives "AX".
     */
    private static String buildAvatarLetters(String user) {
        if (!TextUtils.isEmpty(user)) {
            StringBuilder builder = new StringBuilder();
            boolean isFirstChar = true;
            for (int i = 0; i < user.length(); i++) {
                char chr = user.charAt(i);
                if (Character.isWhitespace(chr)) {
                    isFirstChar = true;
                } else if (isFirstChar && Character.isLetter(chr)) {
                    builder.append(Character.toUpperCase(chr));
                    isFirstChar = false;
                }
            }
            return builder.toString();
        }
        return "";
    }

    public static class AvatarBuilder {
        private String user;
        private String image;
        private AvatarView view;
        private TemplateColors templateColors;
        private Boolean isActive = false;
        private int avatarTextAlignment = Gravity.CENTER;

        public AvatarBuilder(String user, String image, AvatarView view, TemplateColors templateColors) {
            this.user = user;
            this.image = image;
            // A scheme-relative value beginning with // gets https: prepended so it can be loaded;
            // null and other values are kept as given.
            if (image != null && image.startsWith("//")) {
                this.image = "https:" + this.image;
            }
            this.view = view;
            this.templateColors = templateColors;
        }

        public AvatarBuilder avatarTextAlignment(int alignment) {
            avatarTextAlignment = alignment;
            return this;
        }

        public AvatarViewModel build() {
            return new AvatarViewModel(this);
        }

        public AvatarBuilder isActive(Boolean active) {
            this.isActive = active;
            return this;
        }
    }

}
