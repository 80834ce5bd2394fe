/*
 * Carries a detail message, optionally with a cause, and passes both unchanged to the
 * BaseException constructors.
 */
package io.galvafen.library.exception;

public class BeansException extends BaseException {
    public BeansException(String detailMessage) {
        super(detailMessage);

    }

    public BeansException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
