/*
 * Plain record of one user's profile that is kept in a remote database under the node named by
 * DATA_BASE_KEY and sent to the game script as JSON.
 */
package com.garremex.number.puzzle2248.data.user;

import com.google.gson.Gson;

public class UserServiceData {

    public static String DATA_BASE_KEY = "users";


    public String UserName = "";
    public String Avatar = "";
    public String Country = "";
    public String Content = "";

    public UserServiceData() {

    }

    public String ToJSONString() {
        Gson mGSON = new Gson();
        // Gson writes the public instance fields under their own names, so the JSON keys are
        // UserName, Avatar, Country and Content; static DATA_BASE_KEY is left out.
        return mGSON.toJson(this);
    }

    public UserServiceData(String userName, String avatar, String country, String content) {
        this.UserName = userName;
        this.Avatar = avatar;
        this.Country = country;
        this.Content = content;
    }

}
