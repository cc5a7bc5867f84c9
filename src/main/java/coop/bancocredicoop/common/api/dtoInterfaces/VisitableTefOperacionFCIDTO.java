/*
 * Declares the fund operation data of a visitable TEF: the fund as an EspecieDTO, the custody
 * account, amount and quota-shares as Strings, and a computed amount as a Double.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.EspecieDTO;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

public interface VisitableTefOperacionFCIDTO extends VisitableTefDTO {

	public EspecieDTO getFondo();
	public void setFondo(EspecieDTO fondo);

	public String getCuentaComitente();
	public void setCuentaComitente(String cuentaComitente);
	
	public void setImporte(String importe);
	public String getImporte();
	
	public void setCuotasPartes(String cuotasPartes);
	public String getCuotasPartes();
	
    public Double getImporteCalculado();
    public void setImporteCalculado(Double importeCalculado);
}
