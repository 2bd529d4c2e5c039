/*
 * Clears the mobile field's hint while it holds focus and restores the "mobile not empty" prompt
 * from resources when focus leaves, on the password-reset fragment's number input.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class MobileFocusListener implements View.OnFocusChangeListener {
    final ResetPasswordFragment fragment;

    MobileFocusListener(ResetPasswordFragment resetPasswordFragment) {
        fragment = resetPasswordFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.mobileInput.setHint("");
        } else {
            fragment.mobileInput.setHint(fragment.getResources().getString(R.string.mobile_not_empty));
        }
    }
}
