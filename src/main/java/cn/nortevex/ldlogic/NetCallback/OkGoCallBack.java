/*
 * Plain callback that hands a string to onSuccess or onError.
 */
package cn.nortevex.ldlogic.NetCallback;

public interface OkGoCallBack {

    void onSuccess(String s);

    void onError(String s);

}
