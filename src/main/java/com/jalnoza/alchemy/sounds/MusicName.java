/*
 * Music track names; the extension is .mp3 on iOS and .ogg on every other platform.
 */
package com.jalnoza.alchemy.sounds;

import com.jalnoza.alchemy.Data;

public enum MusicName implements IEnumSound {
    track;

    @Override
    public String getExt() {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            return ".mp3";
        else
            return ".ogg";
    }
}
