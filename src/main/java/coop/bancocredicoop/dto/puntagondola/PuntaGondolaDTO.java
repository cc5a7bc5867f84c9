/*
 * Carries one display entry that links a package, component, segment, certificate and currency by
 * code and description, together with validity dates, display order, image name and bytes, and a
 * usage counter. Nearly every member is a plain field accessor with no checks. The one method with
 * behaviour, incrementarCantIngresos, adds one to the counter in place and needs the counter to
 * have been set first. Dates and the image array are held by reference, so callers share them with
 * this object.
 */
package coop.bancocredicoop.dto.puntagondola;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Date;

public class PuntaGondolaDTO implements DataTransferObject {

    /**
     * If instances are serialized, this version value must stay unchanged for data written earlier
     * to be read back.
     */
    private static final long serialVersionUID = -7007143936379143610L;

    /**
     * The identifier is a String here, unlike the Long id in PaqueteDTO, and no format is checked.
     */
    private String id;

    private String codPaquete;

    private String descripcionPaquete;

    private String codComponente;

    private String descripcionComponente;

    private String codSegmento;

    private String descripcionSegmento;

    // Fecha de validez de extraccion de la imagen
    private Date fechaVigencia;

    /**
     * End of the period that begins at fechaVigencia; nothing here checks that it comes later or
     * that either date is set.
     */
    private Date fechaFinalizacion;

    // Orden Visualizacion
    private Short ordenVisualizacion;

    // Cantidad de recuadros
    private Double cantRecuadros;

    // Certificado
    private String codCertificado;

    private String descripcionCertificado;

    private String codMoneda;

    private String descripcionMoneda;

    // Todos los operInvolucrado incluidos dentro del detalle de segmentación
    // del paquete, operInvolucrado : hasta 8 caracteres mas punto y coma ;
    private String operInvolucrado;

    private String nombreImagen;

    /**
     * Raw image bytes. The setter and getter pass the same array, so later changes to the array a
     * caller set, or to the array the getter returned, show up in this object.
     */
    private byte[] binarioImagen;

    /**
     * Unlike the other fields, the name begins with a capital letter and the type is String rather
     * than Boolean, so the accessors pass text through unchanged.
     */
    private String MenuLinkEnabled;

    private Boolean enabled;

    /**
     * Usage counter as a nullable Long; it starts null, so it must be set, for example to 0L,
     * before incrementarCantIngresos is called.
     */
    private Long cantIngresos;

    public Date getFechaVigencia() {

        return fechaVigencia;
    }

    public void setFechaVigencia(Date fechaVigencia) {

        this.fechaVigencia = fechaVigencia;
    }

    public Date getFechaFinalizacion() {

        return fechaFinalizacion;
    }

    public void setFechaFinalizacion(Date fechaFinalizacion) {

        this.fechaFinalizacion = fechaFinalizacion;
    }

    /**
     * A Short caps the order at 32767; the value is only stored here, and no sorting happens.
     */
    public Short getOrdenVisualizacion() {

        return ordenVisualizacion;
    }

    public void setOrdenVisualizacion(Short ordenVisualizacion) {

        this.ordenVisualizacion = ordenVisualizacion;
    }

    public String getOperInvolucrado() {

        return operInvolucrado;
    }

    public void setOperInvolucrado(String operInvolucrado) {

        this.operInvolucrado = operInvolucrado;
    }

    /**
     * The parameter name differs from the field, so the value is assigned without a this prefix
     * because nothing shadows it.
     */
    public void setNombreImagen(String nombreArchivo) {

        nombreImagen = nombreArchivo;
    }

    public String getNombreImagen() {

        return nombreImagen;
    }

    public String getCodPaquete() {

        return codPaquete;
    }

    public void setCodPaquete(String codPaquete) {

        this.codPaquete = codPaquete;
    }

    public String getDescripcionPaquete() {

        return descripcionPaquete;
    }

    public void setDescripcionPaquete(String descripcionPaquete) {

        this.descripcionPaquete = descripcionPaquete;
    }

    public String getCodComponente() {

        return codComponente;
    }

    public void setCodComponente(String codComponente) {

        this.codComponente = codComponente;
    }

    public String getDescripcionComponente() {

        return descripcionComponente;
    }

    public void setDescripcionComponente(String descripcionComponente) {

        this.descripcionComponente = descripcionComponente;
    }

    public String getCodSegmento() {

        return codSegmento;
    }

    public void setCodSegmento(String codSegmento) {

        this.codSegmento = codSegmento;
    }

    public String getDescripcionSegmento() {

        return descripcionSegmento;
    }

    public void setDescripcionSegmento(String descripcionSegmento) {

        this.descripcionSegmento = descripcionSegmento;
    }

    public String getCodCertificado() {

        return codCertificado;
    }

    public void setCodCertificado(String codCertificado) {

        this.codCertificado = codCertificado;
    }

    public String getDescripcionCertificado() {

        return descripcionCertificado;
    }

    public void setDescripcionCertificado(String descripcionCertificado) {

        this.descripcionCertificado = descripcionCertificado;
    }

    public String getCodMoneda() {

        return codMoneda;
    }

    public void setCodMoneda(String codMoneda) {

        this.codMoneda = codMoneda;
    }

    public String getDescripcionMoneda() {

        return descripcionMoneda;
    }

    public void setDescripcionMoneda(String descripcionMoneda) {

        this.descripcionMoneda = descripcionMoneda;
    }

    public String getMenuLinkEnabled() {

        return MenuLinkEnabled;
    }

    public void setMenuLinkEnabled(String menuLinkEnabled) {

        MenuLinkEnabled = menuLinkEnabled;
    }

    public void setEnabled(Boolean enabled) {

        this.enabled = enabled;
    }

    public Boolean getEnabled() {

        return enabled;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getId() {

        return id;
    }

    public void setBinarioImagen(byte[] binarioImagen) {

        this.binarioImagen = binarioImagen;
    }

    public byte[] getBinarioImagen() {

        return binarioImagen;
    }

    /**
     * The count is held as a Double, so fractional values are accepted and nothing rounds them.
     */
    public Double getCantRecuadros() {

        return cantRecuadros;
    }

    public void setCantRecuadros(Double cantRecuadros) {

        this.cantRecuadros = cantRecuadros;
    }

    public Long getCantIngresos() {

        return cantIngresos;
    }

    public void setCantIngresos(Long cantIngresos) {

        this.cantIngresos = cantIngresos;
    }

    /**
     * Unboxes the counter, adds one and reboxes it, so 5 becomes 6. A null counter throws
     * NullPointerException on unboxing, and Long.MAX_VALUE wraps to Long.MIN_VALUE. The method is
     * not synchronized, so concurrent callers need their own locking.
     */
    public void incrementarCantIngresos(){

        this.cantIngresos = this.cantIngresos + 1L;
    }

}
