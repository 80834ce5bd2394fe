package cn.dranorex.ldhealth.view.callback;

import cn.dranorex.ldhealth.model.User;

public interface ILoginCallback {
    /**
     * Receives a full User object, despite the parameter name.
     */
    void loginSuccess(User userId);
    void accountError();
}
