/*
 * Request that groups several payment-method entries for one idCuenta under given bank and canal
 * codes. Each MedioDePagoRequest in the list carries its own card data and its own tipoNovedad.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;
import java.util.List;

public class AdministrarMedioDePagoRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric banco;
	private Numeric canal;
	private String idCuenta;
	private List<MedioDePagoRequest> mediosDePago;

	public void setBanco(Numeric banco) {
		this.banco = banco;
	}

	public void setCanal(Numeric canal) {
		this.canal = canal;
	}

	public void setIdCuenta(String idCuenta) {
		this.idCuenta = idCuenta;
	}

	/**
	 * Stores the caller's list reference, not a copy, so adding to that list afterwards also
	 * changes this request.
	 */
	public void setMediosDePago(List<MedioDePagoRequest> mediosDePago) {
		this.mediosDePago = mediosDePago;
	}
}
