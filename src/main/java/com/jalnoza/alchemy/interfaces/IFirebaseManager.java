/*
 * Receives fetched values as a map from string keys to Integer.
 */
package com.jalnoza.alchemy.interfaces;

import java.util.HashMap;

public interface IFirebaseManager {
    void fetchCompleted(HashMap<String, Integer> values);
}
