/*
 * Adhesion request that adds a mail address and a destino to the inherited idCrecer; both fields
 * are write-only here.
 */
package coop.bancocredicoop.esb.integration.aerolineas;

import java.io.Serializable;

public class AdhesionAerolineasPlusRequest extends AbstractAerolineasPlusRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mail;
	private String destino;

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}
}
