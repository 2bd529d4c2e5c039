/*
 * Clears the new-password field's hint while it holds focus and restores the password prompt
 * string from resources when focus leaves, on the password-reset fragment's new-password input.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class NewPwdFocusListener implements View.OnFocusChangeListener {
    final ResetPasswordFragment fragment;

    NewPwdFocusListener(ResetPasswordFragment resetPasswordFragment) {
        fragment = resetPasswordFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.newPwdInput.setHint("");
        } else {
            fragment.newPwdInput.setHint(fragment.getResources().getString(R.string.reset_pwd_620));
        }
    }

}
