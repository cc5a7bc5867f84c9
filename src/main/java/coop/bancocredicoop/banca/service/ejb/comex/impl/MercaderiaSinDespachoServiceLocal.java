/*
 * Local contract for goods-without-dispatch operations. It declares every method of the remote
 * interface and adds activation validation, an instance-id lookup and an overload of saveArchivo
 * that also receives the current goods record.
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

public interface MercaderiaSinDespachoServiceLocal {

	public Long storeMercaderiaSinDespacho(final MercaderiaSinDespachoDTO mercaderiaSinDespachoDTO)throws Exception;
	
	public void sendToBPM(final MercaderiaSinDespachoDTO mercaderiaSinDespachoDTO, final Operacion operacion, final Map parametros) throws Exception, RemoteException;
	
	public MercaderiaSinDespachoDTO searchMercaderiaSinDespacho( final Long idOperacion)throws Exception;

	public MercaderiaSinDespachoDTO searchMercaderiaSinDespachoByOperationId( final Long idOperacion)throws Exception;
	
	/**
	 * Here the second String is named nroDespacho, where the remote interface calls it nombre.
	 * Arguments bind by position, so only the order matters.
	 */
	public DespachoDTO saveArchivo(final DespachoDTO despachodto, final String nroDespacho)throws Exception;
	
	public void updateArchivos(final List<DespachoDTO> despachoDtoList, final String nroDespacho)throws Exception;
	
	/**
	 * The two Strings are named tipoId and id here, but idUsuario and rolUsuario in the remote
	 * interface.
	 */
	public List<OperacionMSDDTO> searchMSDOperations(final String tipoId, final String id)throws Exception, RemoteException;
	
	public Boolean isPendienteDeActivacion(final Long idOperacion)throws Exception;

	public ServiceResponseDTO activarInstanciaBPM(final Long idOperacion, final Boolean activar)throws Exception;
	
	public coop.bancocredicoop.dto.rdoc.ServiceResponseDTO activarBPM(final Long idObjeto, final Boolean activar)throws Exception;
	
	public void activarOperacionAdministrarMSDByIdOPeracionIdOperador(final Map parametros, final Long idOperacion, final  Long idOperador)throws Exception;

	/**
	 * Takes the Operacion domain object and returns a primitive boolean, so it never yields null.
	 */
	public boolean validarActivacion(final Operacion operacion, final Map parametros)throws Exception;

	public String getInstanceId(final Long idOperacion) throws Exception;
	
	/**
	 * Overloads saveArchivo with a third argument, and Java picks this version only when that
	 * argument is passed.
	 */
	public DespachoDTO saveArchivo(final DespachoDTO despachodto, final String nroDespacho, MercaderiaSinDespachoDTO mercaderiaSinDespachoDTOActual)throws Exception;
}
