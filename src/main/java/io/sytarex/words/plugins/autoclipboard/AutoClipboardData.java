/*
 * Immutable pair of clip text and MIME type; either may be null for an empty or non-text
 * clipboard.
 */
package io.sytarex.words.plugins.autoclipboard;

public class AutoClipboardData {

    private final String value;
    private final String type;

    public AutoClipboardData(String value, String type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
