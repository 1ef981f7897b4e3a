/*
 * Names two traversal orders, top-down and bottom-up, as an enum.
 */
package io.files;

public enum TraversalOrder
{
    TOP_DOWN,
    BOTTOM_UP;
}
