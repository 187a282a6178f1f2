package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Data Object to get all CleanJobs received from the get response.
 */

public class CleanJobsResult {

    @SerializedName("results")
    private ArrayList<CleanJobs> jobResult;

    /**
     * Null when the response has no "results" array.
     */
    public ArrayList<CleanJobs> getJobResult() {
        return jobResult;
    }


}
