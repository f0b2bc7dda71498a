/*
 * Callback InputPWDActivity registers on PasswordView to run its register or sign step once entry
 * finishes.
 */
package cn.com.dalrevex.fido.ui.pin;

/**
 * Pin输入完成
 *
 */
public interface OnPasswordInputFinish {
    void inputFinish();
}
