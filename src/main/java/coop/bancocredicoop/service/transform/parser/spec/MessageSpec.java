package coop.bancocredicoop.service.transform.parser.spec;

import coop.bancocredicoop.crecerxxi.server.XStreamSerializer;
import coop.bancocredicoop.service.core.request.MessageBase;

/**
 * Specification of a back-end service message: its fields are filled with the with... builders
 * and travel as the message's XML. When parseable, the back end answers with the reply envelope
 * (see XStreamSerializer); when serializable as well, the sender reads the answer object into the
 * reply's data.
 */
public abstract class MessageSpec extends MessageBase {

	private static final long serialVersionUID = 1L;

	private String servicio;
	/**
	 * Whether the sender reads the answer object into the reply's data. It matters only when
	 * parseable is also set.
	 */
	private boolean serializable;
	/**
	 * Whether the back end answers with the reply envelope.
	 */
	private boolean parseable;

	/**
	 * The text is this spec run through the shared XStreamSerializer instance. It is built again
	 * on every call, so later changes to the fields show in the next text.
	 */
	@Override
	public String getText() {
		return XStreamSerializer.getInstance().serialize(this);
	}

	/**
	 * Name of the back-end service the spec asks for.
	 */
	public String getServicio() {
		return servicio;
	}

	public void setServicio(String servicio) {
		this.servicio = servicio;
	}

	public boolean isSerializable() {
		return serializable;
	}

	public void setSerializable(boolean serializable) {
		this.serializable = serializable;
	}

	public boolean isParseable() {
		return parseable;
	}

	public void setParseable(boolean parseable) {
		this.parseable = parseable;
	}
}
