/*
 * Persistible movement type that marks itself as debit or credit through a one-letter
 * debitoCredito code. isDebito and isCrebito compare that code with the DEBITO and CREDITO
 * constants.
 */
package com.dorberio.cbank.domain.tarjetas.precargadas;

import coop.bancocredicoop.common.data.Persistible;

/**
 * Tipos de movimientos tarjetas precargadas CABAL.
 *
 */
public class TipoMovimientoTjPrecargadaCabal implements Persistible {

    /**
     * Letters compared with debitoCredito. Both checks ignore case, so "d" and "D" both count as a
     * debit.
     */
    public static final String DEBITO = "D";
    public static final String CREDITO = "C";

    private Long id;
    private Long businessPK;
    private String debitoCredito;
    private String descripcion;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBusinessPK() {
        return businessPK;
    }

    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }

    public String getDebitoCredito() {
        return debitoCredito;
    }

    public void setDebitoCredito(String debitoCredito) {
        this.debitoCredito = debitoCredito;
    }

    /**
     * debitoCredito must be set before calling, because a null code throws NullPointerException. A
     * code other than D or C makes both isDebito and isCrebito return false.
     */
    public boolean isDebito() {
        return debitoCredito.equalsIgnoreCase(DEBITO);
    }

    /**
     * Tests the credit letter the same way isDebito tests the debit letter, so a code "c" returns
     * true here and false from isDebito.
     */
    public boolean isCrebito() {
        return debitoCredito.equalsIgnoreCase(CREDITO);
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}
