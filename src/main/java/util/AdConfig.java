/*
 * Pairs a lookup key with an ad unit id, both fixed at construction. The tests use keys shaped
 * like admob_inter_PhotoEditorActivity.
 */
package util;

/**
 * An ad unit of one network for one screen, found in Global.adConfigs by its key.
 */
public class AdConfig {
    private final String key;
    private final String unitId;

    public AdConfig(String key, String unitId) {
        this.key = key;
        this.unitId = unitId;
    }

    public String getKey() {
        return key;
    }

    public String getUnitId() {
        return unitId;
    }
}
