/*
 * One entry of the status update results, holding the cleaning status string the server returned.
 */
package com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects;

import com.google.gson.annotations.SerializedName;

public class Roomdone {
    @SerializedName("zrc_cleaning_status")
    private String zrc_cleaning_status;

    public Roomdone(String zrc_cleaning_status){
        this.zrc_cleaning_status = zrc_cleaning_status;
    }



}
