/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.evralix.fvc.acc;

public class AccountLogoutEvent {
}
