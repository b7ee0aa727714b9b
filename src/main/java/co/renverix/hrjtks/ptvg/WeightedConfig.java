/*
 * Pairs a base JSON config with an optional override, and picks among several configs at random in
 * proportion to their _weight, which defaults to 10. String lookups prefer the override when it
 * has the key. Array lookups concatenate base entries before override entries. The weight comes
 * from the override only when the override defines _weight.
 */
package co.renverix.hrjtks.ptvg;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeightedConfig {
    private static final Random RANDOM = new Random();
    final JSONObject baseConfig;
    final JSONObject overrideConfig;
    final int weight;

    public WeightedConfig(JSONObject baseConfig, JSONObject overrideConfig) {
        this.baseConfig = baseConfig;
        this.overrideConfig = overrideConfig;
        int weightValue;
        if (overrideConfig != null && overrideConfig.has("_weight")) {
            weightValue = overrideConfig.optInt("_weight", 10);
        } else {
            weightValue = baseConfig.optInt("_weight", 10);
        }
        this.weight = weightValue;
    }

    private static void appendArray(JSONArray target, JSONArray source) {
        int length = source.length();
        for (int i = 0; i < length; ++i) {
            target.put(source.opt(i));
        }
    }

    final String getString(String key) {
        return this.overrideConfig == null || !this.overrideConfig.has(key) ? this.baseConfig.optString(key) : this.overrideConfig.optString(key);
    }

    final JSONArray getArray(String key) {
        if (this.overrideConfig == null) {
            return this.baseConfig.optJSONArray(key);
        }
        JSONArray baseArray = this.baseConfig.optJSONArray(key);
        JSONArray overrideArray = this.overrideConfig.optJSONArray(key);
        // When both arrays exist, a new array is built, so neither source is changed. When only
        // one exists, that array itself is returned.
        if (baseArray != null) {
            if (overrideArray == null) {
                return baseArray;
            }
            JSONArray merged = new JSONArray();
            WeightedConfig.appendArray(merged, baseArray);
            WeightedConfig.appendArray(merged, overrideArray);
            return merged;
        }
        return overrideArray;
    }

    public static WeightedConfig pickWeighted(List<WeightedConfig> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // A single element is returned without using Random. With weights 10 and 30 the total is
        // 40: a target from 0 to 9 picks the first config, and 10 to 39 picks the second. A total
        // of zero or less returns the first.
        if (list.size() >= 2) {
            int totalWeight = 0;
            for (WeightedConfig item : list) {
                totalWeight += item.weight;
            }
            if (totalWeight <= 0) {
                return list.get(0);
            }
            int target = WeightedConfig.RANDOM.nextInt(totalWeight);
            int accumulated = 0;
            for (WeightedConfig wc : list) {
                accumulated += wc.weight;
                if (accumulated > target) {
                    return wc;
                }
            }
            return list.get(0);
        }
        return list.get(0);
    }
}
