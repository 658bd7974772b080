// Stand-in for xUtils' HttpException (xUtils is not served by any registry): the error handed to
// ObserverCallBack.onFailureHttp, of which the app reads only getMessage().
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
