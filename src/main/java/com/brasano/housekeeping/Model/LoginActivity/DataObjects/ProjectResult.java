/*
 * Gson wrapper that maps the response's results array to the Project list that APIgetProjects
 * reads.
 */
package com.brasano.housekeeping.Model.LoginActivity.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectResult {

    @SerializedName("results")
    private ArrayList<Project> projectresultlist;

    public ArrayList<Project> getprojectresultlist() {
        return projectresultlist;
    }

}
