/*
 * Clears the login password field's hint while it has focus and, once focus leaves, puts back the
 * password-input hint from resources.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginFragment loginFragment;

    PasswordFocusListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            loginFragment.passwordInput.setHint("");
        } else {
            loginFragment.passwordInput.setHint(loginFragment.getResources().getString(R.string.common_password_input));
        }
    }
}
