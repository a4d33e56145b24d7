/*
 * Empty plugin registered with the bridge as StorageCache; it defines no methods.
 */
package io.sytarex.words.plugins.storagecache;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "StorageCache")
public class StorageCachePlugin extends Plugin {}
