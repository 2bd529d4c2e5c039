/*
 * Handles a choice from the avatar popup on UserAccountActivity. Album or camera first starts that
 * picker. Each of the three known options then dismisses the popup and calls setWindowAlpha(1).
 * Any other id does nothing.
 */
package com.jalladex.custom.ui.activity.account;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.widget.AvatarPopupWindow;

class AvatarPickerListener implements AvatarPopupWindow.AvatarOptionListener {
	final UserAccountActivity activity;

	AvatarPickerListener(final UserAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAvatarOptionSelected(int id) {
		 if(id ==  R.id.set_avatar_album){
             activity.openAlbum();
             activity.avatarPopup.dismiss();
             activity.setWindowAlpha(1);
         }else if(id ==  R.id.set_avatar_camera){
             activity.openCamera();
             activity.avatarPopup.dismiss();
             activity.setWindowAlpha(1);
         }else if(id ==  R.id.set_avatar_cancel){
             activity.avatarPopup.dismiss();
             activity.setWindowAlpha(1);
         }
	}
}
