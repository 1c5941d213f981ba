/*
 * Carries a game failure as either plain text or a numeric error code whose text is looked up when
 * read, plus an optional server response. Code -100 marks the text form, and both message
 * constructors set it.
 */
package com.branelia.fruit.exception;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.protocol.BaseResponse;

public final class GameException extends Exception {
	private int reason;
	private short code;
	private String text;
	private BaseResponse response;
	
	public GameException(String message) {
		super(message);
		this.code = -100;
		this.text = message;
	}

	public GameException(String message, Exception cause) {
		super(message, cause);
		this.code = -100;
		this.text = message;
	}

	/**
	 * Leaves text null, so getText and getMessage resolve the message from errcode through the
	 * error-code cache on every call.
	 */
	public GameException(final int reason, short errcode, BaseResponse response) {
		this.reason = reason;
		this.code = errcode;
		this.response = response;
	}

	public final short getCode() {
		return code;
	}
	
	public final String getText() {
		return code == -100?text:CacheManager.errCodeCache.getErrorMessage(code);
	}

	public final BaseResponse getDetail() {
		return response;
	}

	@Override
	public final String getMessage() {
		return code == -100?text:CacheManager.errCodeCache.getErrorMessage(code);
	}
}
