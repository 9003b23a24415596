/*
 * A checked exception for JSON-RPC failures, holding either the text of an error value or a
 * message with its underlying cause.
 */
package com.dralatix.quickstart.jsonrpc;

public class JSONRPCException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONRPCException(Object error) {
		super(error.toString());
	}

	public JSONRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
