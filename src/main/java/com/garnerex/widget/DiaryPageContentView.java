/*
 * Empty widget class with no members.
 */
package com.garnerex.widget;

@SuppressWarnings("unused")
public class DiaryPageContentView {
}
