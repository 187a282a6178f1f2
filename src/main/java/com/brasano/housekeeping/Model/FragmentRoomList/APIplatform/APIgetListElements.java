/*
 * Fetches the category list for one project, sending only the user's credentials and the project
 * number, and reports OK or FAILED to one registered observer. getData enqueues the request
 * asynchronously after registerObserver has set the observer. The callback stores the list and
 * passes only the status on, and getCategoryList hands out the stored list afterwards.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.APIplatform;

import android.util.Log;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CategoriesResult;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.Category;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIgetListElements implements APIcommon{

    public enum apiStatus { OK, FAILED };

    private ArrayList<Category> categoryList;
    private APIobserver apiObserver;
    private User user;
    private String projectNr;

    public APIgetListElements(User user, String projectNr){
        this.user = user;
        this.projectNr = projectNr;
    }

    @Override
    public void registerObserver(APIobserver apiObserver){ this.apiObserver=apiObserver; }

    @Override
    public void updateObserver(Object result){
        // Fails with NullPointerException when no observer was registered before the reply
        // arrives.
        apiObserver.updateData(result, "");
    }

    @Override
    public void getData(){
        Call<CategoriesResult> call = apiService.getRoomcleanData(
                user.getLogin(), user.getPassword(),
                "YOUR_API_KEY",
                projectNr);
        // query(null) removes the query string, so the logged URL holds only the scheme, host and
        // path.
        Log.wtf("URL Called",call.request().url().newBuilder().query(null).build().toString());
        call.enqueue(new Callback<CategoriesResult>() {
            @Override
            public void onResponse(Call<CategoriesResult> call, Response<CategoriesResult> response){
                // Both a missing body and a body whose list is null give FAILED; an empty list is
                // reported as OK.
                categoryList = response.body() == null ? null : response.body().getRoomcleanList();
                if (categoryList == null) { updateObserver(apiStatus.FAILED); }
                else { updateObserver(apiStatus.OK); }
            }
            @Override
            public void onFailure(Call<CategoriesResult> call, Throwable t) {
                updateObserver(apiStatus.FAILED);
            }
        });
    }

    /**
     * Returns null until a reply with a list has been stored.
     */
    public ArrayList<Category> getCategoryList() { return categoryList; }
}
