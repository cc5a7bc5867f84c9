/*
 * Request for a transfer to another bank. It carries the debit account, the destination CBU, the
 * amount, beneficiary data, a concept, a card and operator documents.
 * AnulacionTransferenciasOtrosRequest and TransferenciasOtrosHaberesRequest extend it, so a field
 * added here reaches both. All members are setters.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;
import java.util.List;

public class TransferenciasOtrosRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cuentaDb;
	/**
	 * Kept as text, so any leading zeros stay exactly as given; no length or digit check happens
	 * here.
	 */
	private String cbuCredito;
	private MoneyUnit importe;
	private String beneficiario;
	/**
	 * Also text; the class does not validate its format or its check digit.
	 */
	private String cuitBeneficiario;
	private String concepto;
	private Numeric tarjeta;
	/**
	 * Stores the list reference as passed, so later edits by the caller change the request's
	 * contents.
	 */
	private List<MDocOperador> gDocOperador;

	public void setCuentaDb(String cuentaDb) {
		this.cuentaDb = cuentaDb;
	}

	public void setCbuCredito(String cbuCredito) {
		this.cbuCredito = cbuCredito;
	}

	public void setImporte(MoneyUnit importe) {
		this.importe = importe;
	}

	public void setBeneficiario(String beneficiario) {
		this.beneficiario = beneficiario;
	}

	public void setCuitBeneficiario(String cuitBeneficiario) {
		this.cuitBeneficiario = cuitBeneficiario;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	public void setTarjeta(Numeric tarjeta) {
		this.tarjeta = tarjeta;
	}

	public void setgDocOperador(List<MDocOperador> gDocOperador) {
		this.gDocOperador = gDocOperador;
	}
}
