/*
 * Wraps the system clipboard service, which is fetched once at construction. write stores a
 * plain-text clip and returns any exception as an error message instead of throwing. read returns
 * the first item's text and first MIME type, and getChangeCount treats the primary clip's
 * timestamp as a change counter. Both return null, empty or zero results when the service or clip
 * is absent.
 */
package io.sytarex.words.plugins.autoclipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class AutoClipboard {

    private final ClipboardManager clipboard;

    public AutoClipboard(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public AutoClipboardWriteResponse write(String label, String value) {
        try {
            // If the service is null, the resulting exception is caught here, and its toString
            // becomes the error message.
            clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
            return new AutoClipboardWriteResponse(null);
        } catch (Exception e) {
            return new AutoClipboardWriteResponse(e.toString());
        }
    }

    public AutoClipboardData read() {
        if (clipboard == null) return null;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) return new AutoClipboardData(null, null);
        // Only the first item is read, and getText is null for items holding a URI or intent
        // rather than text.
        CharSequence text = clip.getItemAt(0).getText();
        return new AutoClipboardData(text == null ? null : text.toString(), clip.getDescription().getMimeType(0));
    }

    public Long getChangeCount() {
        ClipDescription description = clipboard == null ? null : clipboard.getPrimaryClipDescription();
        return description == null ? 0L : description.getTimestamp();
    }
}
