/*
 * Sends one issue entry for a project to the server and reports OK or FAILED to one registered
 * observer, with an empty information text. Callers build it with the user, project number and the
 * issues value, which is sent as the quality query parameter, then call registerObserver before
 * getData, since the asynchronous callback passes the outcome straight to the stored observer.
 */
package com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects.SimpleAPIsuccess;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIsendNewIssue implements APIcommon {

    private APIobserver apiObserver;
    private User user;
    private String projectNr,issues;
    public enum apiStatus {OK,FAILED};

    public APIsendNewIssue(User user, String projectNr, String issues) {
        this.user = user;
        this.projectNr = projectNr;
        this.issues = issues;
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
     * send new Issue and notify the observer with OK or FAILED
     */
    @Override
    public void getData() {

        Call<SimpleAPIsuccess> call = apiService.setRoomsIssues(this.user.getLogin(), this.user.getPassword(), APPKEY, this.projectNr,this.issues);
        // the password goes in the body; a pw query parameter would be left out of the log too
        final String requestUrl = call.request().url().newBuilder().removeAllQueryParameters("pw").build().toString();
        Log.wtf("URL Called", requestUrl);
            call.enqueue(new Callback<SimpleAPIsuccess>() {
            @Override
            public void onResponse(Call<SimpleAPIsuccess> call, Response<SimpleAPIsuccess> response) {
                // OK needs a non-null body whose success field is exactly the string "true";
                // "false", different casing or an HTTP error status all report FAILED.
                if (response.body() != null && response.body().getSuccess().equals("true")) {
                    updateObserver(apiStatus.OK);
                } else {
                    updateObserver(apiStatus.FAILED);
                }
            }

            @Override
            public void onFailure(Call<SimpleAPIsuccess> call, Throwable t) {
                // Network errors and unparseable responses land here and are reported the same as
                // a rejected request.
                updateObserver(apiStatus.FAILED);
            }
        });

    }
}
