/*
 * Reply envelope shared by all calls: only errorCode 0 counts as success, and a reply that omits
 * errorCode also reads as 0.
 */
package cn.nortevex.ldnet.bean;

public class Entity<T> {
    public int errorCode;
    public String errorMsg;

    public T data;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
