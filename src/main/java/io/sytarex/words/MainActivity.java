/*
 * Starts the Capacitor bridge with two plugins and, once per install or update, empties the
 * WebView cache and reloads so old web assets are not served. Plugins are registered before
 * super.onCreate, and the cache step runs after it. The last handled install key is kept in
 * private shared preferences.
 */
package io.sytarex.words;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.getcapacitor.BridgeActivity;

import io.sytarex.words.plugins.autoclipboard.AutoClipboardPlugin;
import io.sytarex.words.plugins.storagecache.StorageCachePlugin;

public class MainActivity extends BridgeActivity {
    private static final String WEB_ASSET_PREFS = "web_asset_cache";
    private static final String LAST_INSTALL_KEY = "last_install_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerApkInstallerPluginIfEnabled();
        registerPlugin(AutoClipboardPlugin.class);
        registerPlugin(StorageCachePlugin.class);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets up the bridge whose WebView is cleared here.
        clearWebViewCacheAfterInstallIfNeeded();
    }

    private void registerApkInstallerPluginIfEnabled() {
        // The APK installer plugin is disabled in this build.
    }

    private void clearWebViewCacheAfterInstallIfNeeded() {
        try {
            // Version code 12 with an update time of 5000 gives "12:5000", so an update or
            // reinstall of the same version changes the key.
            String installKey = BuildConfig.VERSION_CODE + ":" + getPackageManager()
                .getPackageInfo(getPackageName(), 0)
                .lastUpdateTime;
            SharedPreferences prefs = getSharedPreferences(WEB_ASSET_PREFS, MODE_PRIVATE);
            // On first launch the stored default "" never matches, so the cache is cleared once.
            if (installKey.equals(prefs.getString(LAST_INSTALL_KEY, ""))) return;

            getBridge().getWebView().clearCache(true);
            getBridge().getWebView().reload();
            // Stored only after clearing and reloading succeed, so a failure there leaves the key
            // unchanged and the next launch retries.
            prefs.edit().putString(LAST_INSTALL_KEY, installKey).apply();
        } catch (Exception e) {
            // Failures are logged and startup continues without clearing.
            Log.w("MainActivity", "Failed to clear WebView cache after install", e);
        }
    }

}
