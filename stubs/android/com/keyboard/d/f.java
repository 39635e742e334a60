package com.keyboard.d;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the emoticon set of the XhsEmoticonsKeyBoardBar library (com.keyboard, served by
 * no registry; its names are obfuscated, so this one keeps the names the caller uses): the
 * emoticons the bar offers. b(Context) gives the default set, plain Unicode emoji.
 */
public class f {

    private static final String[] DEFAULT_EMOTICONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\u2764\uFE0F", "\uD83C\uDF39", "\uD83C\uDF89"};

    private final List<String> mEmoticons;

    private f(List<String> emoticons) {
        mEmoticons = emoticons;
    }

    public static f b(Context context) {
        return new f(new ArrayList<>(Arrays.asList(DEFAULT_EMOTICONS)));
    }

    public List<String> getEmoticons() {
        return mEmoticons;
    }
}
