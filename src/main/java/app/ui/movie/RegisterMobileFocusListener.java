/*
 * Clears the register mobile field's hint on focus and, on blur, sets it to the mobile_not_empty
 * string, the same resource that the empty-mobile toast uses.
 */
package app.ui.movie;

import android.view.View;

import com.jalladex.custom.R;

class RegisterMobileFocusListener implements View.OnFocusChangeListener {
    final RegisterFragment registerFragment;

    RegisterMobileFocusListener(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            registerFragment.mobileInput.setHint("");
        } else {
            registerFragment.mobileInput.setHint(registerFragment.getResources().getString(R.string.mobile_not_empty)); //et_mobile属性hint
        }
    }
}
