/*
 * Gson model for one entry of a device-id response, holding its device_id string.
 */
package com.brasano.housekeeping.Model.LoginActivity.DataObjects;

import com.google.gson.annotations.SerializedName;

public class DeviceId {

    public DeviceId(String device_id) {

        this.device_id = device_id;

    }

    @SerializedName("device_id")
    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

}
