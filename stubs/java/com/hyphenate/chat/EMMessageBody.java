package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMessageBody (not served): the base of message bodies.
 */
public abstract class EMMessageBody {
}
