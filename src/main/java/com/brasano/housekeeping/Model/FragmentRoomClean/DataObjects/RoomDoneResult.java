/*
 * Maps the updateRoomStatus response through Gson names: a success flag held as a string, ip and
 * sid metadata, messages, and a results list of Roomdone entries.
 */
package com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoomDoneResult {
    @SerializedName("success")
    private String success;
    @SerializedName("ip")
    private String ip;
    @SerializedName("sid")
    private String sid;
    @SerializedName("messages")
    private ArrayList<String> messages;
    /**
     * The JSON key results fills this list; the field name differs from the key, so renaming the
     * field is harmless but changing the annotation breaks mapping.
     */
    @SerializedName("results")
    private ArrayList<Roomdone> roomdoneresult;


    public ArrayList<Roomdone> getRoomdoneresult() {
        return roomdoneresult;
    }

    public void setRoomdoneresult(ArrayList<Roomdone> roomdoneresult) {
        this.roomdoneresult = roomdoneresult;
    }

    public String getSuccess() {
        return success;
    }

    public String getIp() {
        return ip;
    }

    public String getSid() {
        return sid;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }

}
