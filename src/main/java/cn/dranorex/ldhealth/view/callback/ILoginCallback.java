/*
 * Receives a login result: the logged-in user, or an account error.
 */
package cn.dranorex.ldhealth.view.callback;

import cn.dranorex.ldhealth.model.User;

public interface ILoginCallback {
    void loginSuccess(User user);
    void accountError();
}
