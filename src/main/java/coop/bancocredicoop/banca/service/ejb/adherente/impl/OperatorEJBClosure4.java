/*
 * Runs once per OperatorAccounts entry and sorts the qualifying ones into two caller-owned lists
 * passed at construction, filling them in place. An entry qualifies when it and its account are
 * non-null and containsComponent passes. With filterReadable set, unreadable accounts go to
 * cuentasSinsaldo and the rest go to cuentas. Each entry becomes the account's toHashMap result,
 * enriched with readable and writable flags, a comparable key and an encoded id. Only entries in
 * cuentas also get esSucursalMigrada and, when asked, hasScheme.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.impl;

import com.dorberio.cbank.domain.predicate.cuenta.AccountPredicateFactory;
import com.dorberio.cbank.domain.product.cuentas.OperatorAccounts;

import coop.bancocredicoop.common.security.service.CipherService;
import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.Closure;

class OperatorEJBClosure4 implements Closure {
    final Boolean filterReadable;
    final List listaSucursalesMigradas;
    final Boolean markAccountsWithNoScheme;
    final CipherService cipherService;
    final List cuentas;
    final List cuentasSinsaldo;
    final Long componenteId;
    final OperatorEJB operatorEJB;

    OperatorEJBClosure4(OperatorEJB operatorEJB, Boolean filterReadable, List listaSucursalesMigradas, Boolean markAccountsWithNoScheme, CipherService cipherService,
            List cuentas, List cuentasSinsaldo, Long componenteId) {
        super();
        this.operatorEJB = operatorEJB;
        this.filterReadable = filterReadable;
        this.listaSucursalesMigradas = listaSucursalesMigradas;
        this.markAccountsWithNoScheme = markAccountsWithNoScheme;
        this.cipherService = cipherService;
        this.cuentas = cuentas;
        this.cuentasSinsaldo = cuentasSinsaldo;
        this.componenteId = componenteId;
    }

    public void execute(Object p_cuentaOperador) {
        OperatorAccounts cuentaOperador = (OperatorAccounts)p_cuentaOperador;
        if (cuentaOperador != null &&
            cuentaOperador.getAccount() != null &&
            this.containsComponent(cuentaOperador)) {

            boolean show = true;
            // filterReadable is unboxed here, so a null value throws NullPointerException on the
            // first qualifying entry. When it is false, every qualifying account is shown.
            if (this.filterReadable && !cuentaOperador.getIsReadable()) {
                show = false;
            }
            if (show) {
                Map cuenta = cuentaOperador.getAccount().toHashMap();

                cuenta.put("readable",cuentaOperador.getIsReadable().toString());
                cuenta.put("writable",cuentaOperador.getIsWritable().toString());
                Long numeroSucursal = new Long(cuentaOperador.getAccount().getSucursal());
                // contains relies on equals, so the list must hold Long elements: an Integer 5
                // never equals a Long 5 and would leave the flag false.
                if (listaSucursalesMigradas!=null && listaSucursalesMigradas.contains(numeroSucursal)){
                    cuenta.put("esSucursalMigrada", true);
                }else
                {
                    cuenta.put("esSucursalMigrada", false);
                }
                // The key removes hyphens, turns slashes into spaces, drops all spaces and then
                // appends the type, so "123-456/7" becomes "1234567" followed by the account type.
                cuenta.put("comparable",
                    cuentaOperador.getAccount().getNumeroCuenta().replaceAll("-","").replace('/',
                                                                                             ' ').replaceAll(" ",
                                                                                                             "") +
                    cuentaOperador.getAccount().getType());
                                                    // This flag is unboxed like filterReadable, so it
                                                    // must be non-null whenever an account is shown.
                                                    if (this.markAccountsWithNoScheme) {
                                                                    // marca si la cuenta tiene esquemas de firma activos
                                                                    Set signatureSchemes = cuentaOperador.getAccount().findSignatureSchemes(
                                                                       AccountPredicateFactory.makeHasActiveSignatureSchemes());
                                                                    boolean hasScheme = !CollectionUtils.isEmpty(signatureSchemes);
                                                                    cuenta.put("hasScheme",new Boolean(hasScheme));
                                                    }

                 // An encoding failure, or a missing id whose toString throws inside the try, is
                 // only logged; the map is still added, just without id_encode.
                 try
                {
                    cuenta.put("id_encode",this.cipherService.encode(cuenta.get("id").toString()).toString());
                }
                catch (Exception e)
                {
                    OperatorEJB.logger.error("error", e);
                }
                cuentas.add(cuenta);

            
               
            } else {
                                   // This branch is reached only when filterReadable is true and
                                   // the account is unreadable, so cuentasSinsaldo holds only
                                   // unreadable accounts.
                                   Map cuenta = cuentaOperador.getAccount().toHashMap();

                                cuenta.put("readable",cuentaOperador.getIsReadable().toString());
                                cuenta.put("writable",cuentaOperador.getIsWritable().toString());

                                cuenta.put("comparable",
                                    cuentaOperador.getAccount().getNumeroCuenta().replaceAll("-","").replace('/',
                                                                                                             ' ').replaceAll(" ",
                                                                                                                             "") +
                                    cuentaOperador.getAccount().getType());

                                 try
                                {
                                    cuenta.put("id_encode",this.cipherService.encode(cuenta.get("id").toString()).toString());
                                }
                                catch (Exception e)
                                {
                                    OperatorEJB.logger.error("error", e);
                                }

                cuentasSinsaldo.add(cuenta);   
            }
        }
    }//execute

    /**
     * Adherents whose type description is INDIVIDUO skip the component check, so their accounts
     * qualify whatever componenteId is; for others the account must contain it. A null anywhere in
     * the operator, adherent and type chain throws.
     */
    private boolean containsComponent (OperatorAccounts cuentaOperador) {
        if ("INDIVIDUO".equals (cuentaOperador.getOperator().getAdherente().getAdherentType().getDescription())) {
            return true;
        } else
        {
            return cuentaOperador.getAccount().containsComponent (componenteId);
        }
    }
}
