/*
 * Holds an HTTP call's status code, streams, content length and any exception.
 */
package com.cyvomex.sdk.util.http;

import java.io.InputStream;

public class RealResponse {
	public int code;
	public InputStream inputStream;
	public long contentLength;
	public InputStream errorStream;
	public Exception exception;
}
