/*
 * Declares the server endpoints as Retrofit calls, each POSTed form-encoded to one api.php script
 * whose type and function query values pick the handler. Each method returns an unexecuted Call
 * that the caller runs with enqueue or execute; the shared instance is built once in APIcommon
 * from RetrofitInstance. Responses are mapped to the result classes, such as SimpleAPIsuccess for
 * issue creation and RoomDoneResult for status updates. Every method takes the login, the pw and
 * an application key, and all but the two login and project methods also take a project id to
 * scope the request.
 */
package com.brasano.housekeeping.Model.Common.APIplatform;

import com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects.RoomDoneResult;
import com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects.SendRequestImage;
import com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects.SimpleAPIsuccess;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CategoriesResult;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobsResult;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.IssueResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.DeviceIdResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.ProjectResult;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.UserResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetProjectDataService {

    /*********************************************************************
     * Common APIs
     *******************************************************************/

    /**
     * Get User information and get Projects Information
     **/
    @FormUrlEncoded
    @POST("api.php?type=LoginAPI&function=login")
    Call<UserResult> getLoginData(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key);

    /**
     * Get Project Informations (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=ProjektAPI&function=getDataSets")
    Call<ProjectResult> getProjectData(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key);


    /*********************************************************************
     * APIs related to FragmentRoomList
     * *******************************************************************/

     /**
     * Get Cleaning Jobs (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=HotelAPI&function=getRoomsForCleaner")
    Call<CleanJobsResult> getfloorplanresult(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key, @Query("projekt_id")  String projektId, @Query("zrc_cleaner")  String zrc_cleaner);

    /**
     * Get Reported Issues (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=HotelAPI&function=getRoomIssues")
    Call<IssueResult> getroomissues(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key, @Query("projekt_id")  String projektId, @Query("all")  String all,@Query("zrc_cleaner")  String zrc_cleaner);

    /*********************************************************************
     * APIs related to FragmentRoomClean
     * *******************************************************************/

     /**
     * Get Categories information from Server  (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=HotelAPI&function=getChecklists")
    Call<CategoriesResult> getRoomcleanData(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key, @Query("projekt_id")  String projektId);

    /**
     * Register device and get device id (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=HotelAPI&function=insertDevice")
    Call<DeviceIdResult> getDeviceId(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key, @Query("projekt_id")  String projektId, @Query("guid")  String guid);

     /**
     * post Image (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=FilesAPI&function=fileUpload")
    Call<SendRequestImage> setImage(@Field("login") String login, @Field("pw") String pw, @Field("key") String key,
                                    @Field("projekt_id") String projektId,@Field("foldername") String foldername,@Field("filename") String filename,
                                        @Field("b64file") String b64file,@Field("description") String description,@Field("class") String imageclass);

    /**
     * Set cleaning status of BAID (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=HotelAPI&function=updateRoomStatus")
    Call<RoomDoneResult> setRoomStatus(@Query("login") String login,@Field("pw")  String pw, @Query("key")  String key, @Query("projekt_id")  String projektId,@Query("zrc_baid")  String baid, @Query("zrc_cleaning_status")  String status);

     /**
             * set issue in Issueslist (needs <code>User</code> Parameter)
     **/
    @FormUrlEncoded
    @POST("api.php?type=MangelAPI&function=insertDataSet")
     Call<SimpleAPIsuccess> setRoomsIssues(@Query("login") String login, @Field("pw") String pw,
                                           @Query("key") String key, @Query("projekt_id") String projektId,
                                           @Query("quality") String issues);
}
