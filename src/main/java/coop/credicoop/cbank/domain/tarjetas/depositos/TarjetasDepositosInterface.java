/*
 * Accessor contract for a card-deposit record: seven getter/setter pairs for five Strings, one
 * Date and one Long id. It leaves out adherentId, which the implementing class adds on its own.
 */
package coop.credicoop.cbank.domain.tarjetas.depositos;

import java.util.Date;

public interface TarjetasDepositosInterface {
	public abstract String getApellnom();

	public abstract void setApellnom(String apellnom);

	public abstract String getCodidentif();

	public abstract void setCodidentif(String codidentif);

	public abstract String getCtaDebitos();

	public abstract void setCtaDebitos(String ctaDebitos);

	public abstract String getCtaReceptora();

	public abstract void setCtaReceptora(String ctaReceptora);

	/**
	 * This pair and the id pair are the only ones that are not String.
	 */
	public abstract Date getFechaalta();

	public abstract void setFechaalta(Date fechaalta);

	public abstract Long getId();

	public abstract void setId(Long id);

	public abstract String getNomFantasia();

	public abstract void setNomFantasia(String nomFantasia);
}
