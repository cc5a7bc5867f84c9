/*
 * Holds one record made of document fields for the adherente, amounts, dates, a state and a list
 * of DespachoDTO entries. The class computes nothing, so saldo is not derived from importeOriginal
 * or from the list. The Date fields and the list are held by reference, so changes a caller makes
 * after setting them show through the getters.
 */
package coop.bancocredicoop.dto.despachos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;
import java.util.List;

public class MercaderiaSinDespachoDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String adherenteEmisorDoc;
	private String adherenteNroDoc;
	private String adherenteRazonSocial;
	private String adherenteTipoDoc;
	private String concepto;
	/**
	 * DespachoDTO is used without an import, so it resolves to the class of that name in this same
	 * package. The list may be null or empty, because nothing here initialises it.
	 */
	private List<DespachoDTO> despachos;
	private String divisaCod;
	private String estado;
	/**
	 * java.util.Date is mutable, and both date getters hand out the stored object itself, so
	 * altering a returned date changes this record.
	 */
	private Date fechaPago;
	private Date fechaVencimiento;
	/**
	 * The amounts use Double wrappers, so null means unset and any arithmetic must check for it
	 * first. totalImporteAfectar, in contrast, is a String and is not parsed.
	 */
	private Double importeOriginal;
	private String nroMsd;
	private String nroOperacion;
	private String proveedor;
	private Double saldo;
	private String sucursal;
	/**
	 * tefId is a Long and stays null until set.
	 */
	private Long tefId;
	/**
	 * adherenteCuit is stored apart from the tipo and número document fields above, and nothing
	 * keeps them consistent with each other.
	 */
	private String adherenteCuit;
	private String divisaDesc;
	private String totalImporteAfectar;

	public String getAdherenteEmisorDoc() {
		return adherenteEmisorDoc;
	}

	public void setAdherenteEmisorDoc(String adherenteEmisorDoc) {
		this.adherenteEmisorDoc = adherenteEmisorDoc;
	}

	public String getAdherenteNroDoc() {
		return adherenteNroDoc;
	}

	public void setAdherenteNroDoc(String adherenteNroDoc) {
		this.adherenteNroDoc = adherenteNroDoc;
	}

	public String getAdherenteRazonSocial() {
		return adherenteRazonSocial;
	}

	public void setAdherenteRazonSocial(String adherenteRazonSocial) {
		this.adherenteRazonSocial = adherenteRazonSocial;
	}

	public String getAdherenteTipoDoc() {
		return adherenteTipoDoc;
	}

	public void setAdherenteTipoDoc(String adherenteTipoDoc) {
		this.adherenteTipoDoc = adherenteTipoDoc;
	}

	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public List<DespachoDTO> getDespachos() {
		return despachos;
	}

	public void setDespachos(List<DespachoDTO> despachos) {
		this.despachos = despachos;
	}

	public String getDivisaCod() {
		return divisaCod;
	}

	public void setDivisaCod(String divisaCod) {
		this.divisaCod = divisaCod;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(Date fechaPago) {
		this.fechaPago = fechaPago;
	}

	public Date getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(Date fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public Double getImporteOriginal() {
		return importeOriginal;
	}

	public void setImporteOriginal(Double importeOriginal) {
		this.importeOriginal = importeOriginal;
	}

	public String getNroMsd() {
		return nroMsd;
	}

	public void setNroMsd(String nroMsd) {
		this.nroMsd = nroMsd;
	}

	public String getNroOperacion() {
		return nroOperacion;
	}

	public void setNroOperacion(String nroOperacion) {
		this.nroOperacion = nroOperacion;
	}

	public String getProveedor() {
		return proveedor;
	}

	public void setProveedor(String proveedor) {
		this.proveedor = proveedor;
	}

	public Double getSaldo() {
		return saldo;
	}

	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

	public String getSucursal() {
		return sucursal;
	}

	public void setSucursal(String sucursal) {
		this.sucursal = sucursal;
	}

	public Long getTefId() {
		return tefId;
	}

	public void setTefId(Long tefId) {
		this.tefId = tefId;
	}

	public String getAdherenteCuit() {
		return adherenteCuit;
	}

	public void setAdherenteCuit(String adherenteCuit) {
		this.adherenteCuit = adherenteCuit;
	}

	public String getDivisaDesc() {
		return divisaDesc;
	}

	public void setDivisaDesc(String divisaDesc) {
		this.divisaDesc = divisaDesc;
	}

	public String getTotalImporteAfectar() {
		return totalImporteAfectar;
	}

	public void setTotalImporteAfectar(String totalImporteAfectar) {
		this.totalImporteAfectar = totalImporteAfectar;
	}
}
