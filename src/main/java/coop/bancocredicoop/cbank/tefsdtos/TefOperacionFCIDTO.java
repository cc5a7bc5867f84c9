/*
 * Holds one mutual-fund operation: the fund as an EspecieDTO, the amount both as entered text and
 * as a computed Double, the custody account and the share quantity. Callers fill it through
 * setters, accept passes it to a visitor, and audit builds a small log map from the fund code and
 * the amounts.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import com.dorberio.cbank.domain.dto.connector.esb.titulos.EspecieDTO;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefOperacionFCIDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefOperacionFCIDTO extends TefDTO implements VisitableTefOperacionFCIDTO {

    private EspecieDTO fondo;
    private String importe;
    private Double importeCalculado;
    
    private String cuentaComitente;
    private String cuotasPartes;   

    @Override
	public void accept(TefVisitor visitor) {
		visitor.visit(this);		
	}
	
	/**
	 * audit reads through the getters and dereferences fondo, so it throws NullPointerException
	 * unless setFondo was given a non-null fund. The custody account is logged under
	 * cuentaCredito, and importeCalculado is logged under amount next to the raw importe string.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("codigo", fondo.getCodigo());
		logMap.put("cuentaCredito", this.getCuentaComitente());
		logMap.put("importe", this.getImporte());
		logMap.put("amount", this.getImporteCalculado());
		return logMap;
	}

    @Override
   public EspecieDTO getFondo() {
       return fondo;
   }
   
   @Override
   public void setFondo(EspecieDTO fondo) {
       this.fondo = fondo;
   }
   
   @Override
   public String getImporte() {
       return importe;
   }
   
   @Override
   public void setImporte(String importe) {
       this.importe = importe;
   }
   
   @Override
	public String getCuotasPartes() {
		return cuotasPartes;
	}

	@Override
	public void setCuotasPartes(String cuotasPartes) {
		this.cuotasPartes = cuotasPartes;
	}
	
	@Override
	public String getCuentaComitente() {
		return cuentaComitente;
	}

	@Override
	public void setCuentaComitente(String cuentaComitente) {
		this.cuentaComitente = cuentaComitente;
	}
	
	@Override
	public Double getImporteCalculado() {
		return importeCalculado;
	}

	@Override
	public void setImporteCalculado(Double importeCalculado) {
		this.importeCalculado = importeCalculado;
	}

}
