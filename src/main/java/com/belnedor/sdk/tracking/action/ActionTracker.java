package com.belnedor.sdk.tracking.action;

/**
 * The tracker of a screen's user actions. The quick register screen only creates one and
 * records nothing through it, so it holds no members.
 */
public class ActionTracker {
}
