/*
 * Supplies Commons Collections Predicate objects for filtering collections of OperatorAccounts,
 * for example with CollectionUtils.select. Every predicate except makeHasAllAccounts casts its
 * argument to OperatorAccounts, so any other type throws ClassCastException. Most of them pair a
 * permission flag with the same availability test: the link is enabled, has no expiration date,
 * and its account's active date is null. The Boolean getters are unboxed, so a link whose flags
 * are null throws NullPointerException instead of being rejected.
 */
package com.dorberio.cbank.domain.predicate.cuentasoperador;

import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;
import com.dorberio.cbank.domain.utils.PKConstants;

import org.apache.commons.collections.Predicate;

public class OperatorAccountsPredicateFactory {

    /**
     * Private so the class is used only through its static factory methods.
     */
    private OperatorAccountsPredicateFactory() {

    }

    /**
     * Accepts every object, including null, without casting, so it can be passed wherever a
     * predicate is required but nothing should be filtered out.
     */
    public static Predicate makeHasAllAccounts() {
        return new Predicate() {
            public boolean evaluate(Object object) {
                return true;
            }
        };
    }

    /**
     * Passes when at least one of the read, write or signatory flags is set and the link passes
     * the availability test; for example, a readable link with an expiration date is rejected.
     */
    public static Predicate makeHasActiveAccounts() {
        return new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                return ((cuentasOperador.getIsReadable() || cuentasOperador.getIsWritable() || cuentasOperador
                        .getIsSignatory())
                        && cuentasOperador.getEnabled()
                        && cuentasOperador.getExpirationDate() == null && cuentasOperador.getAccount().getActive() == null);
            }
        };
    }

    /**
     * Same availability test as makeHasActiveAccounts, but the write flag specifically must be
     * set.
     */
    public static Predicate makeHasActiveWriteableAccounts() {
        return new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                return (cuentasOperador.getIsWritable() && cuentasOperador.getEnabled()
                        && cuentasOperador.getExpirationDate() == null && cuentasOperador.getAccount().getActive() == null);
            }
        };
    }

    /**
     * Same availability test, but the read flag must be set.
     */
    public static Predicate makeHasActiveReadableAccounts() {
        return new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                return (cuentasOperador.getIsReadable() && cuentasOperador.getEnabled()
                        && cuentasOperador.getExpirationDate() == null && cuentasOperador.getAccount().getActive() == null);
            }
        };
    }

    /**
     * Checks only the read flag and ignores the enabled flag, the expiration date and the
     * account's active date.
     */
    public static Predicate makeHasReadableAccounts() {
        return new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                return cuentasOperador.getIsReadable();
            }
        };
    }

    /**
     * Same availability test, but the signatory flag must be set.
     */
    public static Predicate makeHasActiveSignatoryAccounts() {
        return new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                return (cuentasOperador.getIsSignatory() && cuentasOperador.getEnabled()
                        && cuentasOperador.getExpirationDate() == null && cuentasOperador.getAccount().getActive() == null);
            }
        };
    }

    /**
     * Matches links whose account has the same bank, sucursal, number and type as the given
     * account; id and currency are not compared. A null link or a link without an account yields
     * false. The given account must be non-null, and the linked account's four fields must be
     * non-null, or a NullPointerException is thrown.
     */
    public static Predicate makeHasAccount(final Account account) {
        return new Predicate() {
            public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                boolean result = false;
                if (cuentasOperador == null) {
                    result = false;
                } else {
                    Account currentAccount = cuentasOperador.getAccount();
                    if (currentAccount == null) {
                        result = false;
                    } else {
                        result = currentAccount.getBank().equals(account.getBank())
                                && currentAccount.getSucursal().equals(account.getSucursal())
                                && currentAccount.getNumber().equals(account.getNumber())
                                && currentAccount.getType().equals(account.getType());
                    }
                }
                return result;
            }
        };
    }


    /**
     * Unlike the other availability predicates, this one rejects null links and links without an
     * account instead of throwing. The account must also be flagged linked, which must be
     * non-null, and its type must equal PKConstants.TIPO_CUENTA_TC_CABAL.
     */
    public static Predicate makeHasLinkedCreditCards() {
        return new Predicate() {            
        	public boolean evaluate(Object object) {
                OperatorAccounts cuentasOperador = (OperatorAccounts) object;
                boolean result = false;
                if (cuentasOperador == null) {
                    result = false;
                } else {
                    Account cuenta = cuentasOperador.getAccount();
                    if (cuenta == null) {
                        result = false;
                    } else {
                        result = cuenta.getLinked() 
                        		&& cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL)
                        		&& cuenta.getActive() == null 
                                && cuentasOperador.getEnabled()
                                && cuentasOperador.getExpirationDate() == null;
                    }
                }
                return result;
            }
        };
    }


}
