package coop.bancocredicoop.banca.localtxds.impl;

import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.exception.OperationException;
import coop.bancocredicoop.common.exception.ProgramException;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lookups against the BUP and signature databases. Each person is identified by the document type,
 * number and issuer, and each account by branch, type and number.
 */
public interface DataSourceServiceLocal {
	
	/**
	 * Builds signers for a set of accounts. It may clone Firmante instances, hence
	 * CloneNotSupportedException.
	 */
	public List<Firmante> obtenerFirmantes(Set<Account> cuentas) throws SQLException, CloneNotSupportedException;
	
	/**
	 * Returns raw rows keyed by column name for one account, filtered by person type.
	 * Firmante(Map) reads this shape.
	 */
	public List<Map<String, String>> obtenerFirmantes(Account cuenta, String tipoPersona) throws SQLException;
	
	/**
	 * Dado un Tipo,Nro,Emisor de Documento, obtiene los datos personales del mismo
	 */
	public Map obtenerDatosPersonalesEnBUP(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws SQLException;

	/**
	 * Checks existence in BUP. existeCuentaBaseFirmas checks the signature database instead.
	 */
	public boolean existeCuentaEnBUP(String sucursal, String tipoCuenta, String numeroCuenta) throws SQLException;

	/**
	 * Dado un Tipo,Nro,Emisor de documento obtiene las tarjetas CABAL de la misma persona
	 */
	public List obtenerTarjetasCabal(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws SQLException;
	
	/**
	 * Dado un Tipo,Nro,Emisor de Documento, obtiene las cuentas bancarias del mismo
	 */
	public List obtenerCuentasPersona(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws SQLException; 
	
	/**
	 * Dado un Tipo,Nro,Emisor de Documento, obtiene las cuentas bancarias de la persona fisica
	 */
	public List obtenerCuentasPersonaFisica(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws SQLException; 
	
	/**
	 * Dado el Tipo,Nro,Emisor de un cliente devuelve su estado de habilitación 
	 */
	public String obtenerEstadoHabilitacionPersona(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws ProgramException;

	/**
	 * Dado un Tipo,Nro,Emisor de documento obtiene el mail asociado al mismo 
	 */
	public String obtenerEMailPersona(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws SQLException;

	/**
	 * Dada una cuenta bancaria obtiene su matriz de esquemas de firma
	 */
	public String obtenerMatrizEsquemasFirmaCuenta(String sucursal, String tipoCuenta, String numeroCuenta) throws ProgramException, OperationException;

	/**
	 * Dada una cuenta bancaria obtiene los segmentos de su matriz de firmas
	 */
	public List obtenerSegmentosMatriz(String sucursal, String tipoCuenta, String numeroCuenta) throws ProgramException, OperationException;
	
	/**
	 * Dada una cuenta bancaria valida si la misma existe en la base de datos de firmas 
	 */
	public boolean existeCuentaBaseFirmas(String sucursal, String tipoCuenta, String numeroCuenta) throws ProgramException;
	
	/**
	 * Dada una cuenta bancaria valida si la misma esta habilitada o no 
	 */
	public boolean validarCuenta(String sucursal, String tipoCuenta, String numeroCuenta) throws SQLException;
	
	/**
	 * Dados los firmantes de una cuenta, se validan contra los firmantes registrados.
	 */
	public Boolean validarFirmantes(List firmantes, String sucursal, String tipoCuenta, String numeroCuenta) throws Exception;
	
	/**
	 * Dado un numero de cuenta
	 * devuelve la lista de firmantes asociado a la misma
	 */
	public List consultarFirmantes(Account cuenta) throws SQLException;		
	
}
