/*
 * Exposes AdhesionCargaCreditoService by forwarding each call to the remote service that the
 * constructor fetches from the service locator. Results come back as LinkResultDTO from the remote
 * side with no change, and each checked exception the methods declare passes straight through.
 * Paging and filter arguments are not converted, so their format is whatever the remote service
 * expects.
 */
package coop.bancocredicoop.service.delegates.adhesioncargacredito;

import coop.bancocredicoop.banca.service.ejb.adhesioncargacredito.impl.AdhesionCargaCreditoService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.common.util.ClassUtils;
import coop.bancocredicoop.dto.adhesioncargacredito.AdhesionCargaCreditoRecargaValorDTO;
import coop.bancocredicoop.dto.serviciosadheridos.LinkResultDTO;

import java.rmi.RemoteException;

public class AdhesionCargaCreditoDelegate implements AdhesionCargaCreditoService{


	/**
	 * Assigned once in the constructor and read through this by every method.
	 */
	private AdhesionCargaCreditoService adhesionCargaCreditoService;

	public AdhesionCargaCreditoDelegate() {
		   try {
		    adhesionCargaCreditoService = 
			   (AdhesionCargaCreditoService) ServiceLocator.getInstance().getEJBInstance(AdhesionCargaCreditoService.class);
			  } catch (ServiceException e) {
			   // Only ServiceException is caught here, unlike the delegates that catch Exception.
			   // A ClassCastException or other unchecked failure from the lookup propagates as is,
			   // while a ServiceException is wrapped with the service's short name.
			   throw ExceptionFactory.createProgramException(
					   "Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(AdhesionCargaCreditoService.class),
						e);
			  }
	}

	public LinkResultDTO actualizarDatosFiliatorios(AdhesionCargaCreditoRecargaValorDTO recargaValorDTO) throws BusinessException, ServiceException, RemoteException {
		return this.adhesionCargaCreditoService.actualizarDatosFiliatorios(recargaValorDTO);
	}

	/**
	 * Page and page size are ints here, while obtenerAdhesiones and obtenerRubros take them as
	 * strings. The dates and amount are strings forwarded without parsing.
	 */
	public LinkResultDTO consultarCompras(
			String nroTarjeta, String userName, String idEmpresa,
			String fechaDesde, String fechaHasta, String monto,
			String campoAdicional, String rubroId, int page,
			int pageSize) throws BusinessException, ServiceException, RemoteException {
		return this.adhesionCargaCreditoService.consultarCompras(nroTarjeta, userName, idEmpresa, fechaDesde, fechaHasta, monto, campoAdicional, rubroId, page, pageSize);
	
	}

	public LinkResultDTO eliminarAdhesion(String nroTarjeta, String userName,
			String rubroId, String idEmpresa) throws BusinessException, ServiceException, RemoteException {
		return this.adhesionCargaCreditoService.eliminarAdhesion(nroTarjeta, userName, rubroId, idEmpresa);
	}

	public LinkResultDTO obtenerAdhesiones(String nroTarjeta, String rubroId,
			String page, String pageSize) throws BusinessException, ServiceException, RemoteException{
		return this.adhesionCargaCreditoService.obtenerAdhesiones(nroTarjeta, rubroId, page, pageSize);
	}

	public LinkResultDTO obtenerEmpresas(String userName, String rubroId,
			String page) throws BusinessException, ServiceException, RemoteException {
		return this.adhesionCargaCreditoService.obtenerEmpresas(userName, rubroId, page);
	}

	public LinkResultDTO obtenerRubros(String page, String pageSize) throws BusinessException, ServiceException, RemoteException {
		return this.adhesionCargaCreditoService.obtenerRubros(page, pageSize);
		
	}

	/**
	 * Declares throws Exception, so callers must handle any checked exception the remote service
	 * raises, not only the business and service exceptions of the other methods.
	 */
	public LinkResultDTO recargarValor(AdhesionCargaCreditoRecargaValorDTO recargaValorDTO,
			String idTxWeb, String nombreCuenta) throws Exception, RemoteException{
		return this.adhesionCargaCreditoService.recargarValor(recargaValorDTO, idTxWeb, nombreCuenta);
	}
}
