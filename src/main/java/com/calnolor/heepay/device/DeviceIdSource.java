package com.calnolor.heepay.device;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calnolor.heepay.exception.DeviceIdException;

import java.util.Arrays;
import java.util.List;

/**
 * 设备号的来源，按顺序尝试：IMEI、Wi-Fi MAC、ANDROID_ID
 */
abstract class DeviceIdSource {

    private static final List<DeviceIdSource> SOURCES = Arrays.asList(new DeviceIdSource() {
        @Override
        String read(Context ctx) {
            DeviceIdHelper.enforcePermission(ctx, Manifest.permission.READ_PHONE_STATE);
            return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
    }, new DeviceIdSource() {
        @Override
        String read(Context ctx) {
            DeviceIdHelper.enforcePermission(ctx, Manifest.permission.ACCESS_WIFI_STATE);
            String mac = ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            // the placeholder that Android answers instead of the real address
            return "02:00:00:00:00:00".equals(mac) ? null : mac;
        }
    }, new DeviceIdSource() {
        @Override
        String read(Context ctx) {
            return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    });

    static List<DeviceIdSource> getSources() {
        return SOURCES;
    }

    /**
     * @throws DeviceIdException when this source has no id
     */
    String readId(Context ctx) throws DeviceIdException {
        String id;
        try {
            id = read(ctx);
        } catch (SecurityException e) {
            throw new DeviceIdException();
        }
        if (id == null || id.length() == 0) {
            throw new DeviceIdException();
        }
        return id;
    }

    abstract String read(Context ctx);
}
