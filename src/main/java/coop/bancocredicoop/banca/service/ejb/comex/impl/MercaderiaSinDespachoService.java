/*
 * Remote contract for goods-without-dispatch operations: storing a record and getting back its
 * Long id, searching it by operation, saving and updating dispatch files, listing operations for a
 * user and role, and activating through BPM or by an administrator.
 */
package coop.bancocredicoop.banca.service.ejb.comex.impl;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.dto.despachos.DespachoDTO;
import coop.bancocredicoop.dto.despachos.MercaderiaSinDespachoDTO;
import coop.bancocredicoop.dto.despachos.OperacionMSDDTO;
import coop.bancocredicoop.gdp.rdoc.facade.ServiceResponseDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface MercaderiaSinDespachoService {
	
	public Long storeMercaderiaSinDespacho(final MercaderiaSinDespachoDTO mercaderiaSinDespachoDTO) throws Exception, RemoteException;
	
	/**
	 * Needs both the goods DTO and the Operacion domain object, plus the parameter map.
	 */
	public void sendToBPM ( final MercaderiaSinDespachoDTO mercaderiaDTO, final Operacion operacion, final Map parametros) throws Exception, RemoteException;
	
	public MercaderiaSinDespachoDTO searchMercaderiaSinDespacho(final Long idOperacion)throws Exception, RemoteException;
	
	public MercaderiaSinDespachoDTO searchMercaderiaSinDespachoByOperationId(final Long idOperation) throws Exception, RemoteException;
	
	public DespachoDTO saveArchivo(final DespachoDTO despachodto, final String nombre) throws Exception, RemoteException;
	
	/**
	 * Applies one name String to a whole list of dispatch DTOs.
	 */
	public void updateArchivos(final List<DespachoDTO> despachoDtoList, final String nombre) throws Exception, RemoteException;

	public List<OperacionMSDDTO> searchMSDOperations(final String idUsuario, final String rolUsuario) throws Exception, RemoteException;

	public Boolean isPendienteDeActivacion(final Long idOperacion)throws Exception, RemoteException;

	public ServiceResponseDTO activarInstanciaBPM(final Long idOperacion, final Boolean activar)throws Exception, RemoteException;

	/**
	 * Its return type is the coop.bancocredicoop.dto.rdoc ServiceResponseDTO, which is distinct
	 * from the gdp.rdoc.facade one imported for activarInstanciaBPM. That is why it is written
	 * fully qualified.
	 */
	public coop.bancocredicoop.dto.rdoc.ServiceResponseDTO activarBPM(final Long idObjeto, final Boolean activar)throws Exception, RemoteException;
	
	public void activarOperacionAdministrarMSDByIdOPeracionIdOperador(final Map parametros, final Long idOperacion, final  Long idOperador)throws Exception, RemoteException;

}
