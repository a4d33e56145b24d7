/*
 * Robolectric tests that launch MainActivity through its launcher intent and check the Capacitor
 * bridge. They cover loading both plugins and the start page, clearing the WebView cache once per
 * install, and AutoClipboard calls sent as JSON bridge messages. JUnit builds a fresh instance per
 * test, so the lazily created webView field is shared only by the calls within one test.
 */
package io.sytarex.words;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import com.getcapacitor.MessageHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does, on a device with a WebView installed. */
    private static MainActivity launch() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        // The shadow reports this package as the device's WebView provider before the activity is
        // built.
        ShadowWebView.setCurrentWebViewPackage(webView);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the launcher intent resolves to MainActivity, so the tests exercise the
        // manifest's launcher entry.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so the bridge
        // exists when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void startsTheBridgeWithBothPluginsAndTheStartPage() {
        MainActivity activity = launch();
        assertNotNull(activity.getBridge().getPlugin("AutoClipboard"));
        assertNotNull(activity.getBridge().getPlugin("StorageCache"));
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void clearsTheWebViewCacheOnceAfterInstall() throws Exception {
        MainActivity activity = launch();
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        assertTrue(webView.wasClearCacheCalled() && webView.didClearCacheIncludeDiskFiles());
        assertEquals(1, webView.getReloadInvocations());
        long updated = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).lastUpdateTime;
        // The stored key joins the prefix 12: with the package's lastUpdateTime, so an update that
        // changes that time produces a new key.
        assertEquals("12:" + updated, activity.getSharedPreferences("web_asset_cache", 0).getString("last_install_key", ""));
        // A second launch finds the same key already stored and must not clear the cache again.
        assertFalse(shadowOf(launch().getBridge().getWebView()).wasClearCacheCalled());
    }

    private WebView webView;

    /** Calls AutoClipboard through the bridge as the web app does; quotes are written ' here. */
    private String clipboard(String method, String options) {
        // Reusing one WebView keeps every call in a test on the same activity and clipboard.
        if (webView == null) webView = launch().getBridge().getWebView();
        MessageHandler bridge = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        // Method and options are spliced in unescaped, so they must form valid JSON once single
        // quotes become double.
        bridge.postMessage(("{'type':'message','callbackId':'1','pluginId':'AutoClipboard','methodName':'"
            + method + "','options':" + options + "}").replace('\'', '"'));
        // Plugin calls can run on other loopers; idling every looper and then the main one flushes
        // both the call and its JavaScript reply.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply is the last evaluated script, and turning its quotes back to single lets
        // assertions use single quotes.
        return shadowOf(webView).getLastEvaluatedJavascript().replace('"', '\'');
    }

    private void assertRead(String value) {
        // The JSON reply escapes the slash, so the MIME type appears as text\/plain.
        assertTrue(clipboard("read", "{}").contains("'data':{'value':'" + value + "','type':'text\\/plain'}"));
    }

    @Test
    public void writesTheFirstOfStringImageAndUrlThenReadsIt() {
        assertTrue(clipboard("write", "{'string':'hello','label':'words'}").contains("'success':true"));
        assertRead("hello");
        ClipboardManager manager = webView.getContext().getSystemService(ClipboardManager.class);
        assertEquals("words", manager.getPrimaryClipDescription().getLabel());
        // With only url given, the url is written.
        clipboard("write", "{'url':'example.com'}");
        assertRead("example.com");
        // image takes precedence over url when both are present.
        clipboard("write", "{'image':'picture','url':'example.com'}");
        assertRead("picture");
    }

    @Test
    public void rejectsWhenThereIsNothingToWriteOrRead() {
        // A fresh clipboard holds no clip, so each of these calls rejects with its own message.
        assertTrue(clipboard("write", "{}").contains("No data provided"));
        assertTrue(clipboard("read", "{}").contains("There is no data on the clipboard"));
        assertTrue(clipboard("getChangeCount", "{}").contains("Unable to read clipboard timestamp"));
    }

    @Test
    public void changeCountGrowsWithEachWrite() {
        clipboard("write", "{'string':'one'}");
        long first = changeCount();
        // Under Robolectric this advances the simulated clock by 1000 ms, so the second clip gets
        // a later timestamp.
        SystemClock.sleep(1000);
        clipboard("write", "{'string':'two'}");
        // first > 0 confirms a timestamp was actually set, not the zero default.
        assertTrue(first > 0 && changeCount() > first);
    }

    private long changeCount() {
        // If the reply has no changeCount, replaceAll leaves the whole string and parseLong
        // throws, failing the test.
        return Long.parseLong(clipboard("getChangeCount", "{}").replaceAll(".*'changeCount':(\\d+).*", "$1"));
    }
}
