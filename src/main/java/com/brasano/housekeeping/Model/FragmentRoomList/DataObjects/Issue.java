package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Data Object for Issue, containing cleaning status condition, which are available in the hotel.
 * The data is received from the get response from the server.
 */

public class Issue {

    /**
     * Gson fills all three by their serialized names; values stay unparsed strings.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("objekt_id")
    private String objekt_id;

    @SerializedName("item_id")
    private String item_id;

    /**
     * The argument order is objekt_id, item_id, status, which differs from the field order.
     */
    public Issue(String objekt_id, String item_id, String status) {
        this.objekt_id = objekt_id;
        this.item_id = item_id;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getObjekt_id() {
        return objekt_id;
    }

    public String getItem_id() {
        return item_id;
    }
}
