package com.dorberio.cbank.domain.service.visa;

import com.dorberio.cbank.domain.creditCard.consolidated.ConsolidatedPosition;
import com.dorberio.cbank.domain.creditCard.debit.AutomaticDebit;
import com.dorberio.cbank.domain.creditCard.movement.GeneralMovements;
import com.dorberio.cbank.domain.creditCard.movement.LastMonthsSummary;
import com.dorberio.cbank.domain.creditCard.store.Store;
import com.dorberio.cbank.domain.creditCard.summary.AccountSummary;
import com.dorberio.cbank.domain.visa.SessionClient;
import com.dorberio.cbank.service.http.ServiceWebEnabled;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.CheckedException;

import java.util.Date;

/**
 * Servicios de visa.
 */
public interface VisaService extends ServiceWebEnabled {

    /**
     * Inicia una sesion con visa por medio del token.
     * @param tipoDocumento tipode documento de la persona
     * @param numero numero de documento de la persona
     * @param sexo sexo del titular de la tarjeta
     * @return la sesion cliente del usuario
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    SessionClient login(String tipoDocumento, String numero, String sexo)
            throws BusinessException, CheckedException;

    /**
     * Busca el resumen de la cuenta.
     * @param sessionID el ID de la sesion para el cliente
     * @param creditCardNumber numero de la tarjeta
     * @return el resumen de la cuenta
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    AccountSummary findAccountSummary(String sessionID, String creditCardNumber)
            throws BusinessException, CheckedException;

    /**
     * Busca los datos del comercio.
     *
     * @param sessionID el ID de la sesion para el cliente
     * @param storeCode el codigo de la tienda
     * @return los datos del comercio
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    Store findStore(String sessionID, String storeCode)
            throws BusinessException, CheckedException;

    /**
     * Accede a los ultimos 12 meses del resumen.
     * @param sessionID el ID de la sesion
     * @param creditCardNumber numero de la tarjeta
     * @return los ultimos 12 meses de la cuenta
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    LastMonthsSummary findLastMonthsSummary(String sessionID, String creditCardNumber)
            throws BusinessException, CheckedException;

    /**
     * Accede a los ultimos movimientos.
     * @param sessionID el ID de la sesion
     * @param creditCardNumber numero de la tarjeta
     * @return los ultimos movimientos
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    GeneralMovements findLastAccountMovements(String sessionID, String creditCardNumber)
            throws BusinessException, CheckedException;

    /**
     * Accede a la informacion de un debito automatico.
     *
     * @param sessionID el ID de la sesion
     * @param creditCardNumber numero de la tarjeta
     * @param beginDate fecha desde
     * @param endDate fecha hasta
     * @return informacion de los debitos automaticos
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    AutomaticDebit findAutomaticDebitInformation(String sessionID, String creditCardNumber,
                                                 Date beginDate, Date endDate)
            throws BusinessException, CheckedException;

    /**
     * Accede al consolidado de las tarjetas de credito.
     * @param sessionID el ID de la sesion
     * @return el consolidado de la cuenta
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    ConsolidatedPosition findConsolidatedPosition(String sessionID)
            throws BusinessException, CheckedException;

    /**
     * Accede al resumen actual de la cuenta.
     * @param accountNumber numero de la cuenta
     * @param creditCardNumber numero de la tarjeta
     * @return el resumen de la cuenta
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    Object findLastSummary(String accountNumber, String creditCardNumber)
            throws BusinessException, CheckedException;

    /**
     * Accede a las autorizaciones por tarjeta.
     * @param sessionID el ID de la sesion
     * @param creditCardNumber el numero de la tarjeta
     * @return las autorizaciones
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    GeneralMovements findAuthorization(String sessionID, String creditCardNumber)
            throws BusinessException, CheckedException;

    /**
     * Accede al detalle de las cuentas y las cuotas pendientes.
     * @param sessionID el ID de la sesion
     * @param creditCardNumber el numero de la tarjeta
     * @return el detalle de las cuentas y las cuotas pendientes
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    GeneralMovements findPendingInstalment(String sessionID, String creditCardNumber)
            throws BusinessException, CheckedException;

    /**
     * Cerrar la sesion con visa.
     * @param sessionID el ID de la sesion
     * @throws BusinessException si ocurre algun error en la interaccion con visa
     * @throws CheckedException un error definido por visa
     */
    void logout(String sessionID) throws BusinessException, CheckedException;

    /**
     * Accede al ping del servidor.
     * @return un si-no indicando si el servicio esta arriba
     */
    public boolean isServerUp();

}
