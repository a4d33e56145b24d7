/*
 * Gives the web layer clipboard write, read and change-count calls under the plugin name
 * AutoClipboard. Each call is handed to an AutoClipboard helper built in load from the plugin
 * context. Each call's outcome is then turned into a resolve or a reject. Write sends one text
 * value with its label, read returns the value and its type, and getChangeCount returns a counter.
 */
package io.sytarex.words.plugins.autoclipboard;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "AutoClipboard")
public class AutoClipboardPlugin extends Plugin {

    private AutoClipboard implementation;

    @Override
    public void load() {
        // Built once here and shared by every plugin method below.
        implementation = new AutoClipboard(getContext());
    }

    @PluginMethod
    public void write(PluginCall call) {
        String string = call.getString("string");
        String image = call.getString("image");
        String url = call.getString("url");
        String label = call.getString("label");

        AutoClipboardWriteResponse response;

        // Only the first non-null of string, image and url is written. If both string and url are
        // given, only string is used. All three are passed as plain text with the same label.
        if (string != null) {
            response = implementation.write(label, string);
        } else if (image != null) {
            response = implementation.write(label, image);
        } else if (url != null) {
            response = implementation.write(label, url);
        } else {
            call.reject("No data provided");
            return;
        }

        if (response.isSuccess()) {
            call.resolve();
        } else {
            // The helper's error message becomes the rejection text.
            call.reject(response.getErrorMessage());
        }
    }

    @PluginMethod
    public void read(PluginCall call) {
        AutoClipboardData data = implementation.read();
        // A null result means reading failed, while a null value means the clipboard is empty.
        // These two cases get separate messages.
        if (data == null) {
            call.reject("Unable to read clipboard from the given Context");
            return;
        }
        if (data.getValue() == null) {
            call.reject("There is no data on the clipboard");
            return;
        }
        JSObject response = new JSObject();
        response.put("value", data.getValue());
        response.put("type", data.getType());
        call.resolve(response);
    }

    @PluginMethod
    public void getChangeCount(PluginCall call) {
        Long changeCount = implementation.getChangeCount();
        // A count of zero is reported to the caller as an unreadable timestamp rather than
        // returned.
        if (changeCount == 0) {
            call.reject("Unable to read clipboard timestamp");
            return;
        }
        JSObject response = new JSObject();
        response.put("changeCount", changeCount);
        call.resolve(response);
    }
}
