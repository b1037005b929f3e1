/*
 * Declares an empty public class with no fields or methods.
 */
package com.evralix.fvc.wechat;

public class PlaceholderBinding {
}
