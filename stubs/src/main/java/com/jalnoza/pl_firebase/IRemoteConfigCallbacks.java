package com.jalnoza.pl_firebase;

import java.util.HashMap;

/** Stands in for the remote-config callback of the maker's Firebase plugin (pl_firebase). */
public interface IRemoteConfigCallbacks {
    void fetchCompleted(HashMap<String, Integer> mapResult);
}
