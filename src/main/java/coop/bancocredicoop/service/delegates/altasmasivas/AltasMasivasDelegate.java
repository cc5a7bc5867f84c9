/*
 * Passes buscarConvenios and validarRegistrosFormulario calls through to the remote
 * AltasMasivasService that the constructor resolves with the service locator. Any lookup failure
 * is wrapped in an unchecked exception. Both methods return the remote service's collection
 * unchanged.
 */
package coop.bancocredicoop.service.delegates.altasmasivas;

import coop.bancocredicoop.banca.service.ejb.altasmasivas.impl.AltasMasivasService;
import coop.bancocredicoop.banca.service.locator.ServiceLocator;
import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.util.ClassUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

public class AltasMasivasDelegate implements AltasMasivasService {

	private AltasMasivasService altasMasivasService; 
	
	public AltasMasivasDelegate() {
		try {
			altasMasivasService = (AltasMasivasService)ServiceLocator.getInstance().getEJBInstance(AltasMasivasService.class);
		}
		catch(Exception excep) {
			// Catches every Exception, so a failed cast of the locator's result also ends
			// construction through this wrapped exception.
			throw ExceptionFactory.createProgramException(
					"Se produjo una falla al intentar obtener el EJB asociado al servicio: " + ClassUtils.getShortName(AltasMasivasService.class),
					excep);
		}
	}
	
	/**
	 * The clave and employee document values are forwarded without validation, and a null
	 * adherenteId reaches the remote service as is.
	 */
	public java.util.Collection buscarConvenios(Long adherenteId, String clave, String tipoDocEmpleado, String documentoEmpleado) 
    throws RemoteException, BusinessException { 
		return altasMasivasService.buscarConvenios(adherenteId, clave, tipoDocEmpleado, documentoEmpleado);
	} 

	/**
	 * The parameter type is ArrayList rather than Collection, so a caller holding another
	 * collection type must copy it into an ArrayList first.
	 */
	public java.util.Collection validarRegistrosFormulario(String tipoOperacion, String cuentaEmpresaNroFormateado, ArrayList empleados)
    throws RemoteException, BusinessException { 
		return altasMasivasService.validarRegistrosFormulario(tipoOperacion, cuentaEmpresaNroFormateado, empleados);
	} 
}
