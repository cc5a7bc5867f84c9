/*
 * Declares the data of an account-closure request as get/set pairs on a VisitableTefDTO that is
 * also a DataTransferObject. Contact details, reason and adherent number sit beside operation
 * fields and account details. Every value is a String with its own setter.
 */
package coop.bancocredicoop.common.api.dtoInterfaces;

import coop.bancocredicoop.common.api.dtoVisitor.interfaces.VisitableTefDTO;
import coop.bancocredicoop.common.data.dto.DataTransferObject;

public interface VisitableTefSolicitudBajaCuentaDTO extends VisitableTefDTO,DataTransferObject {

    public String getNombreApellido();

    public void setNombreApellido(String value);


    /**
     * Each phone number is split into an area property and a number property, so callers must set
     * both to form a full number.
     */
    public String getTelefonoFijo();

    public void setTelefonoFijo(String value);


    public String getAreaFijo();

    public void setAreaFijo(String value);


    public String getTelefonoCelular();

    public void setTelefonoCelular(String value);


    public String getAreaCelular();

    public void setAreaCelular(String value);


    public String getEmail();

    public void setEmail(String value);

    public String getMotivo();

    public void setMotivo(String value);

    /**
     * The account appears both as a single cuenta value and as separate filial, tipo, moneda and
     * nroCuenta values; they are set independently and nothing here derives one from the other.
     */
    public String getCuenta();

    public void setCuenta(String value);

    public String getNroAdherente();

    public void setNroAdherente(String value);

    public String getOperacion() ;

    public void setOperacion(String operacion) ;

    public String getTipoOperacion();

    public void setTipoOperacion(String tipoOperacion) ;

    public String getFilialCuenta() ;

    public void setFilialCuenta(String filialCuenta) ;

    public String getTipoCuenta();

    public void setTipoCuenta(String tipoCuenta) ;

    public String getMonedaCuenta();

    public void setMonedaCuenta(String monedaCuenta) ;

    public String getNroCuenta();

    public void setNroCuenta(String nroCuenta) ;
}
