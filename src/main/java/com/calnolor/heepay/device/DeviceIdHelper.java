/*
 * Resolves a device identifier at most once per process and caches it. The first caller tries each
 * DeviceIdSource in order and stores the first non-null result in a volatile static field.
 * Double-checked locking lets concurrent first callers share one lookup while later calls skip the
 * lock. A separate helper rejects callers lacking a permission.
 */
package com.calnolor.heepay.device;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calnolor.heepay.exception.DeviceIdException;

public class DeviceIdHelper {

    /**
     * Volatile, so a thread reading it outside the lock sees a fully published value.
     */
    private volatile static String cachedId;

    public static String getDeviceId(Context ctx, boolean flag) throws DeviceIdException {
        String deviceId = cachedId;
        if (deviceId == null) {
            synchronized (DeviceIdHelper.class) {
                // Re-read under the lock, because another thread may have filled the cache while
                // this one waited.
                deviceId = cachedId;
                if (deviceId == null) {
                    for (DeviceIdSource source : DeviceIdSource.getSources()) {
                        try {
                            deviceId = source.readId(ctx);
                            cachedId = deviceId;
                        } catch (DeviceIdException e) {
                            // fall through to the next source
                        }
                        // A source that returns null without throwing also moves the search to the
                        // next source.
                        if (deviceId != null) {
                            break;
                        }
                    }
                    if (deviceId == null) {
                        // Reached only when every source threw or returned null; nothing is
                        // cached, so the next call retries all sources.
                        throw new DeviceIdException();
                    }
                }
            }
        }
        return deviceId;
    }

    /**
     * Throws a SecurityException if the app does not hold the given permission.
     */
    static void enforcePermission(Context context, String permission) {
        // Checks the app's own package name through PackageManager.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
    
}
