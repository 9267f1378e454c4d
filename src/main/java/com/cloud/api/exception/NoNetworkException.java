package com.cloud.api.exception;

import java.io.IOException;

/**
 * Thrown before a request is sent when the phone has no network.
 */
public class NoNetworkException extends IOException {
}
