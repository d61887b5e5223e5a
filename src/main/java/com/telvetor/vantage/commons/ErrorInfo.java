package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * One entry of a manager's error vector: a code (5: nothing in the database) and where it arose.
 */
public class ErrorInfo implements Serializable {

	private int errCode;

	private String source;

	public ErrorInfo(int errCode, String source) {
		this.errCode = errCode;
		this.source = source;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getSource() {
		return source;
	}

	public String toString() {
		return errCode + ":" + source;
	}
}
