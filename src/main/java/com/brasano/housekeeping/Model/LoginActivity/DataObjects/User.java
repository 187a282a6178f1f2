/*
 * User account parsed by Gson from the login response, holding the login, name, vorname and id. It
 * also carries the password that later API calls send. It is Serializable, so it can be passed on
 * as a whole.
 */
package com.brasano.housekeeping.Model.LoginActivity.DataObjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    public User(String login, String name, String vorname, String id) {

        this.login = login;
        this.name = name;
        this.vorname = vorname;
        this.id = id;
        this.password="";

    }

    @SerializedName("login")
    private String login;
    @SerializedName("name")
    private String name;
    @SerializedName("vorname")
    private String vorname;
    @SerializedName("id")
    private String id;
    private String password;

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getVorName() {
        return vorname;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
