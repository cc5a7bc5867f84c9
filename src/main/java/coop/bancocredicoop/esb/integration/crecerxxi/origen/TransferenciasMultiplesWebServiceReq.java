/*
 * Body of a multiple transfer, nested in TransferenciasMultiplesRequest. It carries a total, a
 * movement count, the debit account, a card and two entry lists, one of operators and one of
 * credits. The list entries themselves extend HeaderConsultaXmlRequest. All members are setters,
 * and nothing here derives one field from another.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;
import java.util.List;

public class TransferenciasMultiplesWebServiceReq extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not computed from gCuentaCredito; the caller supplies it and no code here compares it with
	 * the entries.
	 */
	private MoneyUnit importeTotal;
	private Numeric cantidadMovimientos;
	private String cuentaDb;
	/**
	 * Text here, whereas TransferenciasMultiplesHaberesRequest holds the card as Numeric.
	 */
	private String tarjeta;
	private List<TransferenciaMultipleMDocOperadorReq> gDocOperador;
	private List<TransferenciaMultipleMCuentaCreditoReq> gCuentaCredito;

	public void setImporteTotal(MoneyUnit importeTotal) {
		this.importeTotal = importeTotal;
	}

	public void setCantidadMovimientos(Numeric cantidadMovimientos) {
		this.cantidadMovimientos = cantidadMovimientos;
	}

	public void setCuentaDb(String cuentaDb) {
		this.cuentaDb = cuentaDb;
	}

	public void setTarjeta(String tarjeta) {
		this.tarjeta = tarjeta;
	}

	/**
	 * The list reference is stored as passed; any change the caller later makes to that list is
	 * seen here.
	 */
	public void setgDocOperador(List<TransferenciaMultipleMDocOperadorReq> gDocOperador) {
		this.gDocOperador = gDocOperador;
	}

	public void setgCuentaCredito(List<TransferenciaMultipleMCuentaCreditoReq> gCuentaCredito) {
		this.gCuentaCredito = gCuentaCredito;
	}
}
