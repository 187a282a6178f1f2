/*
 * Gson wrapper that maps the response's results array to the DeviceId list that APIgetDevId reads.
 */
package com.brasano.housekeeping.Model.LoginActivity.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeviceIdResult {

    @SerializedName("results")
    private ArrayList<DeviceId> deviceidresult;

    public ArrayList<DeviceId> getDeviceidresult() {
        return deviceidresult;
    }

}
