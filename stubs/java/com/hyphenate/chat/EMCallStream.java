package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallStream (not served): only a field type in ViewRendererBinder.
 */
public class EMCallStream {
}
