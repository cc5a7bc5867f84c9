package coop.bancocredicoop.common.api.dtoInterfaces;

/**
 * Online variant of the other-bank transfer. It inherits amount, CBU, concept and CUIT, and adds
 * destination account, owner, alias and tax id data. Every added field is a String, including the
 * flags estado and mismoTitular, so their allowed values are not fixed here.
 */
public interface VisitableTefTransfOnlineOtherBanksDTO extends VisitableTefTransfOtherBanksDTO {

	/**
	 * @return the tipoCuentaDestino
	 */
	public String getTipoCuentaDestino();

	/**
	 * @param tipoCuentaDestino the tipoCuentaDestino to set
	 */
	public void setTipoCuentaDestino(String tipoCuentaDestino);

	/**
	 * @return the cuentaDestinoPBF
	 */
	public String getCuentaDestinoPBF();

	/**
	 * @param cuentaDestinoPBF the cuentaDestinoPBF to set
	 */
	public void setCuentaDestinoPBF(String cuentaDestinoPBF);
	
	/**
	 * @return the cuentaDestino
	 */
	public String getCuentaDestino();

	/**
	 * @param cuentaDestino the cuentaDestino to set
	 */
	public void setCuentaDestino(String cuentaDestino);
	
	/**
	 * @return the estado
	 */
	public String getEstado();

	/**
	 * @param estado the estado to set
	 */
	public void setEstado(String estado);
	
	/**
	 * @return the mismoTitular
	 */
	public String getMismoTitular();

	/**
	 * @param mismoTitular the mismoTitular to set
	 */
	public void setMismoTitular(String mismoTitular);
	
	/**
	 * @return the denominacion
	 */
	public String getDenominacion();

	/**
	 * @param denominacion the denominacion to set
	 */
	public void setDenominacion(String denominacion);
	
	/**
	 * @return the tipoPersona
	 */
	public String getTipoPersona();

	/**
	 * @param tipoPersona the tipoPersona to set
	 */
	public void setTipoPersona(String tipoPersona);
	
	/**
	 * @return the idTributario
	 */
	public String getIdTributario();

	/**
	 * @param idTributario the idTributario to set
	 */
	public void setIdTributario(String idTributario);
	
	/**
	 * @return the alias
	 */
	public String getAlias();

	/**
	 * @param alias the alias to set
	 */
	public void setAlias(String alias);
	
	/**
	 * @return the aliasID
	 */
	public String getAliasID();

	/**
	 * @param aliasID the aliasID to set
	 */
	public void setAliasID(String aliasID);
}
