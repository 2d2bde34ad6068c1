/*
 * Sound effect names; each reports .mp3 when Data.CUR_PLATFORM is iOS and .ogg otherwise, the same
 * rule MusicName follows.
 */
package com.jalnoza.alchemy.sounds;

import com.jalnoza.alchemy.Data;

public enum SoundName implements IEnumSound {
    click, click_down, click_element, click_up, achieve, bulb, draw, element_place, new_element, page, plate_1,
    plate_2, reaction, symbols;

    @Override
    public String getExt() {
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS)
            return ".mp3";
        else
            return ".ogg";
    }
}
