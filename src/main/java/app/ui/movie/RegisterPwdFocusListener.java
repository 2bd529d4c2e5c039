/*
 * Clears the register password field's hint while it has focus and sets the reset_pwd_620 string
 * as its hint once focus leaves.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class RegisterPwdFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment registerFragment;

    RegisterPwdFocusListener(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            registerFragment.newPwdInput.setHint("");
        } else {

            registerFragment.newPwdInput.setHint(registerFragment.getResources().getString(R.string.reset_pwd_620));
        }
    }
}
