/*
 * Business exception carrying nothing beyond its type and a fixed serialization version.
 */
package com.dorberio.cbank.framework.exceptions;

/**
 * Zero Total Amount Exception.
 */
public class ZeroTotalAmountException
    extends BusinessException {

    private static final long serialVersionUID = 2880330752354046056L;
}
