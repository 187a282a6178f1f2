/*
 * Holds one category record from a server response, with fields tied to JSON keys through Gson
 * annotations. The constructor fills five of them and clears the local status flag, and the
 * getters and setters expose the rest.
 */
package com.brasano.housekeeping.Model.FragmentRoomList.DataObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Data Object for the Categories, containing cleaning status condition, which are available in the hotel.
 * The data is received from the server via the get response.
 */

public class Category {

    @SerializedName("id")
    private String id;

    @SerializedName("list_id")
    private String list_id;

    @SerializedName("list_name")
    private String list_name;

    @SerializedName("item_order")
    private String item_order;

    @SerializedName("text")
    private String text;

    @SerializedName("typ")
    private String typ;

    @SerializedName("active")
    private String active;

    /**
     * This flag has no JSON annotation. The constructor sets it to false, and no method in this
     * class reads or changes it.
     */
    private boolean status;

    /**
     * The typ and active fields are left unset here, so typ stays null until setTyp is called.
     */
    public Category(String list_name, String id, String list_id, String item_order, String text) {
        this.list_name = list_name;
        this.id = id;
        this.list_id = list_id;
        this.item_order = item_order;
        this.text = text;

        this.status = false;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getId() {
        return id;
    }

    public String getList_id() {
        return list_id;
    }

    public String getText() {
        return text;
    }





}
