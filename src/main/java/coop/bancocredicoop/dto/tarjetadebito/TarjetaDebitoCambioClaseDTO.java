/*
 * Describes a change of class for one card: a sequence number, the business date, the card and the
 * new class. The sequence and the date can be set from their domain types directly or from plain
 * values, which the extra setters wrap into Numeric and DateUnit.
 */
package coop.bancocredicoop.dto.tarjetadebito;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.domain.date.DateUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

public class TarjetaDebitoCambioClaseDTO implements DataTransferObject {
   
    /**
     * Shared by all instances and used only to log a failed date conversion.
     */
    private static Logger logger = Logger.getLogger(TarjetaDebitoCambioClaseDTO.class);
   
    private static final long serialVersionUID = -5046461536189356004L;
    
    private Numeric secuencia;
    private DateUnit fechaNegocio;
    private String tarjeta;
    private String claseNueva;
    
    public Numeric getSecuencia() {
        return secuencia;
    }
    public void setSecuencia( Numeric secuencia ) {
        this.secuencia = secuencia;
    }
    public void setSecuencia( long secuencia ) {
        // Wraps the primitive in a new Numeric, so this overload can never leave secuencia null.
        this.secuencia = new Numeric(secuencia);
    }
    public DateUnit getFechaNegocio() {
        return fechaNegocio;
    }
    public void setFechaNegocio( DateUnit fechaNegocio ) {
        this.fechaNegocio = fechaNegocio;
    }
    /**
     * Takes java.sql.Date as imported here, not java.util.Date. It formats the date as eight-digit
     * yyyyMMdd text and builds the DateUnit from that string. A ParseException from that
     * construction is logged and the field falls back to a DateUnit from the no-arg constructor
     * instead of propagating. A null argument is not caught and fails inside format.
     */
    public void setFechaNegocio( Date fechaNegocio ) {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            this.fechaNegocio = new DateUnit(df.format(fechaNegocio));
        } catch ( ParseException e ) {
            logger.error("",e);
            this.fechaNegocio = new DateUnit();
        }
    }
        
    public String getTarjeta() {
        return tarjeta;
    }
    public void setTarjeta( String tarjeta ) {
        this.tarjeta = tarjeta;
    }
    public String getClaseNueva() {
        return claseNueva;
    }
    public void setClaseNueva( String claseNueva ) {
        this.claseNueva = claseNueva;
    }        
}
