package com.evralix.fvc.acc;

/**
 * Posted on the EventBus when the stored account config changes.
 */
public class AccountChangedEvent {
}
