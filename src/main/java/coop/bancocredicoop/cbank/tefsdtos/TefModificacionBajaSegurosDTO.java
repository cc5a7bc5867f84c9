/*
 * Holds one insurance change or cancellation request as plain strings, each exposed through the
 * getter and setter pair of the interface it implements. Nothing here validates or converts
 * values. Callers fill the object through setters, accept hands it to a visitor, and audit copies
 * a fixed subset of fields into a map for logging. The deprecated contact fields can still be read
 * and written, but audit never reads them.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefModificacionBajaSegurosDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefModificacionBajaSegurosDTO extends TefDTO implements VisitableTefModificacionBajaSegurosDTO {

	/**
	 * Serialization version identifier; changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * idTipoSeguro and tipoSeguro are stored independently, and no method keeps them consistent;
	 * only idTipoSeguro reaches audit.
	 */
	private String idTipoSeguro;
	private String tipoSeguro;
	private String idModDel;
	private String numeroPoliza;
	private String codigoArea;
	private String numeroTel;
	private String correoElectronico;
	/**
	 * Still round-trips through its deprecated accessors, like the four contact-address fields
	 * below, but none of them is logged.
	 */
	@Deprecated private String detalle;
	private String nombreAsegurado;
	@Deprecated private String calleContacto;
	@Deprecated private String nroCalleContacto;
	@Deprecated private String localidadContacto;
	@Deprecated private String provinciaContacto;
	private String areaCel;
	private String numeroCel;
	/**
	 * idAseguradora and aseguradora are set separately, and neither is copied into the audit map.
	 */
	private String idAseguradora;
	private String aseguradora;
	private String numeroCertificado;
	private String motivoBaja;
	private String detalleOtroMotivoBaja;



	@Override
	public String getCodigoArea() {
		return codigoArea;
	}

	@Override
	public String getCorreoElectronico() {
		return correoElectronico;
	}

	@Override
	@Deprecated
	public String getDetalle() {
		return detalle;
	}

	@Override
	public String getIdModDel() {
		return idModDel;
	}

	@Override
	public String getIdTipoSeguro() {
		return idTipoSeguro;
	}

	@Override
	public String getNumeroPoliza() {
		return numeroPoliza;
	}

	@Override
	public String getNumeroTel() {
		return numeroTel;
	}

	@Override
	public void setCodigoArea(String codigoArea) {
		this.codigoArea = codigoArea;
	}

	@Override
	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}

	@Override
	@Deprecated
	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	@Override
	public void setIdModDel(String idModDel) {
		this.idModDel = idModDel;
	}

	@Override
	public void setIdTipoSeguro(String idTipoSeguro) {
		this.idTipoSeguro = idTipoSeguro;
	}

	@Override
	public void setNumeroPoliza(String numeroPoliza) {
		this.numeroPoliza = numeroPoliza;
	}

	@Override
	public void setNumeroTel(String numeroTel) {
		this.numeroTel = numeroTel;
	}

  
	/**
	 * The call resolves at compile time to the visitor's visit overload for this class's type, so
	 * the visitor gets the concrete request kind without a cast.
	 */
	@Override
	public void accept(TefVisitor v) {
		v.visit(this);

	}
	
	/**
	 * Logs only five fields, and two of them under keys that differ from the field names: the
	 * tipoSeguro key carries idTipoSeguro, not tipoSeguro, and operacion carries idModDel. Values
	 * set through the other setters, such as motivoBaja, numeroCertificado, nombreAsegurado or the
	 * mobile number, do not appear in the returned map.
	 */
	@Override
	public Map audit() {
		Map logMap = CollectionFactory.createMap();
		logMap.put("tipoSeguro", idTipoSeguro);
		logMap.put("operacion", idModDel);
		logMap.put("numeroPoliza", numeroPoliza);
		logMap.put("codigoArea", codigoArea);
		logMap.put("numeroTel", numeroTel);
		return logMap;
	}

	@Override
	public String getNombreAsegurado() {
		return nombreAsegurado;
	}

	@Override
	public void setNombreAsegurado(String nombreAsegurado) {
		this.nombreAsegurado = nombreAsegurado;
	}

	@Override
	@Deprecated
	public String getCalleContacto() {
		return calleContacto;
	}

	@Override
	@Deprecated
	public void setCalleContacto(String calleContacto) {
		this.calleContacto = calleContacto;
	}

	@Override
	@Deprecated
	public String getNroCalleContacto() {
		return nroCalleContacto;
	}

	@Override
	@Deprecated
	public void setNroCalleContacto(String nroCalleContacto) {
		this.nroCalleContacto = nroCalleContacto;
	}

	@Override
	@Deprecated
	public String getLocalidadContacto() {
		return localidadContacto;
	}

	@Override
	@Deprecated
	public void setLocalidadContacto(String localidadContacto) {
		this.localidadContacto = localidadContacto;
	}

	@Override
	@Deprecated
	public String getProvinciaContacto() {
		return provinciaContacto;
	}

	@Override
	@Deprecated
	public void setProvinciaContacto(String provinciaContacto) {
		this.provinciaContacto = provinciaContacto;
	}

	@Override
	public String getAreaCel() {
		return areaCel;
	}

	@Override
	public void setAreaCel(String areaCel) {
		this.areaCel = areaCel;
	}

	@Override
	public String getNumeroCel() {
		return numeroCel;
	}

	@Override
	public void setNumeroCel(String numeroCel) {
		this.numeroCel = numeroCel;
	}

	@Override
	public String getIdAseguradora() {
		return idAseguradora;
	}

	@Override
	public void setIdAseguradora(String idAseguradora) {
		this.idAseguradora = idAseguradora;
	}

	@Override
	public String getNumeroCertificado() {
		return numeroCertificado;
	}

	@Override
	public void setNumeroCertificado(String numeroCertificado) {
		this.numeroCertificado = numeroCertificado;
	}

	@Override
	public String getDetalleOtroMotivoBaja() {
		return detalleOtroMotivoBaja;
	}

	@Override
	public void setDetalleOtroMotivoBaja(String detalleOtroMotivoBaja) {
		this.detalleOtroMotivoBaja = detalleOtroMotivoBaja;
	}
	
	@Override
	public String getTipoSeguro() {
		return tipoSeguro;
	}

	@Override
	public void setTipoSeguro(String tipoSeguro) {
		this.tipoSeguro = tipoSeguro;
	}

	@Override
	public String getAseguradora() {
		return aseguradora;
	}

	@Override
	public void setAseguradora(String aseguradora) {
		this.aseguradora = aseguradora;
	}

	/**
	 * motivoBaja and detalleOtroMotivoBaja are independent strings; nothing here requires or
	 * clears the detail for any value of the reason.
	 */
	@Override
	public String getMotivoBaja() {
		return motivoBaja;
	}

	@Override
	public void setMotivoBaja(String motivoBaja) {
		this.motivoBaja = motivoBaja;
	}


}
