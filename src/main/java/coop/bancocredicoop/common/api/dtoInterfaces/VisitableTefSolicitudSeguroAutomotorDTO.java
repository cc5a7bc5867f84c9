/*
 * Adds patente (String) and cuotas (Integer) to the properties inherited from
 * VisitableTefSolicitudSeguroDTO.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

public interface VisitableTefSolicitudSeguroAutomotorDTO extends VisitableTefSolicitudSeguroDTO {

	public String getPatente();
	public void setPatente(String patente);
	public Integer getCuotas();
	public void setCuotas(Integer cuotas);

}
