package coop.bancocredicoop.banca.service.ejb.paquete.impl;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.common.exception.ServiceException;
import coop.bancocredicoop.dto.adherente.ModificacionPaqueteAdherenteDTO;
import coop.bancocredicoop.dto.contrato.ModoTrabajoDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Interface que define las operaciones requeridas para el manejo de paquetes de los adherentes
 * 
 *
 */
public interface PaqueteService {

	/**
	 * Returns a raw List; the element type is set by the implementation.
	 */
	public abstract List generarListaPaquetesParaAdherenteExceptoActual(Long idAdherente) throws RemoteException, ProgramException, Exception;

	public abstract List generarListaPaquetesParaAdherenteFiltradosPorPrioridad(Long idAdherente)
			throws RemoteException, ProgramException, ServiceException, Exception;

	/**
	 * modificador, password and motivo are passed along as given.
	 */
	public abstract void modificarPaqueteAdherente(ModificacionPaqueteAdherenteDTO modificacion, String modificador, String password, String motivo, Map manualParamMap) throws RemoteException,Exception;

	public abstract ModificacionPaqueteAdherenteDTO generarDTOparaMostrarDatosAdherente(Long idAPaquete) throws RemoteException, ProgramException, Exception;
	
	/**
	 * Agrega los componentes nuevos a los adherentes segun el modo de trabajo indicado
	 * 
	 * @param componentes
	 * @throws Exception
	 */
	public void agregarComponentesNuevos(List componentes, List adherentes,ModoTrabajoDTO modoTrabajo) throws Exception,RemoteException;

}
