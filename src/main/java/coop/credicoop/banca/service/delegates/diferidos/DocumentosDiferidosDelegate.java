/*
 * Searches for operations and cheques, print data and totals, operation conditions and socio data
 * reach a DocumentosDiferidosService through this delegate. So do inserting an operation,
 * attaching cheques, cancelling, and reading operation state. The service is looked up once in the
 * constructor from the ServiceLocator singleton. A ServiceException there is logged and rethrown
 * as an unchecked program exception. Afterwards every method hands its arguments straight to the
 * held service and returns its result, with no logging, so service failures reach the caller
 * directly.
 */
package coop.credicoop.banca.service.delegates.diferidos;

import com.dorberio.cbank.domain.dto.diferidos.ResultDTO;
import com.dorberio.cbank.domain.dto.diferidos.SubOperacionDTO;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldo;
import com.entrepids.dodi.webservice.dto.ComponenteCambioSaldoSC;
import com.entrepids.dodi.webservice.dto.ConceptoOperacion;
import com.entrepids.dodi.webservice.dto.DatosSocio;
import com.entrepids.dodi.webservice.dto.OperCheque;
import com.entrepids.dodi.webservice.dto.OperChequeSC;
import com.entrepids.dodi.webservice.dto.OperCondicion;
import com.entrepids.dodi.webservice.dto.Operacion;
import com.entrepids.dodi.webservice.dto.OperacionSC;
import com.entrepids.dodi.webservice.dto.Operacion_impresion;
import com.entrepids.dodi.webservice.exception.DodiException;

import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.credicoop.banca.service.ws.docdif.impl.DocumentosDiferidosService;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.log4j.Logger;

public class DocumentosDiferidosDelegate implements DocumentosDiferidosService {

  /**
   * Used only in the constructor; none of the forwarding methods log anything.
   */
  private static Logger logger = Logger.getLogger(DocumentosDiferidosDelegate.class);
  /**
   * Assigned once in the constructor and read by every method. There is no setter, so a delegate
   * stays bound to the instance it looked up.
   */
  private DocumentosDiferidosService documentosDiferidosService;

	public DocumentosDiferidosDelegate() {
		try {
			  // A ClassCastException from this cast is not a ServiceException, so it escapes the
			  // constructor unlogged.
			  documentosDiferidosService = (DocumentosDiferidosService) ServiceLocator.getInstance().getEJBInstance(DocumentosDiferidosService.class);
		} catch (ServiceException excep) {
			  logger.error("", excep);
			  throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar obtener el EJB " +
					"asociado al servicio: " + ClassUtils.getShortName(DocumentosDiferidosService.class), excep);
		}
	}

  /**
   * Every method here declares throws Exception, so callers must catch or declare Exception
   * itself. Listing RemoteException next to it adds nothing for the compiler.
   */
  @Override
  public Operacion[] searchOperacion(OperacionSC filtro) throws RemoteException, Exception {
    return documentosDiferidosService.searchOperacion(filtro);
  }

  @Override
  public OperCheque[] searchCheque(OperChequeSC filtro) throws RemoteException, Exception {
    return documentosDiferidosService.searchCheque(filtro);
  }

  @Override
  public Operacion_impresion getDatosOperacionImpresion(Long nroOperacion, String tipoImpresion) throws RemoteException, Exception {
    return documentosDiferidosService.getDatosOperacionImpresion(nroOperacion, tipoImpresion);
  }

  @Override
  public OperCheque[] searchChequeImpresion(Long nroOperacion, String tipoImpresion) throws RemoteException, Exception {
    return documentosDiferidosService.searchChequeImpresion(nroOperacion, tipoImpresion);
  }

  @Override
  public ConceptoOperacion[] getTotalesOperacionImpresion(Long nroOperacion, String tipoImpresion) throws RemoteException, Exception {
    return documentosDiferidosService.getTotalesOperacionImpresion(nroOperacion, tipoImpresion);
  }

  @Override
  public OperCondicion[] getCondicionesOperacion(Long nroOperacion) throws RemoteException, Exception {
    return documentosDiferidosService.getCondicionesOperacion(nroOperacion);
  }

  /**
   * This method and getTotalesCompoCambioSaldo declare DodiException instead of RemoteException,
   * but with Exception also listed the checked burden on callers is the same.
   */
  @Override
  public ComponenteCambioSaldo[] searchComponenteCambioSaldo(ComponenteCambioSaldoSC compoSC) throws DodiException, Exception {
    return documentosDiferidosService.searchComponenteCambioSaldo(compoSC);
  }

  @Override
  public ConceptoOperacion[] getTotalesCompoCambioSaldo(ComponenteCambioSaldoSC compoSC) throws DodiException, Exception {
    return documentosDiferidosService.getTotalesCompoCambioSaldo(compoSC);
  }

  @Override
  public DatosSocio getDatosSocio(String cdNroSocio) throws RemoteException, Exception {
    return documentosDiferidosService.getDatosSocio(cdNroSocio);
  }

  @Override
  public SubOperacionDTO searchSubOperacion(Long idSocio) throws RemoteException, Exception {
    return documentosDiferidosService.searchSubOperacion(idSocio);
  }

  /**
   * The Long from the service is returned unchanged; a null from the service passes through to the
   * caller without a check.
   */
  @Override
  public Long insertOperacion(Operacion op) throws RemoteException, Exception {
    return documentosDiferidosService.insertOperacion(op);
  }

  /**
   * All four arguments go to the service in the same order, unchecked. A null cheques array,
   * operacionId or loggerMap reaches the service as null.
   */
  @Override
  public ResultDTO attachChequeOperacion(Long nroOperacion , OperCheque[] cheques , Long operacionId, Map loggerMap) throws RemoteException, Exception {
    return documentosDiferidosService.attachChequeOperacion(nroOperacion, cheques, operacionId, loggerMap);
  }

  /**
   * Nothing here checks that the operation exists or reads its state before cancelling. Callers
   * wanting getOperEstado_BANCA first must make that call themselves.
   */
  @Override
  public ResultDTO cancelarOperacion(Long nroOperDodi) throws RemoteException,  Exception {
    return documentosDiferidosService.cancelarOperacion(nroOperDodi);
  }

  @Override
  public ResultDTO getOperEstado_BANCA(Long nroOperDodi) throws RemoteException, Exception {
    return documentosDiferidosService.getOperEstado_BANCA(nroOperDodi);
  }

}
