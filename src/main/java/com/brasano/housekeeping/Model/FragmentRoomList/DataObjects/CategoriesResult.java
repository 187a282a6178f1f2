package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Data Object for the Categories result from Server via geting the get response.
 */

public class CategoriesResult {

    @SerializedName("results")
    private ArrayList<Category> RoomcleanList;

    public CategoriesResult() {      }



    /**
     * Gson fills this from the "results" array; it stays null when the response has no such key.
     */
    public ArrayList<Category> getRoomcleanList() {
        return RoomcleanList;
    }
}
