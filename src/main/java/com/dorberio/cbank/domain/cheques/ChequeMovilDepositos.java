/*
 * Holds one cheque deposit record (operators, estado, amount, deposit account, dates, cmc7 parts
 * and two images) as a persistable, serializable bean and turns it into one of two DTO forms. The
 * private generic toDTO copies the shared fields into any CapturaChequeMovilDepositosDTO subtype.
 * toDTO_sinImg stops there, while toDTO also converts the front and back images through
 * ImagenesUtils.tiffToJpeg. frenteNombre, dorsoNombre, nombreInterfase, informadoGUV,
 * identificacionOperacion and alternativaComercial are never copied to either DTO.
 */
package com.dorberio.cbank.domain.cheques;

import com.dorberio.cbank.domain.adherente.OperadorDatosPersonales;
import com.dorberio.cbank.domain.product.cuentas.Account;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.utils.imagenes.ImagenesUtils;
import coop.bancocredicoop.dto.cheques.CapturaChequeMovilDepositosDTO;
import coop.bancocredicoop.dto.cheques.ChequeMovilDepositosDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ChequeMovilDepositos implements Serializable, Persistible {
	private static final long serialVersionUID = 1L;
	
	private Long id;
	private Long adherenteId;
	/**
	 * Despite the Id suffix, both operator fields hold full OperadorDatosPersonales objects, which
	 * the conversion turns into DTOs through their own toDTO.
	 */
	private OperadorDatosPersonales operadorCargaId;
	private OperadorDatosPersonales operadorAutorizaRechazaId;
	/**
	 * The conversion compares this case-sensitively with "AUTORIZADO" to set the autorizado flag,
	 * so it must not be null when converting.
	 */
	private String estado;
	private Boolean informadoGUV;
	private String identificacionOperacion;
	private String alternativaComercial;
	private BigDecimal importe;
	private Account cuentaDeposito;
	private Date fechaCaptura;
	private Date fechaAutorizaRechaza;
	private Date fechaDeposito;
	/**
	 * The five cmc7 strings go to the DTO unchanged, with no length or format checks here.
	 */
	private String cmc7Banco;
	private String cmc7Sucursal;
	private String cmc7CodigoPostal;
	private String cmc7Cheque;
	private String cmc7Cuenta;
	/**
	 * Only the full toDTO reads the two image strings, passing each to tiffToJpeg, so their
	 * content must be something that method accepts.
	 */
	private String frenteImagen;
	private String dorsoImagen;
	private String frenteNombre;
	private String dorsoNombre;
	private String nombreInterfase;
  
  	public ChequeMovilDepositos() { super(); }
  
	public Long getId() {
		return id;
	}
	public void setId(Long pId) {
		id = pId;
	}
	
	public Long getAdherenteId() {
		return adherenteId;
	}
	public void setAdherenteId(Long pAdherenteId) {
		adherenteId = pAdherenteId;
	}

	public OperadorDatosPersonales getOperadorCargaId() {
		return operadorCargaId;
	}
	public void setOperadorCargaId(OperadorDatosPersonales pOperadorCargaId) {
		operadorCargaId = pOperadorCargaId;
	}

	public void setOperadorAutorizaRechazaId(
			OperadorDatosPersonales pOperadorAutorizaRechazaId) {
		operadorAutorizaRechazaId = pOperadorAutorizaRechazaId;
	}

	public Boolean getInformadoGUV() {
	    return informadoGUV;
  	}
	public void setInformadoGUV(Boolean pInformadoGUV) {
		informadoGUV = pInformadoGUV;
	}
	
	public String getIdentificacionOperacion() {
	    return identificacionOperacion;
  	}
	public void setIdentificacionOperacion(String pIdentificacionOperacion) {
		identificacionOperacion = pIdentificacionOperacion;
	}
    
	public String getAlternativaComercial() {
	    return alternativaComercial;
  	}
	public void setAlternativaComercial(String pAlternativaComercial) {
		alternativaComercial = pAlternativaComercial;
	}
    
	public BigDecimal getImporte() { 
		return importe; 
	}
	public void setImporte(BigDecimal pImporte) { 
		importe = pImporte; 
	}

	public Account getCuentaDeposito() {
		return cuentaDeposito;
	}
	public void setCuentaDeposito(Account pCuentaDeposito) {
		cuentaDeposito = pCuentaDeposito;
	}
	
	public Date getFechaCaptura() {
		return fechaCaptura;
	}
	public void setFechaCaptura(Date pFechaCaptura) {
		fechaCaptura = pFechaCaptura;
	}
	
	public String getCmc7Banco() {
		return cmc7Banco;
	}
	public void setCmc7Banco(String pCmc7Banco) {
		cmc7Banco = pCmc7Banco;
	}
	
	public String getCmc7Sucursal() {
		return cmc7Sucursal;
	}
	public void setCmc7Sucursal(String pCmc7Sucursal) {
		cmc7Sucursal = pCmc7Sucursal;
	}

	public String getCmc7CodigoPostal() {
		return cmc7CodigoPostal;
	}
	public void setCmc7CodigoPostal(String pCmc7CodigoPostal) {
		cmc7CodigoPostal = pCmc7CodigoPostal;
	}
	
	public String getCmc7Cheque() {
		return cmc7Cheque;
	}
	public void setCmc7Cheque(String pCmc7Cheque) {
		cmc7Cheque = pCmc7Cheque;
	}
	
	public String getCmc7Cuenta() {
		return cmc7Cuenta;
	}
	public void setCmc7Cuenta(String pCmc7Cuenta) {
		cmc7Cuenta = pCmc7Cuenta;
	}
	
	public String getFrenteImagen() {
		return frenteImagen;
	}
	public void setFrenteImagen(String pFrenteImagen) {
		frenteImagen = pFrenteImagen;
	}
	
	public String getDorsoImagen() {
		return dorsoImagen;
	}
	public void setDorsoImagen(String pDorsoImagen) {
		dorsoImagen = pDorsoImagen;
	}
	
	public String getFrenteNombre() {
		return frenteNombre;
	}
	public void setFrenteNombre(String pFrenteNombre) {
		frenteNombre = pFrenteNombre;
	}
	
	public String getDorsoNombre() {
		return dorsoNombre;
	}
	public void setDorsoNombre(String pDorsoNombre) {
		dorsoNombre = pDorsoNombre;
	}
	
	public String getNombreInterfase() {
		return nombreInterfase;
	}
	public void setNombreInterfase(String pNombreInterfase) {
		nombreInterfase = pNombreInterfase;
	}

	public String getEstado() {
		return estado;
	}
	public void setEstado(String pEstado) {
		estado = pEstado;
	}

	public Date getFechaAutorizaRechaza() {
		return fechaAutorizaRechaza;
	}
	public void setFechaAutorizaRechaza(Date pFechaAutorizaRechaza) {
		fechaAutorizaRechaza = pFechaAutorizaRechaza;
	}

	public Date getFechaDeposito() {
		return fechaDeposito;
	}
	public void setFechaDeposito(Date fechaDeposito) {
		this.fechaDeposito = fechaDeposito;
	}

	public OperadorDatosPersonales getOperadorAutorizaRechazaId() {
		return operadorAutorizaRechazaId;
	}
	
	/**
	 * Fills the fields common to both DTO forms and returns the same object it received, so
	 * callers keep the subtype's static type. operadorCargaId, estado and cuentaDeposito are
	 * dereferenced without checks, so a null in any of them ends in a NullPointerException.
	 * operadorAutorizaRechazaId, fechaAutorizaRechaza and fechaDeposito may be null and are then
	 * passed on as null.
	 */
	private <T extends CapturaChequeMovilDepositosDTO> T toDTO(T aDto) 
	throws Exception {
	    aDto.setId(id);
	    aDto.setAdherenteId(adherenteId);
	    aDto.setOperadorCargaId(operadorCargaId.toDTO());
	    aDto.setOperadorAutorizaRechazaId(operadorAutorizaRechazaId == null ? null : operadorAutorizaRechazaId.toDTO());
	    // autorizado is true only for the exact text "AUTORIZADO": "RECHAZADO" and "autorizado"
	    // both give false, while estado itself is copied unchanged on the next line.
	    aDto.setAutorizado(estado.equals("AUTORIZADO"));
	    aDto.setEstado(estado);
	    aDto.setImporte(importe);
	    // The DTO gets only the account id and its short number description, not the Account
	    // object.
	    aDto.setCuentaDepositoId(cuentaDeposito.getId());
	    aDto.setCuentaDepositoDesc(cuentaDeposito.getNumeroCuentaShortDesc());
	    // fechaCaptura is wrapped without the null guard that the two dates below have.
	    aDto.setFechaCaptura(new DateUnit(fechaCaptura));
	    aDto.setFechaAutorizaRechaza(fechaAutorizaRechaza == null ? null
	    		: new DateUnit(fechaAutorizaRechaza));
	    aDto.setFechaDeposito(fechaDeposito == null ? null
	    		: new DateUnit(fechaDeposito));
	    aDto.setCmc7Banco(cmc7Banco);
	    aDto.setCmc7Sucursal(cmc7Sucursal);
	    aDto.setCmc7CodigoPostal(cmc7CodigoPostal);
	    aDto.setCmc7Cheque(cmc7Cheque);
	    aDto.setCmc7Cuenta(cmc7Cuenta);
	    return aDto;
	}
  
	/**
	 * Lighter conversion that leaves out the images, so no tiffToJpeg work is done, and returns
	 * the base DTO type.
	 */
	public CapturaChequeMovilDepositosDTO toDTO_sinImg()
	throws Exception {
		return this.toDTO( new CapturaChequeMovilDepositosDTO() );
	}
	
	/**
	 * Fills the shared fields first, then converts each side's image with a new ImagenesUtils
	 * instance. Any exception from either step propagates to the caller, so no partly built DTO is
	 * returned.
	 */
	public ChequeMovilDepositosDTO toDTO() 
	throws Exception {
		ImagenesUtils imgUtils = new ImagenesUtils();
		ChequeMovilDepositosDTO result = 
			this.toDTO( new ChequeMovilDepositosDTO() );
		result.setFrenteImagen( imgUtils.tiffToJpeg(frenteImagen) );
		result.setDorsoImagen( imgUtils.tiffToJpeg(dorsoImagen) );
		return result;
	}
}
