/*
 * An empty class with no fields or methods, so an instance carries no data beyond its type.
 */
package com.evralix.fvc.local;

public class SubscribeEvent {
}
