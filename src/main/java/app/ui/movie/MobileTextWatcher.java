/*
 * Keeps a mobile field's clear button in step with its text: shown while there is text and hidden
 * when the field is empty.
 */
package app.ui.movie;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class MobileTextWatcher implements android.text.TextWatcher {
    final EditText mobileInput;
    final View mobileClear;

    /**
     * Reads the fragment's fields at construction, so its views must already be found.
     */
    MobileTextWatcher(LoginFragment loginFragment) {
        this(loginFragment.mobileInput, loginFragment.mobileClear);
    }

    MobileTextWatcher(ResetPasswordFragment fragment) {
        this(fragment.mobileInput, fragment.mobileClearButton);
    }

    MobileTextWatcher(EditText mobileInput, View mobileClear) {
        this.mobileInput = mobileInput;
        this.mobileClear = mobileClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s and changes visibility only on a switch, e.g.
        // typing the first digit shows the button and deleting the last one hides it.
        if (TextUtils.isEmpty(mobileInput.getText()) && mobileClear.getVisibility() == View.VISIBLE) {
            mobileClear.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mobileInput.getText()) && mobileClear.getVisibility() == View.GONE) {
            mobileClear.setVisibility(View.VISIBLE);
        }
    }
}
