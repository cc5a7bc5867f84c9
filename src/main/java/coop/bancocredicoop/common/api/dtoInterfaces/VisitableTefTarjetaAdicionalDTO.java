package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;

/**
 * Additional card request. It carries the document data of both the additional holder and the main
 * holder, plus the main holder's account number. Every field is a String, so document and account
 * numbers keep any leading zeros and no numeric range is enforced. The additional-holder and
 * main-holder fields are separate properties, so setting one group never fills the other.
 */
public interface VisitableTefTarjetaAdicionalDTO extends VisitableTefDTO {

    /**
     * Obtiene el valor de marcaTarjeta.
     * @return marcaTarjeta
     */
    public String getMarcaTarjeta();

    /**
     * Establece el valor para marcaTarjeta.
     * @param marcaTarjeta nuevo parametro para marcaTarjeta.
     */
    public void setMarcaTarjeta(String marcaTarjeta);

    /**
     * Obtiene el valor de tipoDocAdicional.
     * @return tipoDocAdicional
     */
    public String getTipoDocAdicional();

    /**
     * Establece el valor para tipoDocAdicional.
     * @param tipoDocAdicional nuevo parametro para tipoDocAdicional.
     */
    public void setTipoDocAdicional(String tipoDocAdicional);

    /**
     * Obtiene el valor de nroDocAdicional.
     * @return nroDocAdicional
     */
    public String getNroDocAdicional();

    /**
     * Establece el valor para nroDocAdicional.
     * @param nroDocAdicional nuevo parametro para nroDocAdicional.
     */
    public void setNroDocAdicional(String nroDocAdicional);

    /**
     * Obtiene el valor de emisorDocAdicional.
     * @return emisorDocAdicional
     */
    public String getEmisorDocAdicional();

    /**
     * Establece el valor para emisorDocAdicional.
     * @param emisorDocAdicional nuevo parametro para emisorDocAdicional.
     */
    public void setEmisorDocAdicional(String emisorDocAdicional);

    /**
     * Obtiene el valor de tipoDocTitular.
     * @return tipoDocTitular
     */
    public String getTipoDocTitular();

    /**
     * Establece el valor para tipoDocTitular.
     * @param tipoDocTitular nuevo parametro para tipoDocTitular.
     */
    public void setTipoDocTitular(String tipoDocTitular);

    /**
     * Obtiene el valor de nroDocTitular.
     * @return nroDocTitular
     */
    public String getNroDocTitular();

    /**
     * Establece el valor para nroDocTitular.
     * @param nroDocTitular nuevo parametro para nroDocTitular.
     */
    public void setNroDocTitular(String nroDocTitular);

    /**
     * Obtiene el valor de emisorDocTitular.
     * @return emisorDocTitular
     */
    public String getEmisorDocTitular();

    /**
     * Establece el valor para emisorDocTitular.
     * @param emisorDocTitular nuevo parametro para emisorDocTitular.
     */
    public void setEmisorDocTitular(String emisorDocTitular);

    /**
     * Obtiene el valor de nroCuentaTitular.
     * @return nroCuentaTitular
     */
    public String getNroCuentaTitular();

    /**
     * Establece el valor para nroCuentaTitular.
     * @param nroCuentaTitular nuevo parametro para nroCuentaTitular.
     */
    public void setNroCuentaTitular(String nroCuentaTitular);
}
