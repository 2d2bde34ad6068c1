package com.jalnoza.pl_notification;

/** Stands in for the callback of the maker's notification plugin (pl_notification). */
public interface IPluginCallbacks {
    void ok();
}
