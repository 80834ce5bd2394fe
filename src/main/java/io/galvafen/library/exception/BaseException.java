/*
 * Checked exception base that carries a message and, through the second constructor, a cause.
 */
package io.galvafen.library.exception;

/**
 * Base of the library's checked exceptions.
 */
public class BaseException extends Exception {
    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
