package util;

import java.util.ArrayList;

/**
 * The ad units the app knows, looked up by key.
 */
public class AdConfigList extends ArrayList<AdConfig> {

    /**
     * Returns the config with this key, or null when there is none.
     */
    public AdConfig find(String key) {
        // Searches from the front, so with duplicate keys the earliest one added wins. Keys
        // compare with equals, so case matters.
        for (AdConfig config : this) {
            if (config.getKey().equals(key)) {
                return config;
            }
        }
        return null;
    }
}
