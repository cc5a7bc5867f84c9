package coop.bancocredicoop.banca.service.ejb.prestamo.impl;

import com.dorberio.cbank.domain.dto.prestamos.CuotaPrestamoDTO;
import com.dorberio.cbank.framework.exceptions.ElementNotFoundException;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.dto.prestamos.ResultadoSolicitudDTO;
import coop.bancocredicoop.dto.prestamos.SolicitudProductoDTO;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Interface de los servicios de Prestamos.
 *
 */
public abstract interface PrestamosServiceLocal
{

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
   * @exception Exception
   */
  public abstract List
    getPrestamosPersonales(String tipoDocumento, String numeroDocumento, String codBancoSistema,
                           String agencia, String producto, String moneda,
                           Map parametros)
      throws
        Exception;

  /**
   * Envia los datos requeridos para la constitución del préstamo a firma.
   * La ejecución del servicio depende del valor del tipo de operatoria.
   *
   * @param tipoOperacion
   * @param parametros El Map Debe contener el idCliente.
   *
   * @exception Exception
   * @see com.dorberio.cbank.domain.operaciones.Operacion
   */
  public abstract void sendToSign(Map tipoOperacion, Map parametros)
    throws
      Exception;

  /**
   * Confirma la constitución del prestamo.
   *
   * @param tipoOperacion
   * @param parametros El Map DEBE contener el "idUsuario" y el "idOperacion"
   *
   * @exception Exception
   * @see com.dorberio.cbank.domain.operaciones.Operacion
   */
  public abstract void confirm(Map tipoOperacion, Map parametros)
    throws
      Exception;

  /**
   * Confirma la constitución del prestamo. No envía transacción On-Line.
   *
   * @param tipoOperacion
   * @param parametros El Map DEBE contener el "idUsuario" y el "idOperacion"
   *
   * @exception Exception
   * @see com.dorberio.cbank.domain.operaciones.Operacion
   */
  public abstract void store(Map tipoOperacion, Map parametros)
    throws
      Exception;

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
   * @exception Exception Excepcion general en la abstracción de la fuente de datos.
   */
  public abstract Collection
    getPrestamosArco(String codAgencia, String codCuenta, String codProducto,
                     Map parametros)
      throws
        Exception;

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
   */
  public abstract Collection
    getPrestamosCuotas(Map cuentaDto, int calculoImputaDto, Map parametros)
      throws
        ElementNotFoundException;

  /**
   * Busca los datos del préstamo seleccionado.
   *
   * @param prestamo puede salir del homebanking
   * @param parametros El mapa debe contener el idCliente.
   *
   * @return PrestamosDatos
   *
   * @exception ElementNotFoundException No se encontro cuentas para realizar los cálculos.
   */
  public abstract Map
    getPrestamosDatos(Map prestamo, Map parametros)
      throws
        ElementNotFoundException;

  /**
   * Busca los detalles del préstamo.
   *
   * @param prestamo puede salir del homebanking
   * @param parametros El mapa debe contener el idCliente.
   *
   * @return PrestamosDetalles
   *
   * @exception ElementNotFoundException No se encontro cuentas para realizar los cálculos.
   */
  public abstract Map
    getPrestamosCuotasDetalles(Map prestamo, Map parametros)
      throws
        ElementNotFoundException;

  /**
   * Obtiene un usuario preclasificado.
   *
   * @param codigo
   * @param tipoDoc
   * @param documento
   * @param parametros
   * @return
   */
  public abstract Map
    getUsuarioPreclasificado(String codigo, String tipoDoc, String documento,
                             Map parametros);

  /**
   * Retorna los montos y cuotas y cuando se van a debitar y la fecha de vencimiento.
   *
   * @param fechaAltaPrestamo
   * @param importeSolicitado
   * @param parametros
   * @return
   */
  public abstract List
    cargarMontosCuotasSolicOnLine(Date fechaAltaPrestamo, Double importeSolicitado, Map parametros);

  /**
   * Envia a Firmar el Préstamo Vía homeBanking.
   *
   * @param tipoPrestamo
   * @param parametros
   * @return
   */
  public abstract Long
    sendToSignSolicOnLine(Map tipoPrestamo, Map parametros);

  /**
   * Confirma el préstamo vía homebanking.
   *
   * @param tipoPrestamo
   * @param parametros
   * @return
   */
  public abstract Long
    confirmSolicOnLine(Map tipoPrestamo, Map parametros);

  /**
   * Obtiene los datos de la cuota a partir del monto y la cuota seleccionado.
   *
   * @param importeSolicitado
   * @param cuota
   * @param parametros El mapa debe contener el idCliente.
   * @return el <code>Map</code> con los datos correspondientes en cada caso.
   */
  public abstract Map
    getDatosMontoCuota(Double importeSolicitado, Integer cuota, Map parametros);

  /**
   * Retorna si el cliente tiene un importe máximio solicitado vía HomeBanking.
   *
   * @param codigo
   * @param tipoDoc
   * @param nroDoc
   * @param parametros
   * @return
   * @throws Exception
   */
  public abstract Boolean
    validarMontoMaximo(String codigo, String tipoDoc, Double nroDoc,
                       Map parametros)
      throws
        Exception;

  /**
   * Actualiza el importe solicitado vía HomeBaking.
   *
   * @param codigo
   * @param tipoDoc
   * @param nroDoc
   * @param parametros
   * @throws Exception
   */
  public abstract void
    updateImporteSolicitado(String codigo, String tipoDoc, Double nroDoc,
                            Map parametros)
      throws
        Exception;

  /**
   * Obtiene el detalle de la cuota del préstamo formalizado, seleccionado para pagar.
   *
   * @param numeroPrestamo Número del préstamo formalizado para pagar.
   * @param tipoPrestamo
   * @param importe de la cuota que se desea pagar
   * @param parametros El mapa debe contener el idCliente.
   * @return <code>CuotaPrestamoDTO</code>
   * @throws BusinessException Excepción general.
   */
  public abstract CuotaPrestamoDTO
    getDetalleCuotaParaPagar(String numeroPrestamo, String tipoPrestamo, String importe,
                             Map parametros)
      throws
        BusinessException;

  /**
   * Realiza el pago de una cuota del préstamo.
   *
   * @param idMotor
   * @param idTransaccion
   * @param codPrestamo
   * @param tipoPrestamo
   * @param importe
   * @param filtros El mapa debe contener el idCliente.
   * @throws BusinessException Excepción general.
   */
  public abstract void
    pagarCuotaPrestamo(Long idMotor, Long idTransaccion, String codPrestamo, String tipoPrestamo,
                       BigDecimal importe, Map filtros)
      throws
        BusinessException;

  /**
   * Verifica si se debitó en la instancia a realizar. Con un true corta la ejecución de la instancia
   *  indicando que ya estaba realizado.
   *
   * @param idMotor el identificador del motor
   * @param monto el monto a descontar
   * @param idUsuario el usuario propietario
   * @param idCuenta el identificador de la cuenta
   * @param info el mapa de parámetros
   * @return <code>true</code> si ya se debitó la cuota para la instancia.
   * @throws BusinessException
   */
  public abstract boolean
    isDebitoRealizado(Long idMotor, BigDecimal monto, Long idUsuario, Long idCuenta,
                      Map info)
      throws
        BusinessException;

  /**
   * Debita de la cuenta el monto informado.
   *
   * @param id transacción
   * @param importe de la cuota que se desea pagar
   * @param idCliente
   * @param idCuenta
   * @param parametros El mapa debe contener el idCliente.
   * @throws BusinessException Excepción general.
   */
  public abstract void
    debitarCuenta(Long id, BigDecimal importe, Long idCliente, Long idCuenta,
                  Map parametros)
      throws
        BusinessException;

  /**
   * Revertir el débito en la cuenta.
   *
   * @param id
   * @param importe
   * @param idCliente
   * @param idCuenta
   * @param parametros
   * @throws BusinessException
   */
  public abstract void
    revertirDebitoCuenta(Long id, BigDecimal importe, Long idCliente, Long idCuenta,
                         Map parametros)
      throws
        BusinessException;

  /**
   * Vería el estado de las transacciones batch de Avisos de Pagos por Ventanilla.
   *
   * @throws BusinessException Excepción general.
   */
  public abstract void
    cerrarPagoCuotaPendientes()
      throws
        BusinessException;

  /**
   * Vería si el pago de la cuota fue realizado.
   *
   * @throws BusinessException Excepción general.
   */
  public abstract void
    procesarPagoCuotaPendientes()
      throws
        BusinessException;

  /**
   * Procesa las operaciones pendientes.
   *
   * @throws BusinessException
   */
  public abstract void
    procesarOperaciones()
      throws
        BusinessException;

  /**
   * Consulta una cuenta de préstamo.
   *
   * @param idCuenta el identificador de la cuenta a consultar.
   * @param tipoProducto el tipo de producto
   * @param filtros El mapa debe contener el idCliente.
   * @throws BusinessException
   * @return
   */
  public abstract CuotaPrestamoDTO
    consultarCuotaPrestamo(String idCuenta, String tipoProducto, Map filtros)
      throws
        BusinessException;

  /**
   * Solicita la activación de una posición crediticia del usuario.
   *
   * @param datoSolicitado datos de lo solicitado.
   * @param filtros El mapa debe contener el idCliente.
   * @throws Exception
   */
  public abstract ResultadoSolicitudDTO
    solicitarProducto(SolicitudProductoDTO datoSolicitado, Map filtros)
      throws
        Exception;
}
