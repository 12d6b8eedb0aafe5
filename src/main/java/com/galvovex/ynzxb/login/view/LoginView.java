/*
 * The screen's side of login: the result, errors, loading state and network failures.
 */
package com.galvovex.ynzxb.login.view;

import com.galvovex.ynzxb.memberCenter.beans.Account;

public interface LoginView {
    void loginComplete(Account account, boolean isLoginState);

    void showError(String message);

    void showLoading();

    void hideLoading();

    void showNetError();
}
