package coop.bancocredicoop.banca.localtxds.impl;

import java.sql.SQLException;
import java.util.List;

/**
 * Account lookup by person, given the document type, number and issuer.
 */
public interface DataSourceService {

	/**
	 * Dado un Tipo,Nro,Emisor de Documento, obtiene las cuentas bancarias del mismo
	 */
	public List obtenerCuentasPersona(String tipoDocumento, String numeroDocumento, String emisorDocumento) throws SQLException; 
	
}
