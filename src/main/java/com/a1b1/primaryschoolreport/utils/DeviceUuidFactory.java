/*
 * Gives a per-install UUID. The first construction creates a random one and saves it through
 * PreUtils under device_uuid, and later constructions read it back. Every instance therefore
 * returns the same value until the app's data is cleared.
 */
package com.a1b1.primaryschoolreport.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 设备标识：每次安装生成一个随机UUID并保存在本地
 */

public class DeviceUuidFactory {

    private static final String KEY = "device_uuid";

    private UUID uuid;

    public DeviceUuidFactory(Context context) {
        String id = PreUtils.getString(context, KEY);
        if (id.equals("")) {
            id = UUID.randomUUID().toString();
            PreUtils.putString(context, KEY, id);
        }
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
