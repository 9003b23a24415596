/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.dralatix.quickstart.activerecord;

public class ActiveRecordException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActiveRecordException(String message) {
		super(message);
	}
}
