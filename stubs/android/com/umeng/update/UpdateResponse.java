package com.umeng.update;

/**
 * Stand-in for Umeng's UpdateResponse (com.umeng.update, served by no registry): the newer
 * version an update check found. This stand-in never finds one.
 */
public class UpdateResponse {
}
