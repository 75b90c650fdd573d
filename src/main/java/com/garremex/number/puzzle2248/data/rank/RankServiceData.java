/*
 * One leaderboard entry; toJSON turns all six public fields into a JSON string with Gson for
 * script code.
 */
package com.garremex.number.puzzle2248.data.rank;

import com.google.gson.Gson;

public class RankServiceData  {
    public String UID;
    public float Score;
    public int BlockCount;
    public int GridNum;
    public int Step;
    public String Content;

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
