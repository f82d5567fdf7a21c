/*
 * Marks a Position as one for a native ad; it adds no state of its own.
 */
package com.tb.mob.bean;

public class NativePosition extends Position {
}
