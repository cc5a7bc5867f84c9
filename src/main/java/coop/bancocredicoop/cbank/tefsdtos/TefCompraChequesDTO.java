/*
 * Holds one cheque of a cheque purchase as a TefDTO subtype: bank, branch, account, cheque number,
 * amount, due date, operation number, cheque operation id and rate. It is built empty and filled
 * through setters; accept passes it to a TefVisitor and audit copies all nine fields into a map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefCompraChequesDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefCompraChequesDTO extends TefDTO implements
		VisitableTefCompraChequesDTO {

	private static final long serialVersionUID = -6845248329340128900L;
	private String banco;
	private String sucursal;
	private String cuenta;
	private String nroCheque;
	/**
	 * Boxed Double, null until set; audit logs it under the key amount rather than importe.
	 */
	private Double importe;
	/**
	 * Kept as text and never parsed, so whatever date format the caller sets passes through
	 * unchanged; audit logs it under the key fecha.
	 */
	private String fechaVto;
	private String nroOperacion;
	private String idOperCheque;
	/**
	 * Also kept as text, with no numeric conversion in this class.
	 */
	private String tasa;

	public TefCompraChequesDTO() {
		super();
	}

	public String getBanco() {
		return this.banco;
	}

	public void setBanco(String banco) {
		this.banco = banco;
	}

	public String getSucursal() {
		return this.sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public String getCuenta() {
		return this.cuenta;
	}

	public void setCuenta(String cuenta) {
		this.cuenta = cuenta;
	}

	public String getNroCheque() {
		return this.nroCheque;
	}

	public void setNroCheque(String nroCheque) {
		this.nroCheque = nroCheque;
	}

	public Double getImporte() {
		return this.importe;
	}

	public void setImporte(Double importe) {
		this.importe = importe;
	}

	public String getFechaVto() {
		return this.fechaVto;
	}

	public void setFechaVto(String fechaVto) {
		this.fechaVto = fechaVto;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	public String getIdOperCheque() {
		return idOperCheque;
	}

	public void setIdOperCheque(String idOperCheque) {
		this.idOperCheque = idOperCheque;
	}

	public void accept(TefVisitor visitor) {
		visitor.visit(this);
	}

	public String getTasa() {
		return tasa;
	}

	public void setTasa(String tasa) {
		this.tasa = tasa;
	}

	/**
	 * Two keys differ from the field names (importe becomes amount, fechaVto becomes fecha), so
	 * readers of the audit map must use those keys. The TefDTO fields are not added.
	 */
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		
		logMap.put("banco", this.banco);
		logMap.put("sucursal", this.sucursal);
		logMap.put("cuenta", this.cuenta);
		logMap.put("nroCheque", this.nroCheque);
		logMap.put("amount", this.importe);
		logMap.put("fecha", this.fechaVto);
		logMap.put("nroOperacion", this.nroOperacion);
		logMap.put("idOperCheque", this.idOperCheque);
		logMap.put("tasa", this.tasa);
		return logMap;
	}


}
