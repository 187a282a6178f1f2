/*
 * Fetches, asynchronously, the project list for a logged-in user and reports the outcome to one
 * observer as an apiStatus value. A caller registers an observer, calls getData, and after an OK
 * reads the list through getProjects. The user passed in must already carry its password, because
 * both the login and the password are sent with the request. The list field is written on the
 * Retrofit callback and is read later by the caller.
 */
package com.brasano.housekeeping.Model.LoginActivity.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.Project;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.ProjectResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIgetProjects implements APIcommon {

    /**
     * Must be registered before getData; updateObserver dereferences it directly.
     */
    private APIobserver apiObserver;
    private User user;
    private ArrayList<Project> projectList;

    public APIgetProjects(User user){

        this.user=user;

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

        Call<ProjectResult> call = apiService.getProjectData(user.getLogin(), user.getPassword(),
                                                                "YOUR_API_APP_KEY");
        // only the path is logged, the query carries the credentials
        Log.wtf("URL Called", call.request().url().encodedPath());
        call.enqueue(new Callback<ProjectResult>() {
            @Override
            public void onResponse(Call<ProjectResult> call, Response<ProjectResult> response) {

                projectList = response.body()==null ? null : response.body().getprojectresultlist();
                // Null means there was no usable body and is reported as FAILED, while an empty
                // list is a valid answer and becomes EMPTY.
                if(projectList==null){
                    updateObserver(apiStatus.FAILED);
                }else if(projectList.size()==0){
                    updateObserver(apiStatus.EMPTY);
                }else if(projectList.size()>0){
                    updateObserver(apiStatus.OK);
                }

            }

            @Override
            public void onFailure(Call<ProjectResult> call, Throwable t) {
                    updateObserver(apiStatus.FAILED);
            }

        });

    }

    /**
     * Returns null until a response with a body has been handled.
     */
    public ArrayList<Project> getProjects(){

        return projectList;

    }

    public static enum apiStatus{EMPTY,OK,FAILED}

}
