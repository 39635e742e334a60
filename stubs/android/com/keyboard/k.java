package com.keyboard;

/**
 * Stand-in for the listener of the XhsEmoticonsKeyBoardBar library (com.keyboard, served by no
 * registry; the library's names are obfuscated, so this one keeps the name the caller uses): the
 * text the user sends from the bar.
 */
public interface k {

    void onSendClick(String text);
}
