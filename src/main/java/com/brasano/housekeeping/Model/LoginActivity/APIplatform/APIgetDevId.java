/*
 * Asks the server, asynchronously, for the device ids that match a user, a project number and an
 * IMEI, and reports the outcome to one observer as an apiStatus value. A caller builds it with
 * those values, calls registerObserver, then getData. Once the observer hears OK, getDevIdList
 * returns the parsed list. The list is written on the Retrofit callback, so until a response
 * arrives it is null or still holds the previous result.
 */
package com.brasano.housekeeping.Model.LoginActivity.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.DeviceId;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.DeviceIdResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIgetDevId implements APIcommon {

    /**
     * Must be set through registerObserver before getData, because updateObserver calls it without
     * a null check.
     */
    private APIobserver apiObserver;
    private User user;
    private String projectNr;
    private String imei;
    private ArrayList<DeviceId> devIdList;

    public APIgetDevId(User user, String projectNr, String imei){

        this.user=user;
        this.projectNr=projectNr;
        this.imei=imei;

    }

    @Override
    public void registerObserver(APIobserver apiObserver) {

        this.apiObserver=apiObserver;

    }

    @Override
    public void updateObserver(Object apiStatus) {

        apiObserver.updateData(apiStatus,"");

    }

    @Override
    public void getData() {

        Call<DeviceIdResult> call = apiService.getDeviceId(user.getLogin(), user.getPassword(),
                                                            "YOUR_API_APP_KEY",projectNr, imei);
        // only the path is logged, the query carries the credentials
        Log.wtf("URL Called", call.request().url().encodedPath());
        call.enqueue(new Callback<DeviceIdResult>() {
            @Override
            public void onResponse(Call<DeviceIdResult> call, Response<DeviceIdResult> response) {
                // A missing body, as Retrofit gives for an unsuccessful HTTP response, leaves the
                // list null instead of throwing.
                devIdList = response.body()==null ? null : response.body().getDeviceidresult();
                // Null and empty lists both become EMPTY, so an unsuccessful HTTP response is
                // reported as EMPTY here and not as FAILED.
                if(devIdList==null || devIdList.size()==0){
                    updateObserver(apiStatus.EMPTY);
                }
                else if(devIdList.size()>0){
                    updateObserver(apiStatus.OK);
                }
            }

            @Override
            public void onFailure(Call<DeviceIdResult> call, Throwable t) {
                // Reached when no response was obtained, for example on a network error.
                updateObserver(apiStatus.FAILED);
            }

        });

    }

    public ArrayList<DeviceId> getDevIdList(){

        return devIdList;

    }

    public static enum apiStatus{EMPTY,OK,FAILED}

}
