package com.alrilio.wln.aat.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a question-index to collected flag map through an Intent extra.
 */
public class SerializableMap implements Serializable {
    /**
     * The map may be null. Its implementation must itself be Serializable, or writing the extra
     * fails.
     */
    private Map<Integer, Boolean> map;

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Boolean> map) {
        this.map = map;
    }
}
