package com.obbero.positiveenergy.dao;

/**
 * Holds a message id and its content text, both as strings.
 */
public class JpushBean {

	public String msgId;
	public String content;

}
