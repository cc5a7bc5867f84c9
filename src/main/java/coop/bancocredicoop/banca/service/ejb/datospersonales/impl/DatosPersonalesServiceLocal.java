/*
 * Declares the local counterpart of the personal-data contract, with the same core operations and
 * no RemoteException. It adds alert-profile lookup and storage, plus a list of personal-data
 * fields. Exceptions vary by method: Exception for the data and most reference lists,
 * ProgramException for alert profiles, and none for the rest.
 */
package coop.bancocredicoop.banca.service.ejb.datospersonales.impl;

import com.dorberio.cbank.domain.alertas.UserAlertProfile;
import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.exception.ProgramException;
import coop.bancocredicoop.dto.datospersonales.DatosPersonalesDTO;
import coop.bancocredicoop.dto.datospersonales.DomicilioDatosPersonalesDTO;

import java.util.List;
import java.util.Map;

public interface DatosPersonalesServiceLocal {

	public DatosPersonalesDTO obtenerDatosPersonales(ClaveBupDTO claveBup, String numeroBanca) throws Exception;
	public List actualizarDatosPersonales(DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBup,
			String numeroBanca) throws Exception;
	/**
	 * Here the alert-change methods declare no checked exceptions, so callers need no try block
	 * for them.
	 */
	public List chequearCambiosAlertas(DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBup,
			String numeroBanca);
	public void actualizarCambiosAlertas(DatosPersonalesDTO datosPersonalesDTO, ClaveBupDTO claveBup,
			String numeroBanca);

	public List obtenerListaTiposDomicilio() throws Exception;
	public List obtenerListaProvincias();
	public List obtenerListaTiposTelefono() throws Exception;
	public List obtenerListaCompaniasCel();
	public List obtenerListaUsosMail() throws Exception;
	public List obtenerListaPaises() throws Exception;
	public List obtenerListaTipoDatoAdicional() throws Exception;

	public void capturarMailSeguro(String email, List usosList, Map headerInfo) throws Exception;

	/**
	 * Alert profiles can be looked up by a Long user id or by a String operador id, and are saved
	 * back as a whole object; all three methods declare ProgramException instead of Exception.
	 */
	public UserAlertProfile retrieveUserAlertProfile(Long userId) throws ProgramException;
	public UserAlertProfile retrieveUserAlertProfileByOperadorId(String operadorId) throws ProgramException;
	public void saveUserAlertProfile(UserAlertProfile alertProfile) throws ProgramException;

	/**
	 * Takes no filter, declares no checked exception and returns a raw List.
	 */
	public List findAllCamposDatosPersonales();
	/**
	 * Obtiene la lista de Domicilios de un Cliente
	 */
	public List<DomicilioDatosPersonalesDTO> obtenerListaDomicilios(ClaveBupDTO claveBup) throws Exception;
	

}
