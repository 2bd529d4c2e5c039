/*
 * Clears the verification-code field's hint while it holds focus and puts the SMS-code prompt from
 * resources back when focus leaves, on the password-reset fragment's code input.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class CodeFocusListener implements View.OnFocusChangeListener {
    final ResetPasswordFragment fragment;

    CodeFocusListener(ResetPasswordFragment resetPasswordFragment) {
        fragment = resetPasswordFragment;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.codeInput.setHint("");
        } else {
            fragment.codeInput.setHint(fragment.getResources().getString(R.string.common_sms_code_input));
        }
    }
}
