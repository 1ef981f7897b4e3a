/*
 * The kind attached to every SdkException; ERROR is its only value.
 */
package exceptions;

public enum ErrorType {
    ERROR
}
