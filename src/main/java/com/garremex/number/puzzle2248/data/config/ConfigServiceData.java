/*
 * Holds the three config strings that ConfigServiceHelper's getters return. Each field starts as
 * an empty string until updateData copies a fetched value into it.
 */
package com.garremex.number.puzzle2248.data.config;

import java.util.Map;

public class ConfigServiceData {
    public String UpgradeVersion = "";
    public String RankUpdateDuration = "";
    public String ConfigUpdateDuration = "";

    /**
     * A key is copied only when it is present and holds a String. A missing key or another type,
     * such as a number, keeps the previous value, so one fetch can update some fields and leave
     * the others.
     */
    void updateData(Map<String, Object> data) {
        if (data.containsKey("upgradeVersion")) {
            Object value = data.get("upgradeVersion");
            if (value instanceof String) {
                UpgradeVersion = (String) value;
            }
        }

        if (data.containsKey("rankUpdateDuration")) {
            Object value = data.get("rankUpdateDuration");
            if (value instanceof String) {
                RankUpdateDuration = (String) value;
            }
        }


        if (data.containsKey("configUpdateDuration")) {
            Object value = data.get("configUpdateDuration");
            if (value instanceof String) {
                ConfigUpdateDuration = (String) value;
            }
        }
    }
}
