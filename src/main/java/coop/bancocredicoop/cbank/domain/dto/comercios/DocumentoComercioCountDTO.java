/*
 * Holds two Integer counts, an existing quantity and a maximum to return, filled either by the
 * two-argument constructor or by the no-argument constructor followed by the setters.
 */
package coop.bancocredicoop.cbank.domain.dto.comercios;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class DocumentoComercioCountDTO implements DataTransferObject {

    /**
     * member variables
     */

    private Integer cantidadexistente;
    private Integer cantidadmaxaretornar;


    /**
     * The first argument goes to cantidadexistente and the second to cantidadmaxaretornar; both
     * are Integer, so passing them in the wrong order compiles and silently swaps the counts.
     */
    public DocumentoComercioCountDTO(Integer cantidadexistente2,
			Integer cantidadmaxaretornar2) {
    	// Arguments are stored as given, so null is kept and no range check applies.
    	cantidadexistente = cantidadexistente2;
    	cantidadmaxaretornar = cantidadmaxaretornar2;
	}

    /**
     * @param cantidadexistente the cantidadexistente to set
     */
    public void setCantidadexistente(Integer cantidadexistente) {
        this.cantidadexistente = cantidadexistente;
    }

    /**
     * @return Returns the cantidadexistente.
     */
    public Integer getCantidadexistente() {
        return cantidadexistente;
    }

    /**
     * @param cantidadmaxaretornar the cantidadmaxaretornar to set
     */
    public void setCantidadmaxaretornar(Integer cantidadmaxaretornar) {
        this.cantidadmaxaretornar = cantidadmaxaretornar;
    }

    /**
     * @return Returns the cantidadmaxaretornar.
     */
    public Integer getCantidadmaxaretornar() {
        return cantidadmaxaretornar;
    }


    /**
     * constructors
     */

	public DocumentoComercioCountDTO() {
	}

}
