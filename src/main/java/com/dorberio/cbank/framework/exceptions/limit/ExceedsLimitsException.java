/*
 * Exception that keeps the caller's list of error messages by reference and hands that same list,
 * possibly null, back from getErrorMSGs.
 */
package com.dorberio.cbank.framework.exceptions.limit;

import com.dorberio.cbank.framework.exceptions.BaseException;

import java.util.List;

public class ExceedsLimitsException extends BaseException {
	
	private List errorsMSGs;
	
	public ExceedsLimitsException(List errorsMSGs) {
		this.errorsMSGs = errorsMSGs;
	}

	public List getErrorMSGs(){
		return this.errorsMSGs;
	}
	
}
