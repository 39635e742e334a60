package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map, served by no registry):
 * the description of something to put on the map (here only markers, MarkerOptions).
 */
public abstract class OverlayOptions {
}
