package com.garremex.number.puzzle2248.data.rank;

import t6.e_2;

public class RankServiceData  {
    public String UID;
    public float Score;
    public int BlockCount;
    public int GridNum;
    public int Step;
    public String Content;

    /**
     * Serializes all public fields, for example {"UID":"a","Score":1.0,...}.
     */
    public String toJSON() {
        e_2 gson = new e_2();
        return gson.k(this);
    }
}
