/*
 * Wraps one raw Collection named historialEstados whose element type the compiler does not fix;
 * the no-argument constructor leaves it null until setHistorialEstados or the other constructor
 * supplies one.
 */
package coop.bancocredicoop.dto.segundofactor;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Collection;

public class HistoricoEstadosSegundoFactorDTO implements DataTransferObject {
    private Collection historialEstados;

    public HistoricoEstadosSegundoFactorDTO() {
        super();
    }

    public HistoricoEstadosSegundoFactorDTO(Collection historialEstados) {
        super();
        this.historialEstados = historialEstados;
    }

    /**
     * 
     * @return Returns the historialEstados.
     */
    public Collection getHistorialEstados() {
        return historialEstados;
    }

    /**
     * 
     * @param historialEstados The historialEstados to set.
     */
    public void setHistorialEstados(Collection historialEstados) {
        this.historialEstados = historialEstados;
    }

}
