/*
 * Stand-in for the ad SDK's error type (an ad SDK is not rebuilt here): a message.
 */
package com.spin.ok.gp.utils;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
