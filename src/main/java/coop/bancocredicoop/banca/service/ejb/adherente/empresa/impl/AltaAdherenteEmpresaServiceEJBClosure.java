/*
 * Adds signature schemes to each account visited during a collection traversal, using the EJB
 * passed at construction for data-source checks, scheme creation and logging. An account gets
 * schemes only if it exists in BUP, exists in the signature base and is not a TC Cabal account. A
 * failure on one account is logged and swallowed, so later accounts are still processed.
 */
package coop.bancocredicoop.banca.service.ejb.adherente.empresa.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;
import com.dorberio.cbank.domain.utils.PKConstants;

import java.util.List;

import org.apache.commons.collections.Closure;

/**
 * Agrega los esquemas de firma de los operadores firmantes a cada cuenta procesada.
 */
class AltaAdherenteEmpresaServiceEJBClosure implements Closure
{
    //~ Instance fields ----------------------------------------------------------------------------

    final List operadoresFirmantesDelAdherente;
    /**
     * Per-account callback for a collection traversal, reaching the EJB's data source, scheme
     * helper and logger.
     */
    final AltaAdherenteEmpresaServiceEJB altaAdherenteEmpresaServiceEJB;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Crea un nuevo AltaAdherenteEmpresaServiceEJBClosure object.
     */
    AltaAdherenteEmpresaServiceEJBClosure(
        AltaAdherenteEmpresaServiceEJB altaAdherenteEmpresaServiceEJB,
        List                           operadoresFirmantesDelAdherente)
    {
        // Both references are stored as given, not copied, and are read on every execute call.
        this.altaAdherenteEmpresaServiceEJB = altaAdherenteEmpresaServiceEJB;
        this.operadoresFirmantesDelAdherente = operadoresFirmantesDelAdherente;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public void execute(Object anAccount)
    {
        // The cast sits outside the try block, so a non-Account element throws ClassCastException
        // to the traversal instead of being logged.
        Account cuenta = (Account) anAccount;

        try
        {
            // The BUP check takes the account type prefixed with three zeros, so type "12" becomes
            // "00012". The signature-base check below uses the unprefixed type.
            if (altaAdherenteEmpresaServiceEJB.dataSourceServiceEJB
                                                  .existeCuentaEnBUP(
                    cuenta.getSucursal(), "000" + cuenta.getType(),
                    cuenta.getNumber()))
            {
                if (altaAdherenteEmpresaServiceEJB.dataSourceServiceEJB
                                                      .existeCuentaBaseFirmas(
                        cuenta.getSucursal(), cuenta.getType(),
                        cuenta.getNumber()))
                {
                    // las cuentas TC Cabal quedan excluidas
                    if (!cuenta.getType().equals(PKConstants.TIPO_CUENTA_TC_CABAL))
                    {
                        altaAdherenteEmpresaServiceEJB.crearEsquemasFirmasParaCuenta(
                            cuenta, operadoresFirmantesDelAdherente);
                    }
                }
            }
        }
        catch (Exception e)
        {
            AltaAdherenteEmpresaServiceEJB.logger.error("No se pueden agregar los esquemas de firma a la cuenta [" +
                cuenta.getNumeroCuenta() + "]", e);
        }
    }
}
