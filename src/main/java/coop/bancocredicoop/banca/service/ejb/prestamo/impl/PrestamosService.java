package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.cbank.domain.dto.prestamos.CuotaPrestamoDTO;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.common.batch.TipoOperacionProcesable;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.prestamos.ConsultaPosibilidadDePagoDTO;
import coop.bancocredicoop.dto.prestamos.PosibilidadDePagoDTO;
import coop.bancocredicoop.dto.prestamos.PropuestasDTO;
import coop.bancocredicoop.dto.prestamos.ResultadoSolicitudDTO;
import coop.bancocredicoop.dto.prestamos.SolicitudProductoDTO;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface de los servicios de Prestamos.
 */
public interface PrestamosService extends TipoOperacionProcesable {

    /**
     * Devuelve los prestamos personales, consumo y para vivienda del usuario.
     *
     * @param tipoDocumento String tipo de documento del usuario.
     * @param numeroDocumento String número de documento del usuario.
     * @param codBancoSistema String.
     * @param agencia String.
     * @param producto String.
     * @param moneda String.
     * @param parametros se puede usar "idCliente" si es excepción.
     * @return una colección de PrestamoPersonal.
     * @exception RemoteException
     * @exception Exception
     */
    List getPrestamosPersonales(String tipoDocumento, String numeroDocumento, String codBancoSistema,
                                          String agencia, String producto, String moneda,
                                          Map parametros) throws java.rmi.RemoteException, Exception;

    /**
     * Envia los datos requeridos para la constitución del préstamo a firma.
     * La ejecución del servicio depende del valor del tipo de operatoria.
     *
     * @param tipoOperacion
     * @param parametros El Map Debe contener el idCliente.
     *
     * @exception RemoteException
     * @exception Exception
     * @see com.dorberio.cbank.domain.operaciones.Operacion
     */
    void sendToSign(Map tipoOperacion, Map parametros) throws java.rmi.RemoteException, Exception;

    /**
     * Confirma la constitución del prestamo.
     *
     * @param tipoOperacion
     * @param parametros El Map DEBE contener el "idUsuario" y el "idOperacion"
     *
     * @exception RemoteException
     * @exception Exception
     * @see com.dorberio.cbank.domain.operaciones.Operacion
     */
    void confirm(Map tipoOperacion, Map parametros) throws java.rmi.RemoteException, Exception;

    /**
     * Confirma la constitución del prestamo. No envía transacción On-Line.
     *
     * @param tipoOperacion
     * @param parametros El Map DEBE contener el "idUsuario" y el "idOperacion"
     *
     * @exception RemoteException
     * @exception Exception
     * @see com.dorberio.cbank.domain.operaciones.Operacion
     */
    void store(Map tipoOperacion, Map parametros) throws java.rmi.RemoteException, Exception;

    /**
     * Busca los préstamos a partir de la agencia, cuenta y producto.
     *
     * @param codAgencia Parametro no es requerido.
     * @param codCuenta Número de cuenta del préstamo.
     * @param codProducto Código del tipo de producto del préstamo.
     * @param parametros El mapa puede contener el idCliente para el homebanking.
     *
     * @return Colección con valores para el crédito arco.
     *
     * @exception RemoteException Excepción general.
     * @exception Exception Excepcion general en la abstracción de la fuente de datos.
     */
    Collection getPrestamosArco(String codAgencia, String codCuenta, String codProducto,
                                       Map parametros) throws java.rmi.RemoteException, Exception;

    /**
     * Busca el detalle de las cuotas a partr del Préstamo seleccionado por el usuario.
     * La ejecución del método esta condicionada por los parámetros del mapa de parametros.
     *
     * @param cuentaDto
     * @param calculoImputaDto Cantidad de cuotas
     * @param parametros El mapa debe contener el idCliente.
     *
     * @return PrestamosCuotas
     *
     * @exception ElementNotFoundException No se encontro cuentas para realizar los cálculos.
     * @exception RemoteException Excepción general.
     */
    Collection getPrestamosCuotas(Map cuentaDto, int calculoImputaDto, Map parametros) throws
        ElementNotFoundException, RemoteException;

    /**
     * Busca los datos del préstamo seleccionado.
     *
     * @param prestamo puede salir del homebanking
     * @param parametros El mapa debe contener el idCliente.
     *
     * @return PrestamosDatos
     *
     * @exception ElementNotFoundException No se encontro cuentas para realizar los cálculos.
     * @exception RemoteException Excepción general.
     */
    Map getPrestamosDatos(Map prestamo, Map parametros) throws ElementNotFoundException, RemoteException;

    /**
     * Busca los detalles del préstamo.
     *
     * @param prestamo puede salir del homebanking
     * @param parametros El mapa debe contener el idCliente.
     *
     * @return PrestamosDetalles
     *
     * @exception ElementNotFoundException No se encontro cuentas para realizar los cálculos.
     * @exception RemoteException Excepción general.
     */
    Map getPrestamosCuotasDetalles(Map prestamo, Map parametros) throws ElementNotFoundException, RemoteException;

    /**
     * Obtiene un usuario preclasificado.
     *
     * @param codigo
     * @param tipoDoc
     * @param documento
     * @param parametros
     * @return
     */
    Map getUsuarioPreclasificado(String codigo, String tipoDoc, String documento,
                                 Map parametros) throws java.rmi.RemoteException;

    /**
     * Retorna los montos y cuotas y cuando se van a debitar y la fecha de vencimiento.
     *
     * @param fechaAltaPrestamo
     * @param importeSolicitado
     * @param parametros
     * @return
     * @throws RemoteException
     */
    List cargarMontosCuotasSolicOnLine(Date fechaAltaPrestamo, Double importeSolicitado,
                                       Map parametros) throws java.rmi.RemoteException;

    /**
     * Retorna los montos y cuotas y cuando se van a debitar y la fecha de vencimiento.
     *
     * @param fechaAltaPrestamo
     * @param importeSolicitado
     * @param parametros
     * @param estasSolicitandoImporteMaximo
     * @return
     * @throws RemoteException
     */
    List cargarMontosCuotasSolicOnLine(Date fechaAltaPrestamo, Double importeSolicitado,
                                       Map parametros, Boolean estasSolicitandoImporteMaximo) throws java.rmi.RemoteException;

    /**
     * Envia a Firmar el Préstamo Vía homeBanking.
     *
     * @param tipoPrestamo
     * @param parametros
     * @return
     * @throws RemoteException
     */
    Long sendToSignSolicOnLine( Map tipoPrestamo,
                                             Map parametros) throws java.rmi.RemoteException;

    /**
     * Confirma el préstamo vía homebanking.
     *
     * @param tipoPrestamo
     * @param parametros
     * @return
     * @throws RemoteException
     */
    Long confirmSolicOnLine(Map tipoPrestamo, Map parametros) throws java.rmi.RemoteException;

    /**
     * Retorna si el cliente tiene un importe máximio solicitado vía HomeBanking.
     *
     * @param codigo
     * @param tipoDoc
     * @param nroDoc
     * @param parametros
     * @return
     * @throws RemoteException
     */
    Boolean validarMontoMaximo(String codigo, String tipoDoc, Double nroDoc,
                               Map parametros) throws java.rmi.RemoteException, Exception;

    /**
     * Actualiza el importe solicitado vía HomeBaking.
     *
     * @param codigo
     * @param tipoDoc
     * @param nroDoc
     * @param parametros
     * @throws RemoteException
     */
    void updateImporteSolicitado(String codigo, String tipoDoc, Double nroDoc,
                                 Map parametros) throws java.rmi.RemoteException,
        Exception;

    /**
     * Takes no parameters and documents neither the format of the returned hour nor its source.
     */
    String getHoraCorteOperatoriaDiariaParaCredito() throws java.rmi.RemoteException;

    /**
     * Obtiene el detalle de la cuota del préstamo formalizado, seleccionado para pagar.
     *
     * @param numeroPrestamo Número del préstamo formalizado para pagar.
     * @param tipoPrestamo
     * @param importe de la cuota que se desea pagar
     * @param parametros El mapa debe contener el idCliente.
     * @return <code>CuotaPrestamoDTO</code>
     * @throws BusinessException Excepción general.
     * @throws RemoteException Excepción general.
     */
    CuotaPrestamoDTO getDetalleCuotaParaPagar(String numeroPrestamo, String tipoPrestamo,
                                    String importe, Map parametros) throws BusinessException, java.rmi.RemoteException;

    /**
     * Debita de la cuenta el monto informado.
     *
     * @param id transacción
     * @param importe de la cuota que se desea pagar
     * @param idCliente
     * @param idCuenta
     * @param parametros El mapa debe contener el idCliente.
     * @throws BusinessException Excepción general.
     * @throws RemoteException Excepción general.
     */
    void debitarCuenta(Long id, BigDecimal importe, Long idCliente,
                                     Long idCuenta, Map parametros) throws BusinessException, java.rmi.RemoteException;

    /**
     * Vería el estado de las transacciones batch de Avisos de Pagos por Ventanilla.
     *
     * @throws RemoteException Excepción general.
     * @throws BusinessException Excepción general.
     */
    void cerrarPagoCuotaPendientes() throws java.rmi.RemoteException, BusinessException;

    /**
    * Vería si el pago de la cuota fue realizado.
    *
    * @throws RemoteException Excepción general.
    * @throws BusinessException Excepción general.
    */
    void procesarPagoCuotaPendientes() throws java.rmi.RemoteException, BusinessException;


    /**
     * Obtiene los datos de la cuota a partir del monto y la cuota seleccionado.
     *
     * @param importeSolicitado
     * @param cuotas
     * @param parametros El mapa debe contener el idCliente.
     * @return el <code>Map</code> con los datos correspondientes en cada caso.
     */
    Map getDatosMontoCuota(Double importeSolicitado, Integer cuotas, Map parametros) throws java.rmi.RemoteException;

    /**
     * Realiza el pago de una cuota del préstamo.
     *
     * @param idMotor
     * @param idTransaccion
     * @param codPrestamo
     * @param tipoPrestamo
     * @param importe
     * @param filtros El mapa debe contener el idCliente.
     * @throws RemoteException Excepción general.
     * @throws BusinessException Excepción general.
     */
    void pagarCuotaPrestamo(Long idMotor, Long idTransaccion, String codPrestamo,
                             String tipoPrestamo, BigDecimal importe, Map filtros) throws BusinessException, java.rmi.RemoteException;

    /**
     * Consulta las propuestas de préstamos preaprobados.
     * @param filtros El mapa debe contener el idCliente.
     * @return
     */
    PropuestasDTO consultarPropuestas(Map filtros) throws Exception;

    /**
     * Consulta la posibilidad de pago de préstamo preaprobado
     * @param consultaPosibilidadDePagoDTO Datos de la consulta de posibilidad de pago.
     * @param filtros El mapa debe contener el idCliente.
     * @throws Exception
     */
    PosibilidadDePagoDTO consultarPosibilidadDePago (ConsultaPosibilidadDePagoDTO consultaPosibilidadDePagoDTO, Map filtros) throws Exception;

    /**
     * Solicita la activación de una posición crediticia del usuario.
     * @param datoSolicitado datos de lo solicitado.
     * @param filtros El mapa debe contener el idCliente.
     * @throws Exception
     */
    ResultadoSolicitudDTO solicitarProducto(SolicitudProductoDTO datoSolicitado, Map filtros) throws Exception;
}
