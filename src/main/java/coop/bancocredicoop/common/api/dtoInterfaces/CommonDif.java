/*
 * Declares a code and a description as two separate read-write String properties.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

public interface CommonDif {

	public String getCodigo();

	public void setCodigo(String codigo);

	public String getDescription();

	public void setDescription(String description);

}
