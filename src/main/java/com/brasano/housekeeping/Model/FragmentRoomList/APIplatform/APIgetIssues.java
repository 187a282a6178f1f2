/*
 * Fetches the issue list for one project and device, with the fixed extra argument "1", and
 * reports a three-way status to one registered observer. registerObserver must precede getData,
 * and the call runs asynchronously. The observer receives only an apiStatus, while the list is
 * read through getIssueList. Unlike the job and category requests in this package, a reply with no
 * issues is told apart from a failed one.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Issue;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.IssueResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIgetIssues implements APIcommon{

    public enum apiStatus { EMPTY, OK, FAILED };
    /**
     * Null before the first reply; a reply without a body returns before this is assigned, so any
     * earlier list stays.
     */
    private ArrayList<Issue> issueList;
    private APIobserver apiObserver;
    private User user;
    private String deviceId;
    private String projectNr;

    public APIgetIssues(User user, String projectNr, String deviceId){
        this.user = user;
        this.projectNr = projectNr;
        this.deviceId = deviceId;
    }

    @Override
    public void registerObserver(APIobserver apiObserver){ this.apiObserver=apiObserver; }

    @Override
    public void updateObserver(Object result){
        // Throws NullPointerException if no observer was registered before the reply arrives.
        apiObserver.updateData(result, "");
    }

    @Override
    public void getData(){
        Call<IssueResult> call = apiService.getroomissues(
                user.getLogin(), user.getPassword(),
                "YOUR_API_KEY",
                projectNr, "1" ,deviceId );
        // query(null) strips the query string, so only the scheme, host and path reach the log.
        Log.wtf("URL Called",call.request().url().newBuilder().query(null).build().toString());
        call.enqueue(new Callback<IssueResult>() {
            @Override
            public void onResponse(Call<IssueResult> call, Response<IssueResult> response){
                // Returning here keeps getIssueresult from being called on a null body.
                if (response.body() == null) { updateObserver(apiStatus.FAILED); return; }
                issueList = response.body().getIssueresult();
                // Example: a body whose list has zero entries yields EMPTY, and one with three
                // entries yields OK; a null list also yields EMPTY, so getIssueList may then
                // return null.
                if ((issueList == null) || (issueList.size()==0)) { updateObserver(apiStatus.EMPTY); }
                else { if (issueList.size()>0) { updateObserver(apiStatus.OK); }}
            }
            @Override
            public void onFailure(Call<IssueResult> call, Throwable t) {
                // FAILED comes only from onFailure and from an error status without a body. A reply
                // without issues is EMPTY, never FAILED.
                updateObserver(apiStatus.FAILED);
            }
        });
    }

    public ArrayList<Issue> getIssueList() { return issueList; }
}
