/*
 * Holds one page of a paged result: the total record count, the page number, the page size and the
 * recharge entries on that page. The setters store values as given, and nothing checks that the
 * list size agrees with lineasPorPagina or registrosTotal.
 */
package coop.bancocredicoop.dto.adhesioncargacredito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.List;

public class AdhesionCargaCreditoComprasDTO implements DataTransferObject {

    private static final long serialVersionUID = 1L;
    private int registrosTotal;
    private int numeroPagina;
    private int lineasPorPagina;
    /**
     * The list reference is stored and returned as is, with no copy. Changes made through either
     * reference are seen by both, and an unset list stays null.
     */
    private List<AdhesionCargaCreditoRecargaDTO> recargas;

    public int getRegistrosTotal() {
        return registrosTotal;
    }

    public void setRegistrosTotal(int registrosTotal) {
        this.registrosTotal = registrosTotal;
    }

    public int getNumeroPagina() {
        return numeroPagina;
    }

    public void setNumeroPagina(int numeroPagina) {
        this.numeroPagina = numeroPagina;
    }

    public int getLineasPorPagina() {
        return lineasPorPagina;
    }

    public void setLineasPorPagina(int lineasPorPagina) {
        this.lineasPorPagina = lineasPorPagina;
    }

    public List<AdhesionCargaCreditoRecargaDTO> getRecargas() {
        return recargas;
    }

    public void setRecargas(List<AdhesionCargaCreditoRecargaDTO> recargas) {
        this.recargas = recargas;
    }

}
