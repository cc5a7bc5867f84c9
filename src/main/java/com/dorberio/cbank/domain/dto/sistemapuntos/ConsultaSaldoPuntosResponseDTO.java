package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Ejemplo respuesta
 * <pre>{@code
 * {
 * 	"balance": 3820,
 * 	"nroCuentaPuntos" : 12345,
 *  "docMultiple" : null
 * }
 *}</pre>
 */
public class ConsultaSaldoPuntosResponseDTO extends AbstractRequestDTO implements DataTransferObject
{

    /**
     * Extends the request base class, so this response also carries idOpeador.
     */
    private static final long serialVersionUID = -7140769161847020068L;

    private Long balance;
    private Long nroCuentaPuntos;
    /**
     * Null in the example above; kept as a String with no parsing.
     */
    private String docMultiple;

	/**
	 * @return the balance
	 */
	public Long getBalance() {
		return balance;
	}

	/**
	 * @param balance the balance to set
	 */
	public void setBalance(Long balance) {
		this.balance = balance;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * @return the nroCuentaPuntos
	 */
	public Long getNroCuentaPuntos() {
		return nroCuentaPuntos;
	}

	public void setNroCuentaPuntos(Long nroCuentaPuntos) {
		this.nroCuentaPuntos = nroCuentaPuntos;
	}

	public String getDocMultiple() {
		return docMultiple;
	}

	public void setDocMultiple(String docMultiple) {
		this.docMultiple = docMultiple;
	}

}
