package io.galvafen.library.core.container;

/**
 * An activity result as the host received it: request code first, result code second.
 */
public class ActivityResult {
    private final int requestCode;
    private final int resultCode;

    public ActivityResult(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public int getFirst() {
        return requestCode;
    }

    public int getSecond() {
        return resultCode;
    }
}
