/*
 * Shared constants: a base64 key string and coin bubble animation duration.
 */
package com.alvilix.utils;

public class Constants {
    public static final String BASE64_KEY=
            "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    public static final long COIN_BUBBLE_ANIM_DURATION=1000L;
}
