/*
 * Response of the image upload, mapped by Gson. Unlike the other result classes, the session id
 * arrives under the key session, not sid; APIsendImage only checks that a body exists.
 */
package com.brasano.housekeeping.Model.FragmentRoomClean.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SendRequestImage {

    @SerializedName("success")
    private String success;
    @SerializedName("ip")
    private String ip;
    @SerializedName("session")
    private String session;
    @SerializedName("messages")
    private ArrayList<String> messages;

    public String getSuccess() {
        return success;
    }

    public String getIp() {
        return ip;
    }

    public String getSession() {
        return session;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }
}
