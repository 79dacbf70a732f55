/*
 * Receives the AvatarModel bound to the avatar that was clicked.
 */
package com.drabelix.smartlibrary.avatar;

public interface OnAvatarClickListener {

    void onAvatarClick(AvatarModel model);
}
