/*
 * Holds the data for one payment of a subscribed service: identifying codes, due date, amount,
 * user, flags that describe how the payment is entered, and an optional ConceptoDTO. The accessors
 * do no validation, so any object field may be null and any flag false until a caller fills it.
 * compareTo orders payments by orden and then by descripcion, which lets a collection of payments
 * be sorted. toString lists every field by reflection.
 */
package coop.bancocredicoop.dto.serviciosadheridos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.math.BigDecimal;
import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PagoDTO implements DataTransferObject, Comparable<PagoDTO> {

	/**
	 * Fixed serialization version, because the class is serialized as a DataTransferObject.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Clave que identifica al upg
	 */
	private Integer id;
	/**
	 * numero de orden, usado al comparar pagos
	 */
	private String orden;
	private String cuotaAnio;
	private String codigoDeuda;
	private String textoIngreso;
	/**
	 * Codigo del Ente especifico de el upg
	 */
	private String codigoEnte;
	/**
	 * Kept as a mutable Calendar and returned as the same instance, so a caller that changes the
	 * returned object changes this payment's due date.
	 */
	private Calendar vencimiento;
	/**
	 * This raw text is kept beside the typed vencimiento, and nothing here converts between the
	 * two or keeps them equal.
	 */
	private String vencimientoOriginalLink;
	/**
	 * Usuario utilizado para realizar el pago
	 */
	private String usuario;
	/**
	 * Importe Total que se va a pagar
	 */
	private BigDecimal importe;
	/**
	 * This raw text is kept beside the BigDecimal importe, and no setter updates one from the
	 * other.
	 */
	private String importeOriginalLink;
	/**
	 * Descripcion del Upg
	 */
	private String descripcion;
	/**
	 * Codigo Abreviado especifico del upg
	 */
	private String codigoAbreviado;
	private String anotacionPersonal;
	/**
	 * The entry flags are primitive booleans, so a flag that is never set reads as false rather
	 * than null.
	 */
	private boolean conBase;
	private boolean multiplesConceptos;
	private boolean ingresoImporte;
	private boolean ingresoReferencia;
	private boolean multipleDeudaVencimiento;
	/**
	 * This nested concept may be null, and toString prints whatever the ConceptoDTO's own toString
	 * returns.
	 */
	private ConceptoDTO concepto;
	/**
	 * Indica si el upg acepta pagos con tarjeta de credito
	 */
	private boolean tarjeta;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrden() {
		return orden;
	}

	public void setOrden(String orden) {
		this.orden = orden;
	}

	public String getCodigoAbreviado() {
		return codigoAbreviado;
	}

	public void setCodigoAbreviado(String codigoAbreviado) {
		this.codigoAbreviado = codigoAbreviado;
	}

	public String getCodigoEnte() {
		return codigoEnte;
	}

	public void setCodigoEnte(String codigoEnte) {
		this.codigoEnte = codigoEnte;
	}

	public boolean isConBase() {
		return conBase;
	}

	public void setConBase(boolean conBase) {
		this.conBase = conBase;
	}

	public String getCuotaAnio() {
		return cuotaAnio;
	}

	public void setCuotaAnio(String cuotaAnio) {
		this.cuotaAnio = cuotaAnio;
	}

	public String getCodigoDeuda() {
		return codigoDeuda;
	}

	public void setCodigoDeuda(String codigoDeuda) {
		this.codigoDeuda = codigoDeuda;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public boolean isIngresoImporte() {
		return ingresoImporte;
	}

	public void setIngresoImporte(boolean ingresoImporte) {
		this.ingresoImporte = ingresoImporte;
	}

	public boolean isIngresoReferencia() {
		return ingresoReferencia;
	}

	public void setIngresoReferencia(boolean ingresoReferencia) {
		this.ingresoReferencia = ingresoReferencia;
	}

	public boolean isMultiplesConceptos() {
		return multiplesConceptos;
	}

	public void setMultiplesConceptos(boolean multiplesConceptos) {
		this.multiplesConceptos = multiplesConceptos;
	}

	public String getTextoIngreso() {
		return textoIngreso;
	}

	public void setTextoIngreso(String textoIngreso) {
		this.textoIngreso = textoIngreso;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public Calendar getVencimiento() {
		return vencimiento;
	}

	public void setVencimiento(Calendar vencimiento) {
		this.vencimiento = vencimiento;
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public String getVencimientoOriginalLink() {
		return vencimientoOriginalLink;
	}

	public void setVencimientoOriginalLink(String vencimientoOriginalLink) {
		this.vencimientoOriginalLink = vencimientoOriginalLink;
	}

	public String getImporteOriginalLink() {
		return importeOriginalLink;
	}

	public void setImporteOriginalLink(String importeOriginalLink) {
		this.importeOriginalLink = importeOriginalLink;
	}

	public boolean isMultipleDeudaVencimiento() {
		return multipleDeudaVencimiento;
	}

	public void setMultipleDeudaVencimiento(boolean multipleDeudaVencimiento) {
		this.multipleDeudaVencimiento = multipleDeudaVencimiento;
	}

	public String getAnotacionPersonal() {
		return anotacionPersonal;
	}

	public void setAnotacionPersonal(String anotacionPersonal) {
		this.anotacionPersonal = anotacionPersonal;
	}

	public ConceptoDTO getConcepto() {
		return concepto;
	}

	public void setConcepto(ConceptoDTO concepto) {
		this.concepto = concepto;
	}

	public boolean isTarjeta() {
		return tarjeta;
	}

	public void setTarjeta(boolean tarjeta) {
		this.tarjeta = tarjeta;
	}

	@Override
	public int compareTo(PagoDTO o) {
		int ret;
		// orden decides the result only when both payments have one and the two differ. The
		// comparison is on text, not numbers, so "10" sorts before "9" because '1' < '9'.
		if (orden != null && o.orden != null) {
			// Equal orden values fall through to descripcion, so two payments with orden "3" sort
			// alphabetically by their descriptions.
			if (orden.compareTo(o.orden) == 0) {
				ret = descripcion.compareTo(o.descripcion);
			} else {
				ret = orden.compareTo(o.orden);
			}
		} else {
			// If either payment's orden is null, orden is ignored entirely, so a payment with
			// orden "1" and one without it compare only by descripcion. On this path descripcion
			// must be set on both objects, because String.compareTo dereferences the argument.
			ret = descripcion.compareTo(o.descripcion);
		}
		return ret;
	}
}
