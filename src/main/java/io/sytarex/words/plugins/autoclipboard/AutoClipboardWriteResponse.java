package io.sytarex.words.plugins.autoclipboard;

public class AutoClipboardWriteResponse {

    private final String errorMessage;

    /** A null error message means that the write succeeded. */
    public AutoClipboardWriteResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return errorMessage == null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
