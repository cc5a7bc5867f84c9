package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * Result of a recarga as sent back, with timestamp, reference and transaction data.
 */
public class AdhesionCargaCreditoRecargaValorResponseDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;
    /**
     * Date and time arrive as two separate strings, and nothing here parses or checks them.
     */
    private String fechaCarga;
    private String horaCarga;
    private String referencia;
    /**
     * Transaction number and terminal number are held as text, so leading zeros stay intact.
     */
    private String numeroTransaccion;
    private String numeroTerminal;
    /**
     * The amount actually charged, which the caller may compare with the requested importe.
     */
    private String importeReal;
    

    public String getImporteReal() {
		return importeReal;
	}

	public void setImporteReal(String importeReal) {
		this.importeReal = importeReal;
	}

	/**
     * @return the fechaCarga
     */
    public String getFechaCarga() {
        return fechaCarga;
    }

    /**
     * @param fechaCarga
     *            the fechaCarga to set
     */
    public void setFechaCarga(String fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    /**
     * @return the horaCarga
     */
    public String getHoraCarga() {
        return horaCarga;
    }

    /**
     * @param horaCarga
     *            the horaCarga to set
     */
    public void setHoraCarga(String horaCarga) {
        this.horaCarga = horaCarga;
    }

    /**
     * @return the referencia
     */
    public String getReferencia() {
        return referencia;
    }

    /**
     * @param referencia
     *            the referencia to set
     */
    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    /**
     * @return the numeroTransaccion
     */
    public String getNumeroTransaccion() {
        return numeroTransaccion;
    }

    /**
     * @param numeroTransaccion
     *            the numeroTransaccion to set
     */
    public void setNumeroTransaccion(String numeroTransaccion) {
        this.numeroTransaccion = numeroTransaccion;
    }

    /**
     * @return the numeroTerminal
     */
    public String getNumeroTerminal() {
        return numeroTerminal;
    }

    /**
     * @param numeroTerminal
     *            the numeroTerminal to set
     */
    public void setNumeroTerminal(String numeroTerminal) {
        this.numeroTerminal = numeroTerminal;
    }

}
