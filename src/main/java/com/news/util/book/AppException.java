/*
 * Checked exception that carries an ExceptionType and uses the type's name as its message; only
 * the constructor that takes a cause also logs it under the tag "AppException".
 */
package com.news.util.book;

import android.util.Log;

public class AppException extends Exception {

	private static final long serialVersionUID = -7294511800719769763L;

	private ExceptionType type;

	public AppException(ExceptionType type, Throwable throwable) {
		super(type.name(), throwable);
		Log.e("AppException", type.name(), throwable);
		this.type = type;
	}

	public AppException(ExceptionType type) {
		super(type.name());
		this.type = type;
	}

	public ExceptionType getExType() {
		return type;
	}
}
