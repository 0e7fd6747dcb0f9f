package com.superrtc.sdk;

/**
 * Stand-in for superrtc's VideoViewRenderer (not served): only a field type in ViewRendererBinder.
 */
public class VideoViewRenderer {
}
