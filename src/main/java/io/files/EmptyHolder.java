/*
 * Declares an empty package-private class with no members or behavior.
 */
package io.files;

class EmptyHolder {}
