/*
 * Local view of CompraVentaMonexService: it repeats those six operations without RemoteException.
 * It adds two builders that assemble a MessageToHost from plain Long, Double and String values
 * rather than from an OperacionDTO.
 */
package coop.bancocredicoop.banca.service.ejb.connector.impl.esb.monex.impl;

import com.dorberio.cbank.common.MessageToHost;
import com.dorberio.cbank.domain.dto.connector.esb.AltaPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.connector.esb.PlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexPlazoFijoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexResultadoDTO;
import com.dorberio.cbank.domain.dto.monex.MonexSolicitudDTO;
import com.dorberio.cbank.framework.exceptions.ServiceLocatorException;

import coop.bancocredicoop.cbank.operaciondto.OperacionDTO;
import coop.bancocredicoop.common.exception.BackendErrorException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface CompraVentaMonexServiceLocal {
  /**
   * Only the two builders declare ServiceLocatorException instead of Exception. importe arrives as
   * a Double, unlike the BigDecimal saldo of consultarParametrosPlazoFijo, so binary
   * floating-point rounding applies to it.
   */
  public MessageToHost buildConsultaCotizMessage(Long appID, Long codError, Long codCliente, Long codMoneda, Long tipoOperacion, Double importe)
  throws ServiceLocatorException;
  /**
   * tipoOperacion is a String here but a Long in buildConsultaCotizMessage, so the two builders do
   * not share one type for the operation code.
   */
  public MessageToHost buildCompraVentaMonexMessage(Long appID, Long moneda, Long nroCuenta, Long sucursal, Long cliente, Double importe, String tipoOperacion)
  throws ServiceLocatorException;
  OperacionDTO consultarCotizaciones(OperacionDTO op)
    throws java.lang.Exception;
  OperacionDTO compraVentaMonex(OperacionDTO op)
    throws java.lang.Exception;
  List getDestinosCompraMonex(Map parameters)
    throws java.lang.Exception;
  public MonexPlazoFijoDTO consultarParametrosPlazoFijo(Long codigoMoneda,
      String codCuenta, BigDecimal saldo, Long sucursalCta)
  throws java.lang.Exception;
  public MonexResultadoDTO validarAfip(MonexSolicitudDTO monexSolicitudVO,
      Map parameters) throws BackendErrorException,
      java.lang.Exception;
  
  public PlazoFijoDTO validarAltaPlazoFijo(AltaPlazoFijoDTO altaPlazoFijoVO,
      Map parameters) throws java.lang.Exception;
}
