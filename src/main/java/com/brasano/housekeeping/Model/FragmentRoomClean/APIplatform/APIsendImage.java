/*
 * Uploads one base64-encoded image file for a project and reports OK or FAILED, together with the
 * file name, to a single registered observer. Construct it with all upload values, call
 * registerObserver, then getData; the request runs asynchronously through the shared service, and
 * without an observer the callback would hit a null reference.
 */
package com.brasano.housekeeping.Model.FragmentRoomClean.APIplatform;

import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.Common.APIplatform.APIobserver;
import com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects.SendRequestImage;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIsendImage implements APIcommon {

    private APIobserver apiObserver;
    private User user;
    private String projectNr, folderName, fileName,b64file,description,imageClass;
    /**
     * Each sender class declares its own enum, so APIsendImage.apiStatus.OK is a different value
     * from APIsendNewIssue.apiStatus.OK.
     */
    public enum apiStatus {OK,FAILED};

    public APIsendImage(User user, String projectNr, String folderName,String fileName,String b64file,String description) {
        this.imageClass="cl";
        this.user = user;
        this.projectNr = projectNr;
        this.folderName = folderName;
        this.fileName=fileName;
        this.b64file=b64file;
        this.description = description;
    }


    @Override
    public void registerObserver(APIobserver apiObserver) {
        this.apiObserver = apiObserver;
    }

    @Override
    public void updateObserver(Object updateType) {
        // The file name is sent as the information text so an observer handling several uploads
        // can tell which one finished.
        this.apiObserver.updateData(updateType, fileName);
    }

    /**
     * upload the image and notify the observer with OK or FAILED
     */
    @Override
    public void getData() {

        Call<SendRequestImage> call = apiService.setImage(this.user.getLogin(), this.user.getPassword(), APPKEY, this.projectNr,this.folderName,this.fileName,b64file,description,imageClass);
        System.out.println(call.request().url().toString());

        call.enqueue(new Callback<SendRequestImage>() {
            @Override
            public void onResponse(Call<SendRequestImage> call, Response<SendRequestImage> response) {
                // A non-null parsed body alone counts as OK; the success field is not read. An
                // HTTP error status gives a null body and so reports FAILED.
                if (response.body() == null) {
                    updateObserver(apiStatus.FAILED);
                } else {
                    updateObserver(apiStatus.OK);
                }
            }

            @Override
            public void onFailure(Call<SendRequestImage> call, Throwable t) {
                updateObserver(apiStatus.FAILED);
            }
        });

    }
}
