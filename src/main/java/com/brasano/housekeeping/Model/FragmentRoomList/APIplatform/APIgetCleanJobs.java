/*
 * Fetches the clean-job list for one project and device through the shared apiService and reports
 * the outcome to one registered observer. The constructor stores the user, project and device.
 * registerObserver must run before getData, which enqueues the request asynchronously. The reply
 * handler stores the list and passes the observer only an apiStatus value; the list itself is read
 * afterwards through getJobList.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobsResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIgetCleanJobs implements APIcommon{

    public enum apiStatus { OK, FAILED };

    /**
     * Null until a reply arrives, and null again after a reply whose body or job list is null;
     * onFailure leaves it unchanged.
     */
    private ArrayList<CleanJobs> jobList;
    private APIobserver apiObserver;
    private User user;
    private String deviceId;
    private String projectNr;

    public APIgetCleanJobs(User user, String projectNr, String deviceId){
        this.user = user;
        this.projectNr = projectNr;
        this.deviceId = deviceId;
    }

    @Override
    public void registerObserver(APIobserver apiObserver){ this.apiObserver=apiObserver; }

    @Override
    public void updateObserver(Object result){
        // Throws NullPointerException if no observer was registered before the reply arrives; this
        // class always passes an empty string as the second argument.
        apiObserver.updateData(result, "");
    }

    @Override
    public void getData(){
        Call<CleanJobsResult> call = apiService.getfloorplanresult(
                user.getLogin(), user.getPassword(),
                "YOUR_API_KEY", projectNr,
                deviceId);
        // query(null) strips the query string, so the log shows only the scheme, host and path of
        // the request.
        Log.wtf("URL Called",call.request().url().newBuilder().query(null).build().toString());
        call.enqueue(new Callback<CleanJobsResult>() {
            @Override
            public void onResponse(Call<CleanJobsResult> call, Response<CleanJobsResult> response){
                // A null body, as Retrofit gives for a non-success status, and a body without a
                // list both count as FAILED; an empty list still counts as OK.
                jobList = response.body() == null ? null : response.body().getJobResult();
                if (jobList == null) { updateObserver(apiStatus.FAILED); }
                else { updateObserver(apiStatus.OK); }
            }
            @Override
            public void onFailure(Call<CleanJobsResult> call, Throwable t) {
                updateObserver(apiStatus.FAILED);
            }
        });
    }

    public ArrayList<CleanJobs> getJobList() { return jobList; }
}
