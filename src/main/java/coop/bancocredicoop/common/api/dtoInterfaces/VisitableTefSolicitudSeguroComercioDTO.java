/*
 * Adds only a tipoComercio string to the inherited insurance request contract.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

public interface VisitableTefSolicitudSeguroComercioDTO extends VisitableTefSolicitudSeguroDTO {

	public String getTipoComercio();
	public void setTipoComercio(String tipoComercio);

}
