/*
 * Clears the mobile field's hint while it has focus and puts back the mobile_not_empty prompt when
 * focus leaves.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class LoginMobileFocusListener implements View.OnFocusChangeListener {
    final LoginFragment loginFragment;

    LoginMobileFocusListener(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            loginFragment.mobileInput.setHint("");
        } else {
            loginFragment.mobileInput.setHint(loginFragment.getResources().getString(R.string.mobile_not_empty)); //mobileInput属性hint
        }
    }
}
