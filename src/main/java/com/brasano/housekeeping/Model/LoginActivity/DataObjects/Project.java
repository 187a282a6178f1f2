/*
 * Gson-mapped project whose id and name come from the JSON fields "id" and "name".
 */
package com.brasano.housekeeping.Model.LoginActivity.DataObjects;

import com.google.gson.annotations.SerializedName;

public class Project {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

}
