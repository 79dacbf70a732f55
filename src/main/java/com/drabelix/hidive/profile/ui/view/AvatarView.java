/*
 * Callback for a tap on an avatar, identified by its nickname.
 */
package com.drabelix.hidive.profile.ui.view;

/**
 * Avatar view
 */
public interface AvatarView {

    void onAvatarClick(String nickname);
}
