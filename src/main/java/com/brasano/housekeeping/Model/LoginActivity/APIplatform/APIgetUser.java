/*
 * Checks a login and password against the server asynchronously and reports the outcome to one
 * observer as an apiStatus value. A caller registers an observer and calls getData; after an OK,
 * getUser returns the parsed User. That User then feeds APIgetProjects and APIgetDevId. A body
 * that is missing, or a failed call, gives FAILED, and a body without a login array gives EMPTY.
 */
package com.brasano.housekeeping.Model.LoginActivity.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.UserResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIgetUser implements APIcommon {

    private APIobserver apiObserver;
    private String userLogin;
    private String userPassword;
    private User user;

    public APIgetUser(String userLogin, String userPassword){

        this.userLogin=userLogin;
        this.userPassword=userPassword;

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

        Call<UserResult> call = apiService.getLoginData(userLogin, userPassword, "YOUR_API_APP_KEY");
        // only the path is logged, the query carries the credentials
        Log.wtf("URL Called", call.request().url().encodedPath());
        call.enqueue(new Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {

                if(response.body()==null){
                    updateObserver(apiStatus.FAILED);
                }
                else if(response.body().getLogin()==null){
                    updateObserver(apiStatus.EMPTY);
                }
                else{
                    // Only the first entry of the login array is kept.
                    user = response.body().getLogin().get(0);
                    // The typed-in password is stored on the User, because APIgetProjects and
                    // APIgetDevId send user.getPassword() with their requests.
                    user.setPassword(userPassword);
                    updateObserver(apiStatus.OK);
                }

            }

            @Override
            public void onFailure(Call<UserResult> call, Throwable t) {

                updateObserver(apiStatus.FAILED);

            }

        });

    }

    public User getUser(){

        return user;

    }

    public static enum apiStatus{EMPTY,OK,FAILED}

}
