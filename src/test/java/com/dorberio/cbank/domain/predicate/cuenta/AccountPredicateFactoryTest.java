/*
 * Checks that makeHasActiveAccounts, applied with commons-collections filter, keeps an account
 * with no active date and drops one whose active date is set.
 */
package com.dorberio.cbank.domain.predicate.cuenta;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.junit.Test;

import com.dorberio.cbank.domain.product.cuentas.Account;

/** The account filters: an account is active while it has no date of leaving. */
public class AccountPredicateFactoryTest {

    @Test
    public void theActiveFilterKeepsTheActiveAccounts() {
        Account activa = new Account();
        Account dadaDeBaja = new Account();
        dadaDeBaja.setActive(new Date());
        // Copied into an ArrayList because filter removes elements in place, and Arrays.asList
        // gives a fixed-size list.
        List cuentas = new ArrayList(Arrays.asList(activa, dadaDeBaja));

        CollectionUtils.filter(cuentas, AccountPredicateFactory.makeHasActiveAccounts());

        assertEquals(Arrays.asList(activa), cuentas);
    }
}
