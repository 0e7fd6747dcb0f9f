package com.superrtc.sdk;

/**
 * Stand-in for superrtc's VideoView (not served): only a field type in ViewRendererBinder.
 */
public class VideoView {
}
