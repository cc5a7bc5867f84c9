/*
 * Holds a tracking record: a state, an operation number, a currency, an original amount and an
 * applied amount, a count, an instance, a file name and a numeric id, all set through setters.
 * accept passes it to a TefVisitor. audit builds a log map under readable Spanish labels and
 * covers only some of the fields.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSeguimientoAnticipoPrefinDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefSeguimientoAnticipoPrefinDTO extends TefDTO implements VisitableTefSeguimientoAnticipoPrefinDTO {

    
    private static final long serialVersionUID = 1L;
    
    private String estado;
    private String nroOperacionSAP;
    private String moneda;
    private Double importeReal;
    private Integer cantidad;
    private Double amount;
    private String instancia;
    private String nombreArchivo;
    private Long sappID;
    
    public String getEstado() {
        return estado;
    }

    /**
     * The parameter is named estadoSolicitud, but it is stored in estado and is what getEstado
     * returns.
     */
    public void setEstado(String estadoSolicitud) {
        this.estado = estadoSolicitud;
    }

    public String getNroOperacionSAP() {
        return nroOperacionSAP;
    }

    public void setNroOperacionSAP(String nroOperacionSAP) {
        this.nroOperacionSAP = nroOperacionSAP;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Double getImporteReal() {
        return importeReal;
    }

    public void setImporteReal(Double importeReal) {
        this.importeReal = importeReal;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    /**
     * amount is a separate value from importeReal; neither is derived from the other here.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getInstancia() {
        return instancia;
    }

    public void setInstancia(String instancia) {
        this.instancia = instancia;
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public Long getSappID() {
        return sappID;
    }

    public void setSappID(Long sappID) {
        this.sappID = sappID;
    }


    /**
     * The keys are display labels rather than field names: moneda is logged as Divisa,
     * nroOperacionSAP as Nro Operacion, amount as Monto total Aplicado, cantidad as Archivos and
     * importeReal as Importe original. instancia, nombreArchivo and sappID are not written to the
     * map.
     */
    public Map audit() {
        Map logMap = CollectionFactory.createMap();
        
        logMap.put("Estado",this.estado);
        logMap.put("Nro Operacion",this.nroOperacionSAP);
        logMap.put("Divisa",this.moneda);
        logMap.put("Estado",this.estado);
        logMap.put("Monto total Aplicado",this.amount);
        logMap.put("Archivos",this.cantidad);
        logMap.put("Importe original",this.importeReal);
        logMap.put("Estado",this.estado);

        return logMap;
    }

    /**
     * visitor.visit(this) is bound at compile time to this class's type, which is why each DTO
     * declares its own accept.
     */
    public void accept(TefVisitor visitor) {
        visitor.visit(this);
    }
    
}
