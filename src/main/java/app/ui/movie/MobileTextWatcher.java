package app.ui.movie;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

class MobileTextWatcher implements android.text.TextWatcher {
    final LoginFragment loginFragment;

    MobileTextWatcher(LoginFragment loginFragment) {
        this.loginFragment=loginFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(loginFragment.mobileInput.getText()) && loginFragment.mobileClear.getVisibility() == View.VISIBLE) {
            loginFragment.mobileClear.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(loginFragment.mobileInput.getText()) && loginFragment.mobileClear.getVisibility() == View.GONE) {
            loginFragment.mobileClear.setVisibility(View.VISIBLE);
        }
    }
}
