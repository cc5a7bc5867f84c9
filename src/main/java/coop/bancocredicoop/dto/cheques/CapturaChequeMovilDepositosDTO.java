/*
 * Flat bean for one captured cheque: ids, the loading and authorising operators, status, amount,
 * target deposit account, three dates and five cmc7 parts. ChequeMovilDepositosDTO extends it with
 * two image Strings, so any field added here also appears there. Code typed to this class also
 * accepts those subclass instances.
 */
package coop.bancocredicoop.dto.cheques;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.dto.operador.OperadorDatosPersonalesDTO;

import java.math.BigDecimal;

/**
 * Cheque captured by mobile deposit, without its images.
 */
public class CapturaChequeMovilDepositosDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field here is an object type, so any of them may be null until its setter runs.
	 */
	private Long id;
	private Long adherenteId;
	/**
	 * Despite the Id suffix, both operator fields hold OperadorDatosPersonalesDTO objects, not
	 * Long values like adherenteId and cuentaDepositoId.
	 */
	private OperadorDatosPersonalesDTO operadorCargaId;
	private OperadorDatosPersonalesDTO operadorAutorizaRechazaId;
	/**
	 * A boxed Boolean that can be null as well as true or false. Nothing here keeps it consistent
	 * with estado, operadorAutorizaRechazaId or fechaAutorizaRechaza.
	 */
	private Boolean autorizado;
	private String estado;
	/**
	 * BigDecimal keeps the exact decimal amount. Compare amounts with compareTo, because equals
	 * also compares scale; for example, 100.0 and 100.00 are not equal under equals.
	 */
	private BigDecimal importe;
	/**
	 * The deposit account is held as an id plus a separate description String, and the class does
	 * not keep the two in sync.
	 */
	private Long cuentaDepositoId;
	private String cuentaDepositoDesc;
	/**
	 * These dates use the common DateUnit type, while EstadoDepositoDTO uses java.util.Date for
	 * fechaDeposito, so mapping between the two needs a conversion.
	 */
	private DateUnit fechaCaptura;
	private DateUnit fechaAutorizaRechaza;
	private DateUnit fechaDeposito;
	/**
	 * The cmc7 data is split into five Strings that keep leading zeros exactly as set; no length
	 * or digit check is done on any part.
	 */
	private String cmc7Banco;
	private String cmc7Sucursal;
	private String cmc7CodigoPostal;
	private String cmc7Cheque;
	private String cmc7Cuenta;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getAdherenteId() {
		return adherenteId;
	}

	public void setAdherenteId(Long adherenteId) {
		this.adherenteId = adherenteId;
	}

	/**
	 * Returns the stored operator object itself, so edits made through the returned reference
	 * change this bean.
	 */
	public OperadorDatosPersonalesDTO getOperadorCargaId() {
		return operadorCargaId;
	}

	public void setOperadorCargaId(OperadorDatosPersonalesDTO operadorCargaId) {
		this.operadorCargaId = operadorCargaId;
	}

	public OperadorDatosPersonalesDTO getOperadorAutorizaRechazaId() {
		return operadorAutorizaRechazaId;
	}

	public void setOperadorAutorizaRechazaId(OperadorDatosPersonalesDTO operadorAutorizaRechazaId) {
		this.operadorAutorizaRechazaId = operadorAutorizaRechazaId;
	}

	public Boolean getAutorizado() {
		return autorizado;
	}

	public void setAutorizado(Boolean autorizado) {
		this.autorizado = autorizado;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public BigDecimal getImporte() {
		return importe;
	}

	public void setImporte(BigDecimal importe) {
		this.importe = importe;
	}

	public Long getCuentaDepositoId() {
		return cuentaDepositoId;
	}

	public void setCuentaDepositoId(Long cuentaDepositoId) {
		this.cuentaDepositoId = cuentaDepositoId;
	}

	public String getCuentaDepositoDesc() {
		return cuentaDepositoDesc;
	}

	public void setCuentaDepositoDesc(String cuentaDepositoDesc) {
		this.cuentaDepositoDesc = cuentaDepositoDesc;
	}

	public DateUnit getFechaCaptura() {
		return fechaCaptura;
	}

	public void setFechaCaptura(DateUnit fechaCaptura) {
		this.fechaCaptura = fechaCaptura;
	}

	public DateUnit getFechaAutorizaRechaza() {
		return fechaAutorizaRechaza;
	}

	public void setFechaAutorizaRechaza(DateUnit fechaAutorizaRechaza) {
		this.fechaAutorizaRechaza = fechaAutorizaRechaza;
	}

	public DateUnit getFechaDeposito() {
		return fechaDeposito;
	}

	public void setFechaDeposito(DateUnit fechaDeposito) {
		this.fechaDeposito = fechaDeposito;
	}

	public String getCmc7Banco() {
		return cmc7Banco;
	}

	public void setCmc7Banco(String cmc7Banco) {
		this.cmc7Banco = cmc7Banco;
	}

	public String getCmc7Sucursal() {
		return cmc7Sucursal;
	}

	public void setCmc7Sucursal(String cmc7Sucursal) {
		this.cmc7Sucursal = cmc7Sucursal;
	}

	public String getCmc7CodigoPostal() {
		return cmc7CodigoPostal;
	}

	public void setCmc7CodigoPostal(String cmc7CodigoPostal) {
		this.cmc7CodigoPostal = cmc7CodigoPostal;
	}

	public String getCmc7Cheque() {
		return cmc7Cheque;
	}

	public void setCmc7Cheque(String cmc7Cheque) {
		this.cmc7Cheque = cmc7Cheque;
	}

	public String getCmc7Cuenta() {
		return cmc7Cuenta;
	}

	public void setCmc7Cuenta(String cmc7Cuenta) {
		this.cmc7Cuenta = cmc7Cuenta;
	}
}
