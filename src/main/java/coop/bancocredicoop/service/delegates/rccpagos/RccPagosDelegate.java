/*
 * Gives access to RCCPagosService operations, a login plus transaction searches by ID range,
 * payment date range or settlement date range and a single transaction detail, by forwarding each
 * call to an implementation found through ServiceLocator. The service is obtained once in the
 * constructor, and every method returns the service result unchanged for the given ClaveBup.
 */
package coop.bancocredicoop.service.delegates.rccpagos;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.banca.service.ws.rccpagos.RCCPagosService;
import coop.bancocredicoop.common.domain.banco.ClaveBup;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.rccpagos.DetalleTransaccionDTO;
import coop.bancocredicoop.dto.rccpagos.LoginResponseDTO;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;

public class RccPagosDelegate implements RCCPagosService {
    private RCCPagosService rccPagosService;

    public RccPagosDelegate() {
        // Catches any Exception, not only ServiceException, so even a runtime failure during
        // lookup reaches the caller as an unchecked program exception with the short class name of
        // RCCPagosService in its message and the original error as cause.
        try {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            this.rccPagosService = (RCCPagosService) serviceLocator.getEJBInstance(RCCPagosService.class);
        } catch(Exception e) {
            String message = "Se produjo una falla al intentar obtener el EJB asociado al servicio: "
                    + ClassUtils.getShortName(RCCPagosService.class);
            RuntimeException businessException = ExceptionFactory.createProgramException(message, e);
            throw businessException;
        }
    }

    /**
     * login declares UndeclaredThrowableException and ServiceException; the search methods declare
     * no checked exceptions, so their errors reach callers only as unchecked exceptions.
     */
    @Override
    public LoginResponseDTO login() throws UndeclaredThrowableException, ServiceException {
        return rccPagosService.login();
    }

    @Override
    public Collection findTransacciones(ClaveBup claveBup) {
        return rccPagosService.findTransacciones(claveBup);
    }

    @Override
    public Collection findTransaccionesBetweenID(ClaveBup claveBup, Numeric startTransactionID, Numeric endTransactionID) {
        return rccPagosService.findTransaccionesBetweenID(claveBup, startTransactionID, endTransactionID);
    }

    @Override
    public Collection findTransaccionesBetweenFechaPago(ClaveBup claveBup, DateUnit startPaymentDate, DateUnit endPaymentDate) {
        return rccPagosService.findTransaccionesBetweenFechaPago(claveBup, startPaymentDate, endPaymentDate);
    }

    @Override
    public Collection findTransaccionesBetweenFechaLiquidacion(ClaveBup claveBup, DateUnit startSettlementDate, DateUnit endSettlementDate) {
        return rccPagosService.findTransaccionesBetweenFechaLiquidacion(claveBup, startSettlementDate, endSettlementDate);
    }

    /**
     * Identifying a single transaction needs both the provider id string and the numeric
     * transaction id alongside the ClaveBup.
     */
    @Override
    public DetalleTransaccionDTO getTransaccion(ClaveBup claveBup, String paymentServiceProviderId, Numeric transactionID) {
        return rccPagosService.getTransaccion(claveBup, paymentServiceProviderId, transactionID);
    }
}
