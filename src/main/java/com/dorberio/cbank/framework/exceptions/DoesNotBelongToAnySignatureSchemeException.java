/*
 * BusinessException subclass with only the implicit no-argument constructor.
 */
package com.dorberio.cbank.framework.exceptions;

public class DoesNotBelongToAnySignatureSchemeException extends
		BusinessException {

}
