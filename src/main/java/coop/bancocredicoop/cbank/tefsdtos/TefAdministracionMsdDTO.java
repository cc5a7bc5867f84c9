/*
 * Holds one TEF for administering the item identified by msdId. It carries the operation number,
 * state, currency, original amount, the count logged as Despachos, the amount to affect and an
 * instance value. It joins the TefVisitor double dispatch through accept, and audit turns its
 * fields into a labelled map for logging.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefAdministracionMsdDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefAdministracionMsdDTO extends TefDTO implements VisitableTefAdministracionMsdDTO{
	
	private Long msdId;
	
	private String nroOperacion;
	
	private String estado;
	
	private String moneda;

	private Double amount;

	private Integer cantidad;

	private Double importeAfectar;

	private String instancia;

	public Long getMsdId(){
		return msdId;
	}
	public void setMsdId(Long msdId){
		this.msdId = msdId;
	}
	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String _nroOperacion) {
		nroOperacion = _nroOperacion;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String _estado) {
		estado = _estado;
	}

	public String getMoneda() {
		return moneda;
	}

	public void setMoneda(String _moneda) {
		moneda = _moneda;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double _amount) {
		amount = _amount;
	}

	public Integer getCantidad() {
		return cantidad;
	}

	public void setCantidad(Integer _cantidad) {
		cantidad = _cantidad;
	}

	public Double getImporteAfectar() {
		return importeAfectar;
	}

	public void setImporteAfectar(Double _importeAfectar) {
		importeAfectar = _importeAfectar;
	}

	public String getInstancia() {
		return instancia;
	}

	public void setInstancia(String _instancia) {
		instancia = _instancia;
	}	
	/**
	 * Calls the visitor overload for this concrete type, so a visitor can handle it without
	 * instanceof checks.
	 */
	public void accept(TefVisitor visitor) {
		visitor.visit(this);
	}
	/**
	 * Keys are display labels rather than field names. msdId and instancia are not logged, and no
	 * value is checked for null before it is put.
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("Nro de Operacion", nroOperacion);
		logMap.put("Estado", estado);
		logMap.put("Divisa", moneda);
		logMap.put("Estado", estado);
		logMap.put("Importe Original", amount);
		logMap.put("Despachos", cantidad);
		logMap.put("Importe a  Afectar", importeAfectar);
		logMap.put("Estado", estado);
		return logMap;
	}
}
