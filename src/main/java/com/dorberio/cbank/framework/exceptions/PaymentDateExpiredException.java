package com.dorberio.cbank.framework.exceptions;

/**
 * Payment Date Expired Exception.
 */
public class PaymentDateExpiredException
    extends BusinessException {

}
