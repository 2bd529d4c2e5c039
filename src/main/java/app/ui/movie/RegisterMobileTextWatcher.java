/*
 * Hands the register fragment's mobileInput field and mobileClear button to MobileTextWatcher.
 */
package app.ui.movie;

/**
 * 注册页手机号输入框：有内容时显示清空按钮。
 */
class RegisterMobileTextWatcher extends MobileTextWatcher {

    RegisterMobileTextWatcher(RegisterFragment fragment) {
        super(fragment.mobileInput, fragment.mobileClear);
    }
}
