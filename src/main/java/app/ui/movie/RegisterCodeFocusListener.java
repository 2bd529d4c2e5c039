/*
 * Empties the register screen's SMS-code hint while the field has focus and restores the
 * code-input hint when focus moves away.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class RegisterCodeFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment registerFragment;

    RegisterCodeFocusListener(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            registerFragment.codeInput.setHint("");
        } else {

            registerFragment.codeInput.setHint(registerFragment.getResources().getString(R.string.common_sms_code_input));
        }
    }
}
