/*
 * Declares string properties for a card replacement request (marca, nroTarjeta, tipoTarjeta) as
 * getter/setter pairs on top of the visitor contract from VisitableTefDTO.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefSolicitudReposicionTarjetaDTO extends VisitableTefDTO {

	public String getMarca();
	public void setMarca(String marca);
	public String getNroTarjeta();
	public void setNroTarjeta(String nroTarjeta);
	public String getTipoTarjeta();
	public void setTipoTarjeta(String tipoTarjeta);
}
