/*
 * Gson wrapper whose JSON "results" array is read as the list of users.
 */
package com.brasano.housekeeping.Model.LoginActivity.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResult {

    @SerializedName("results")
    private ArrayList<User> login;

    public ArrayList<User> getLogin() {
        return login;
    }

}
