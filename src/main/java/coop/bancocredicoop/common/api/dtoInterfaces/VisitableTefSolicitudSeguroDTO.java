/*
 * Base insurance request contract extended by the automotor, comercio and familiar variants: a
 * Long operation id plus Double insured sum and monthly and annual costs, both visitable and a
 * DataTransferObject.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefSolicitudSeguroDTO extends VisitableTefDTO, DataTransferObject {

	public Long getOperacionSegurcoop();
	public void setOperacionSegurcoop(Long operacionSegurcoop);
	public Double getSumaAsegurada();
	public void setSumaAsegurada(Double sumaAsegurada);
	public Double getCostoMensual();
	public void setCostoMensual(Double costoMensual);
	public Double getCostoAnual();
	public void setCostoAnual(Double costoAnual);
	/**
	 * The validity start travels as a String, not a Date.
	 */
	public String getVigenciaDesde();
	public void setVigenciaDesde(String vigenciaDesde);

}
