/*
 * One payment-method entry held in the list of AdministrarMedioDePagoRequest: a Numeric card
 * number and id, a favorito flag, an expiry string and the tipoNovedad for this entry. It also
 * extends HeaderConsultaXmlRequest, so each list element carries whatever fields that base type
 * defines as well.
 */
package coop.bancocredicoop.esb.integration.billetera.cuenta;

import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.esb.integration.xml.HeaderConsultaXmlRequest;
import java.io.Serializable;

public class MedioDePagoRequest extends HeaderConsultaXmlRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private Numeric numeroTarjeta;
	private Numeric idMedioDePago;
	private String favorito;
	private String fechaVencimiento;
	private String tipoNovedad;

	public void setNumeroTarjeta(Numeric numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public void setIdMedioDePago(Numeric idMedioDePago) {
		this.idMedioDePago = idMedioDePago;
	}

	public void setFavorito(String favorito) {
		this.favorito = favorito;
	}

	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public void setTipoNovedad(String tipoNovedad) {
		this.tipoNovedad = tipoNovedad;
	}
}
