/*
 * Supplies a bank code string to its callers.
 */
package com.dorberio.cbank.application;

public interface BankConfig {

    public String getBankCode();
}
