/*
 * Sets the cleaning status of the entry identified by baid in a project and reports OK or FAILED
 * to one registered observer with an empty information text. Call registerObserver before getData,
 * since the asynchronous callback passes the outcome straight to the stored observer.
 */
package com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects.RoomDoneResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIsendStatus implements APIcommon {

    private APIobserver apiObserver;
    private User user;
    private String projectNr,baid,status;
    public enum apiStatus {OK,FAILED};

    public APIsendStatus(User user, String projectNr, String baid,String status) {
        this.user = user;
        this.projectNr = projectNr;
        this.baid = baid;
        this.status = status;

    }


    @Override
    public void registerObserver(APIobserver apiObserver) {
        this.apiObserver = apiObserver;
    }

    @Override
    public void updateObserver(Object updateType) {
        this.apiObserver.updateData(updateType,"");
    }

    /**
     * send the room cleaning status and notify the observer with OK or FAILED
     */
    @Override
    public void getData() {

        // baid and status travel as the zrc_baid and zrc_cleaning_status query values; the status
        // string is passed through unchanged.
        Call<RoomDoneResult> call = apiService.setRoomStatus(this.user.getLogin(), this.user.getPassword(), APPKEY, this.projectNr,baid,status);
        // the password goes in the body; a pw query parameter would be left out of the log too
        final String requestUrl = call.request().url().newBuilder().removeAllQueryParameters("pw").build().toString();
        Log.wtf("URL Called", requestUrl);
        call.enqueue(new Callback<RoomDoneResult>() {
            @Override
            public void onResponse(Call<RoomDoneResult> call, Response<RoomDoneResult> response) {
                // Only a non-null body with success exactly "true" counts as OK; the results list
                // of RoomDoneResult is not read here.
                if (response.body() != null && response.body().getSuccess().equals("true")) {
                    updateObserver(apiStatus.OK);
                } else {
                    updateObserver(apiStatus.FAILED);
                }
            }

            @Override
            public void onFailure(Call<RoomDoneResult> call, Throwable t) {
                // Network errors and unparseable responses also report FAILED.
                updateObserver(apiStatus.FAILED);
            }
        });

    }
}
