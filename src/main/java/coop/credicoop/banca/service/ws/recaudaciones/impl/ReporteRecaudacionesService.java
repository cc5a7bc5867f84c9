package coop.credicoop.banca.service.ws.recaudaciones.impl;

import coop.bancocredicoop.common.exception.BusinessException;
import com.dorberio.cbank.domain.dto.recaudaciones.DocumentoRecaudacionesResultDTO;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Interface del EJB de reportes de recaudaciones. Contiene las
 * operaciones del servicio expuesto para Web Service.
 *
 */
public interface ReporteRecaudacionesService
    extends Remote
{
    /**
     * Obtiene objeto con datos de Cuenta recaudadora y
     * listado de Recaudaciones de una cuenta para un rango de fechas
     *
     * @param idLiquidacion Id de liquidacion y de crediticio de la recaudadora
     * @param cuentaRecaudadora ctaCrediticio de la Liquidacion Recaudacion
     * @param fechaDesde Fecha desde a la cual se desean recaudaciones
     * @param fechaHasta Fecha hasta la cual se desean obtener recaudaciones
     * @return DocumentoRecaudacionesResultDTO, con datos
     *         de Recaudacion.
     * @throws BusinessException
     *             Propagada cualquier BusinessException heredada.
     * @throws RemoteException
     *             cuando ocurra error de infraestructura.
     */
    DocumentoRecaudacionesResultDTO getRecaudacionesPorCuenta(Long idLiquidacion,
    		String cuentaRecaudadora, Calendar fechaDesde, Calendar fechaHasta)
    throws RemoteException, BusinessException;

    /**
     * Obtiene PDF con datos de Cuenta recaudadora y
     * listado de Recaudaciones de la cuenta para un rango de fechas.
     * Datos de Liquidacion si es detallado
     *
     * @param idAdherente Id zero del adherente de la cuenta recaudadora
     * @param idLiquidacionRecaudacion Id de liquidacion y de crediticio de la recaudadora
     * @param detallado Liquidacion detallada o no
     * @return PDF en byte []
     * @throws BusinessException
     *             Propagada cualquier BusinessException heredada.
     * @throws RemoteException
     *             cuando ocurra error de infraestructura.
     */
    byte[] generarPDFLiquidacionRecaudacion(Long idAdherente, Long idLiquidacionRecaudacion,
    										boolean detallado)
    throws RemoteException, BusinessException;

}
