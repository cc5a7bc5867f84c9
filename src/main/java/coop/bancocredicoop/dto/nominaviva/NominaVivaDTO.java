/*
 * Gathers, for one beneficiary of a payroll operation, personal and document data plus two
 * accounts: a regular account and a fondo de cese laboral account. Each account has a status,
 * number, type, branch, CBU and opening date. Several setters derive a second value when they
 * write. The status setters map a code to a display text, and the CBU setters build a hyphenated
 * CBU, so each derived value is current only after its source setter has run. Formatted account
 * numbers are instead computed on every read, from type, branch and number, through AccountUtils.
 */
package coop.bancocredicoop.dto.nominaviva;

import com.dorberio.cbank.web.utils.AccountUtils;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.text.StringUtils;

import java.util.Date;

public class NominaVivaDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	private String filialConvenio;
	
	private String tipoOperacionMasiva;
	
	private String numeroOperacion;
	
	private String beneficiarioApellido;

	private String beneficiarioNombre;
	
	private String tipoDocumento;
		
	private Long numeroDocumento;
	
	/**
	 * Held as free text, separate from the numeric document number.
	 */
	private String cuitCuil; 
		
	private String filialRadCuenta;
	
	private String cuentaEstado;
	private String cuentaEstadoDesc;	
	private String cuentaNumero;
	private String cuentaTipo;
	private String cuentaSucursal;	
	private String cuentaCBU;	
	private String cuentaCBUFormateada;	
	private Date cuentaFechaAlta;
	
	private String fondoCeseLaboralEstado;
	private String fondoCeseLaboralEstadoDesc;	
	private String fondoCeseLaboralNumero;
	private String fondoCeseLaboralTipo;
	private String fondoCeseLaboralSucursal;	
	private String fondoCeseLaboralCBU;
	private String fondoCeseLaboralCBUFormateado;
	private Date fondoCeseLaboralFechaAlta;
		
	public String getNumeroOperacion() {
		return numeroOperacion;
	}

	public void setNumeroOperacion(String numeroOperacion) {
		this.numeroOperacion = numeroOperacion;
	}

	public String getFilialConvenio() {
		return filialConvenio;
	}

	public void setFilialConvenio(String filialConvenio) {
		this.filialConvenio = filialConvenio;
	}

	public String getTipoOperacionMasiva() {
		return tipoOperacionMasiva;
	}

	public void setTipoOperacionMasiva(String tipoOperacionMasiva) {
		this.tipoOperacionMasiva = tipoOperacionMasiva;
	}

	public String getBeneficiarioApellido() {
		return beneficiarioApellido;
	}

	public void setBeneficiarioApellido(String beneficiarioApellido) {
		this.beneficiarioApellido = beneficiarioApellido;
	}

	public String getBeneficiarioNombre() {
		return beneficiarioNombre;
	}

	public void setBeneficiarioNombre(String beneficiarioNombre) {
		this.beneficiarioNombre = beneficiarioNombre;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public Long getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(Long numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getCuitCuil() {
		return cuitCuil;
	}

	public void setCuitCuil(String cuitCuil) {
		this.cuitCuil = cuitCuil;
	}

	public String getFilialRadCuenta() {
		return filialRadCuenta;
	}

	public void setFilialRadCuenta(String filialRadCuenta) {
		this.filialRadCuenta = filialRadCuenta;
	}

	public String getCuentaEstado() {
		return cuentaEstado;
	}

	/**
	 * Code "01" maps to "Aceptada", and "02", "03" or "04" map to "Rechazada". A null or any other
	 * code still stores the status but leaves the description as it was, which is null unless an
	 * earlier call set it. For example, setting "02" and then "09" keeps "Rechazada".
	 */
	public void setCuentaEstado(String cuentaEstado) {
		this.cuentaEstado = cuentaEstado;
		if(cuentaEstado != null) {
			if(cuentaEstado.equals("01")) {
				this.cuentaEstadoDesc = "Aceptada";
			}else if(cuentaEstado.equals("02") || cuentaEstado.equals("03") || cuentaEstado.equals("04")) {
				this.cuentaEstadoDesc = "Rechazada";
			}
		}
	}

	public String getCuentaNumero() {
		return cuentaNumero;
	}
	
	/**
	 * Returns an empty string when StringUtils.isBlank reports the number blank. Otherwise it
	 * returns the type, then "$-", then AccountUtils.formatAccountNumber applied to the fixed
	 * value 191, the branch and the number. The type is joined as it stands, so it must be set
	 * before this is read.
	 */
	public String getCuentaNumeroFormatada() {
		
	    return !StringUtils.isBlank(cuentaNumero) ?
		cuentaTipo + "$-" +
		AccountUtils.formatAccountNumber(String.valueOf(191), cuentaSucursal, cuentaNumero) : "";
	}

	public void setCuentaNumero(String cuentaNumero) {
		this.cuentaNumero = cuentaNumero;
	}

	public String getCuentaTipo() {
		return cuentaTipo;
	}

	public void setCuentaTipo(String cuentaTipo) {
		this.cuentaTipo = cuentaTipo;
	}

	public String getCuentaSucursal() {
		return cuentaSucursal;
	}

	public void setCuentaSucursal(String cuentaSucursal) {
		this.cuentaSucursal = cuentaSucursal;
	}

	public String getCuentaCBU() {
		return cuentaCBU;
	}

	/**
	 * A CBU of exactly 22 characters is split after the eighth, so "1234567890123456789012"
	 * becomes "12345678-90123456789012". A null, empty or other-length value is copied unchanged
	 * as the formatted value.
	 */
	public void setCuentaCBU(String cuentaCBU) {
		this.cuentaCBU = cuentaCBU;
		if (StringUtils.isEmpty(cuentaCBU) || cuentaCBU.length() != 22) {
			this.cuentaCBUFormateada = cuentaCBU;
		} else {
			this.cuentaCBUFormateada = cuentaCBU.substring(0, 8) + '-' + cuentaCBU.substring(8);
		}
	}

	public Date getCuentaFechaAlta() {
		return cuentaFechaAlta;
	}

	public void setCuentaFechaAlta(Date cuentaFechaAlta) {
		this.cuentaFechaAlta = cuentaFechaAlta;
	}

	public String getFondoCeseLaboralEstado() {
		return fondoCeseLaboralEstado;
	}

	/**
	 * Same code mapping as setCuentaEstado, writing the fund's description instead; other codes
	 * leave that description unchanged.
	 */
	public void setFondoCeseLaboralEstado(String fondoCeseLaboralEstado) {
		this.fondoCeseLaboralEstado = fondoCeseLaboralEstado;
		if(fondoCeseLaboralEstado != null) {
			if(fondoCeseLaboralEstado.equals("01")) {
				this.fondoCeseLaboralEstadoDesc = "Aceptada";
			}else if(fondoCeseLaboralEstado.equals("02") || fondoCeseLaboralEstado.equals("03") || fondoCeseLaboralEstado.equals("04")) {
				this.fondoCeseLaboralEstadoDesc = "Rechazada";
			}
		}
	}


	public String getFondoCeseLaboralNumero() {
		return fondoCeseLaboralNumero;
	}

	public void setFondoCeseLaboralNumero(String fondoCeseLaboralNumero) {
		this.fondoCeseLaboralNumero = fondoCeseLaboralNumero;
	}

	public String getFondoCeseLaboralTipo() {
		return fondoCeseLaboralTipo;
	}

	public void setFondoCeseLaboralTipo(String fondoCeseLaboralTipo) {
		this.fondoCeseLaboralTipo = fondoCeseLaboralTipo;
	}

	public String getFondoCeseLaboralSucursal() {
		return fondoCeseLaboralSucursal;
	}

	public void setFondoCeseLaboralSucursal(String fondoCeseLaboralSucursal) {
		this.fondoCeseLaboralSucursal = fondoCeseLaboralSucursal;
	}

	public String getFondoCeseLaboralCBU() {
		return fondoCeseLaboralCBU;
	}

	/**
	 * Same 22-character split as setCuentaCBU, applied to the fund's CBU and its formatted field.
	 */
	public void setFondoCeseLaboralCBU(String fondoCeseLaboralCBU) {
		this.fondoCeseLaboralCBU = fondoCeseLaboralCBU;
		if (StringUtils.isEmpty(fondoCeseLaboralCBU) || fondoCeseLaboralCBU.length() != 22) {
			this.fondoCeseLaboralCBUFormateado = fondoCeseLaboralCBU;
		} else {
			this.fondoCeseLaboralCBUFormateado = fondoCeseLaboralCBU.substring(0, 8) + '-' + fondoCeseLaboralCBU.substring(8);
		}
		
	}

	public Date getFondoCeseLaboralFechaAlta() {
		return fondoCeseLaboralFechaAlta;
	}

	public void setFondoCeseLaboralFechaAlta(Date fondoCeseLaboralFechaAlta) {
		this.fondoCeseLaboralFechaAlta = fondoCeseLaboralFechaAlta;
	}

	/**
	 * There is no setter; this value changes only through setCuentaCBU.
	 */
	public String getCuentaCBUFormateada() {
		return cuentaCBUFormateada;
	}
	
	public String getFondoCeseLaboralCBUFormateado() {
		return fondoCeseLaboralCBUFormateado;
	}

	/**
	 * Works like getCuentaNumeroFormatada for the fund account. It gives an empty string when the
	 * number is blank, and otherwise the type, "$-" and the AccountUtils result built with the
	 * same fixed 191.
	 */
	public String getFondoCeseLaboralNumeroFormateado() {
	    
	    return !StringUtils.isBlank(fondoCeseLaboralNumero) ?
	    	fondoCeseLaboralTipo + "$-"+
	    	AccountUtils.formatAccountNumber(String.valueOf(191), fondoCeseLaboralSucursal, fondoCeseLaboralNumero) : "";
	}

	/**
	 * Read-only; written only by setCuentaEstado, and only for the codes it maps.
	 */
	public String getCuentaEstadoDesc() {
		return cuentaEstadoDesc;
	}

	public String getFondoCeseLaboralEstadoDesc() {
		return fondoCeseLaboralEstadoDesc;
	}
}
