/*
 * Request for a multiple salary transfer: one debit account, a card, a list of credited accounts
 * with amounts and a list of operator documents. All members are setters, so the filled object is
 * read back only through serialization or reflection.
 */
package coop.bancocredicoop.esb.integration.crecerxxi.origen;

import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;
import java.util.List;

public class TransferenciasMultiplesHaberesRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cuentaDb;
	/**
	 * Set on its own; no code here derives or checks it against the amounts in gCuentaCredito.
	 */
	private MoneyUnit importeTotal;
	private List<MCuentaCredito> gCuentaCredito;
	private List<MDocOperador> gDocOperador;
	/**
	 * Numeric here, whereas TransferenciasMultiplesWebServiceReq keeps its card as a String.
	 */
	private Numeric tarjeta;
	/**
	 * Set independently of the list; nothing here counts gCuentaCredito to produce or verify it.
	 */
	private Numeric cantidadMovimientos;

	public void setCuentaDb(String cuentaDb) {
		this.cuentaDb = cuentaDb;
	}

	public void setImporteTotal(MoneyUnit importeTotal) {
		this.importeTotal = importeTotal;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show up in the request.
	 */
	public void setgCuentaCredito(List<MCuentaCredito> gCuentaCredito) {
		this.gCuentaCredito = gCuentaCredito;
	}

	public void setgDocOperador(List<MDocOperador> gDocOperador) {
		this.gDocOperador = gDocOperador;
	}

	public void setTarjeta(Numeric tarjeta) {
		this.tarjeta = tarjeta;
	}

	public void setCantidadMovimientos(Numeric cantidadMovimientos) {
		this.cantidadMovimientos = cantidadMovimientos;
	}
}
