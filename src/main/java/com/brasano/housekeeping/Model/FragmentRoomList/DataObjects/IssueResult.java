package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Data Object to get the Issues in the response.
 */

public class IssueResult {

    @SerializedName("results")
    private ArrayList<Issue> issueresult;

    /**
     * Null when the response has no "results" array.
     */
    public ArrayList<Issue> getIssueresult() {
        return issueresult;
    }
}
