/*
 * Declares an enum with no constants, so it has no values.
 */
package com.zensanix.screen;

public enum PermissionEnum {
}
