package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

/**
 * Main cardholder request. The limit is a Double and may be null. The identity document, brand and
 * card type are strings. dniAdicionales is a single String even though it names several additional
 * holders, so any list inside it is encoded by the implementation.
 */
public interface VisitableTefTarjetaTitularDTO extends VisitableTefDTO {

    /**
     * Obtiene el valor de emisorDoc.
     * @return emisorDoc
     */
    public String getEmisorDoc();

    /**
     * Establece el valor para emisorDoc.
     * @param emisorDoc nuevo parametro para emisorDoc.
     */
    public void setEmisorDoc(String emisorDoc);

    /**
     * Obtiene el valor de limite.
     * @return limite
     */
    public Double getLimite();

    /**
     * Establece el valor para limite.
     * @param limite nuevo parametro para limite.
     */
    public void setLimite(Double limite);

    /**
     * Obtiene el valor de marca.
     * @return marca
     */
    public String getMarca();

    /**
     * Establece el valor para marca.
     * @param marca nuevo parametro para marca.
     */
    public void setMarca(String marca);

    /**
     * Obtiene el valor de nroDoc.
     * @return nroDoc
     */
    public String getNroDoc();

    /**
     * Establece el valor para nroDoc.
     * @param nroDoc nuevo parametro para nroDoc.
     */
    public void setNroDoc(String nroDoc);

    /**
     * Obtiene el valor de tipoDoc.
     * @return tipoDoc
     */
    public String getTipoDoc();

    /**
     * Establece el valor para tipoDoc.
     * @param tipoDoc nuevo parametro para tipoDoc.
     */
    public void setTipoDoc(String tipoDoc);

    /**
     * Obtiene el valor de dniAdicionales.
     * @return dniAdicionales
     */
    public String getDniAdicionales();

    /**
     * Establece el valor para dniAdicionales.
     * @param dniAdicionales nuevo parametro para dniAdicionales.
     */
    public void setDniAdicionales(String dniAdicionales);

    /**
     * Obtiene el valor de tipoTarjeta.
     * @return tipoTarjeta
     */
    public String getTipoTarjeta();

    /**
     * Establece el valor para tipoTarjeta.
     * @param tipoTarjeta nuevo parametro para tipoTarjeta.
     */
    public void setTipoTarjeta(String tipoTarjeta);
}
