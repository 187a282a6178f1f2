/*
 * Contract for one-shot server requests: register an observer, then getData sends the call and
 * reports its outcome through updateObserver.
 */
package com.brasano.housekeeping.Model.Common.APIplatform;

public interface APIcommon {
    public final static String APPKEY = "YOUR_APP_KEY";
    final static GetProjectDataService apiService = RetrofitInstance.getRetrofitInstance().create(GetProjectDataService.class);
    public void registerObserver(APIobserver apiObserver);

    public void updateObserver(Object updateType);

    public void getData();
}
