/*
 * Holds the data of one liquidation request for a payment order: identifiers, amounts, dates,
 * free-text fields, numeric codes and references to related objects. Each field has a plain getter
 * and setter with no validation and no derived values. Instances are built with the no-argument
 * constructor and filled by setter calls, then read back through the getters or toString. No
 * method reads another field, and no order of calls is enforced. Every field uses a reference
 * type, so any value may be null until it is set.
 */
package com.dorberio.cbank.domain.comex.liquidacionOrdenPago;

import com.dorberio.cbank.domain.operaciones.Operacion;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Implements Persistible but adds no id generation, equality or lifecycle logic of its own.
 * Because equals and hashCode are not overridden, two instances are equal only when they are the
 * same object, even if their id values match. This matters when instances are placed in a Set or
 * used as map keys.
 */
public class SolicitudLiquidacionOrdenPago implements Persistible {

    /**
     * Null after construction; nothing in this class assigns it except setId.
     */
    private Long id;
    private Integer numeroOrdenDePago;
    private Integer clase;
    private Integer claseSolicitud;
    /**
     * Stored independently of clase; changing clase does not update this text, so the two can
     * disagree unless the caller sets both.
     */
    private String descripcionClase;
    /**
     * Short wrapper, so only values from -32768 to 32767 fit. A call like setDivisa(5) does not
     * compile because an int argument is not narrowed automatically; the caller must write (short)
     * 5 or pass a Short.
     */
    private Short divisa;
    /**
     * Amounts are Double wrappers; unboxing a null value into a double, for example in arithmetic
     * or a comparison with a primitive, throws a NullPointerException.
     */
    private Double importeOrdenPago;
    private Integer secuencia;
    /**
     * Date is mutable, and the getters and setters pass the same instance through. Changing a Date
     * obtained from a getter, or one passed to a setter afterwards, changes the date stored here
     * too.
     */
    private Date fechaAltaOrdenPago;
    private Date fechaLimiteOrdenPago;
    private Date fechaDisponibleFondos;
    private Short origenFondos;
    /**
     * Kept separately from origenFondos; setting the code leaves this description as it was.
     */
    private String descripcionOrigenFondos;
    /**
     * Stored as given and never computed from importeOrdenPago or from any of the liquidation
     * collections, so it stays null or stale unless a caller sets it.
     */
    private Double importeTotalLiquidacion;
    private String extOrdenante;
    private String direccionExtOrdenante;
    private String codigoPaisExtOrdenante;
    private String extOrdenanteComA3609;
    private String direccionExtOrdenanteComA3609;
    private String codigoPaisExtOrdenanteComA3609;
    /**
     * Boolean wrapper with three states: true, false, or null when never set. An expression like
     * if (s.getPrestamo()) throws NullPointerException on null, while
     * Boolean.TRUE.equals(s.getPrestamo()) treats null as false.
     */
    private Boolean prestamo;
    private Double record;
    private Double tasa;
    private Short tipoAcreedor;
    private Short plazoEmbarque;
    private Integer corredorCambio;
    /**
     * Independent of corredorCambio; updating the numeric code does not refresh this text.
     */
    private String corredorCambioDescripcion;
    private String descripcion;
    private Date fechaEstimadaEmbarque;
    private Short plazo;
    private String posicionArancelaria;
    private String proforma;
    private String numeroAcuerdo;
    private Integer bancoSeguimiento;
    private Date fechaVtoAfectacionPrefinanciacion;
    private Short oportunidad;
    private Short envioDocumentacion;
    /**
     * Raw Set with no element type, so any object can be added and casts at the point of use are
     * unchecked. A wrong element type only fails, with ClassCastException, when an element is read
     * and cast.
     */
    private Set liquidacionConjuntaSet;
    private Set liquidacionPrestamoSet;
    private LiquidacionCuenta liquidacionCuenta;
    private LiquidacionCuentaDebito liquidacionCuentaDebito;
    /**
     * liquidacionPermisoEmbarqueSet and liquidacionPermisoEmbarqueList are separate fields with
     * separate accessors. Setting or changing one leaves the other untouched, so they can hold
     * different contents.
     */
    private Set liquidacionPermisoEmbarqueSet;
    private Operacion operacion;
    private Boolean billete;
    private Long idPersonaT24;
    private List liquidacionPermisoEmbarqueList;
    private Short metodoAplicacion;
    private Integer acreditacionCtaMonExt;

    /**
     * @return the liquidacionPermisoEmbarqueList
     */
    public List getLiquidacionPermisoEmbarqueList() {
        // Returns the stored List itself, so adding or removing elements through the returned
        // reference changes this object's state. Returns null if the list was never set.
        return liquidacionPermisoEmbarqueList;
    }

    /**
     * @param liquidacionPermisoEmbarqueList the liquidacionPermisoEmbarqueList
     * to set
     */
    public void setLiquidacionPermisoEmbarqueList(List liquidacionPermisoEmbarqueList) {
        // Keeps the caller's reference, so later changes the caller makes to that List are visible
        // through this object.
        this.liquidacionPermisoEmbarqueList = liquidacionPermisoEmbarqueList;
    }

    /**
     * Leaves every field null. A public no-argument constructor lets reflection-based code create
     * an instance and then fill it through the setters.
     */
    public SolicitudLiquidacionOrdenPago() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNumeroOrdenDePago() {
        return numeroOrdenDePago;
    }

    public void setNumeroOrdenDePago(Integer numeroOrdenDePago) {
        this.numeroOrdenDePago = numeroOrdenDePago;
    }

    public Integer getClase() {
        return clase;
    }

    public void setClase(Integer clase) {
        this.clase = clase;
    }

    public Short getDivisa() {
        return divisa;
    }

    public void setDivisa(Short divisa) {
        this.divisa = divisa;
    }

    public Double getImporteOrdenPago() {
        return importeOrdenPago;
    }

    public void setImporteOrdenPago(Double importeOrdenPago) {
        this.importeOrdenPago = importeOrdenPago;
    }

    public Integer getSecuencia() {
        return secuencia;
    }

    public void setSecuencia(Integer secuencia) {
        this.secuencia = secuencia;
    }

    public Date getFechaAltaOrdenPago() {
        return fechaAltaOrdenPago;
    }

    public void setFechaAltaOrdenPago(Date fechaAltaOrdenPago) {
        this.fechaAltaOrdenPago = fechaAltaOrdenPago;
    }

    public Date getFechaLimiteOrdenPago() {
        return fechaLimiteOrdenPago;
    }

    public void setFechaLimiteOrdenPago(Date fechaLimiteOrdenPago) {
        this.fechaLimiteOrdenPago = fechaLimiteOrdenPago;
    }

    public Date getFechaDisponibleFondos() {
        return fechaDisponibleFondos;
    }

    public void setFechaDisponibleFondos(Date fechaDisponibleFondos) {
        this.fechaDisponibleFondos = fechaDisponibleFondos;
    }

    public Short getOrigenFondos() {
        return origenFondos;
    }

    public void setOrigenFondos(Short origenFondos) {
        this.origenFondos = origenFondos;
    }

    public Double getImporteTotalLiquidacion() {
        return importeTotalLiquidacion;
    }

    public void setImporteTotalLiquidacion(Double importeTotalLiquidacion) {
        this.importeTotalLiquidacion = importeTotalLiquidacion;
    }

    public String getExtOrdenante() {
        return extOrdenante;
    }

    public void setExtOrdenante(String extOrdenante) {
        this.extOrdenante = extOrdenante;
    }

    public String getDireccionExtOrdenante() {
        return direccionExtOrdenante;
    }

    public void setDireccionExtOrdenante(String direccionExtOrdenante) {
        this.direccionExtOrdenante = direccionExtOrdenante;
    }

    public String getCodigoPaisExtOrdenante() {
        return codigoPaisExtOrdenante;
    }

    public void setCodigoPaisExtOrdenante(String codigoPaisExtOrdenante) {
        this.codigoPaisExtOrdenante = codigoPaisExtOrdenante;
    }

    public String getExtOrdenanteComA3609() {
        return extOrdenanteComA3609;
    }

    public void setExtOrdenanteComA3609(String extOrdenanteComA3609) {
        this.extOrdenanteComA3609 = extOrdenanteComA3609;
    }

    public String getDireccionExtOrdenanteComA3609() {
        return direccionExtOrdenanteComA3609;
    }

    public void setDireccionExtOrdenanteComA3609(String direccionExtOrdenanteComA3609) {
        this.direccionExtOrdenanteComA3609 = direccionExtOrdenanteComA3609;
    }

    public String getCodigoPaisExtOrdenanteComA3609() {
        return codigoPaisExtOrdenanteComA3609;
    }

    public void setCodigoPaisExtOrdenanteComA3609(String codigoPaisExtOrdenanteComA3609) {
        this.codigoPaisExtOrdenanteComA3609 = codigoPaisExtOrdenanteComA3609;
    }

    public Boolean getPrestamo() {
        return prestamo;
    }

    public void setPrestamo(Boolean prestamo) {
        this.prestamo = prestamo;
    }

    public Double getRecord() {
        return record;
    }

    public void setRecord(Double record) {
        this.record = record;
    }

    public Double getTasa() {
        return tasa;
    }

    public void setTasa(Double tasa) {
        this.tasa = tasa;
    }

    public Short getTipoAcreedor() {
        return tipoAcreedor;
    }

    public void setTipoAcreedor(Short tipoAcreedor) {
        this.tipoAcreedor = tipoAcreedor;
    }

    public Short getPlazoEmbarque() {
        return plazoEmbarque;
    }

    public void setPlazoEmbarque(Short plazoEmbarque) {
        this.plazoEmbarque = plazoEmbarque;
    }

    public Integer getCorredorCambio() {
        return corredorCambio;
    }

    public void setCorredorCambio(Integer corredorCambio) {
        this.corredorCambio = corredorCambio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getFechaEstimadaEmbarque() {
        return fechaEstimadaEmbarque;
    }

    public void setFechaEstimadaEmbarque(Date fechaEstimadaEmbarque) {
        this.fechaEstimadaEmbarque = fechaEstimadaEmbarque;
    }

    public Short getPlazo() {
        return plazo;
    }

    public void setPlazo(Short plazo) {
        this.plazo = plazo;
    }

    public String getPosicionArancelaria() {
        return posicionArancelaria;
    }

    public void setPosicionArancelaria(String posicionArancelaria) {
        this.posicionArancelaria = posicionArancelaria;
    }

    public String getProforma() {
        return proforma;
    }

    public void setProforma(String proforma) {
        this.proforma = proforma;
    }

    public String getNumeroAcuerdo() {
        return numeroAcuerdo;
    }

    public void setNumeroAcuerdo(String numeroAcuerdo) {
        this.numeroAcuerdo = numeroAcuerdo;
    }

    public Integer getBancoSeguimiento() {
        return bancoSeguimiento;
    }

    public void setBancoSeguimiento(Integer bancoSeguimiento) {
        this.bancoSeguimiento = bancoSeguimiento;
    }

    public Date getFechaVtoAfectacionPrefinanciacion() {
        return fechaVtoAfectacionPrefinanciacion;
    }

    public void setFechaVtoAfectacionPrefinanciacion(Date fechaVtoAfectacionPrefinanciacion) {
        this.fechaVtoAfectacionPrefinanciacion = fechaVtoAfectacionPrefinanciacion;
    }

    public Short getOportunidad() {
        return oportunidad;
    }

    public void setOportunidad(Short oportunidad) {
        this.oportunidad = oportunidad;
    }

    public Short getEnvioDocumentacion() {
        return envioDocumentacion;
    }

    public void setEnvioDocumentacion(Short envioDocumentacion) {
        this.envioDocumentacion = envioDocumentacion;
    }

    /**
     * Like the other collection getters, returns the stored Set reference, so the caller and this
     * object share the same collection.
     */
    public Set getLiquidacionConjuntaSet() {
        return liquidacionConjuntaSet;
    }

    /**
     * Replacing the Set drops the reference to the previous one; elements are not copied across.
     */
    public void setLiquidacionConjuntaSet(Set liquidacionConjuntaSet) {
        this.liquidacionConjuntaSet = liquidacionConjuntaSet;
    }

    public Set getLiquidacionPrestamoSet() {
        return liquidacionPrestamoSet;
    }

    public void setLiquidacionPrestamoSet(Set liquidacionPrestamoSet) {
        this.liquidacionPrestamoSet = liquidacionPrestamoSet;
    }

    /**
     * liquidacionCuenta and liquidacionCuentaDebito are held as separate references; setting one
     * neither sets nor clears the other.
     */
    public LiquidacionCuenta getLiquidacionCuenta() {
        return liquidacionCuenta;
    }

    public void setLiquidacionCuenta(LiquidacionCuenta liquidacionCuenta) {
        this.liquidacionCuenta = liquidacionCuenta;
    }

    public Set getLiquidacionPermisoEmbarqueSet() {
        return liquidacionPermisoEmbarqueSet;
    }

    public void setLiquidacionPermisoEmbarqueSet(Set liquidacionPermisoEmbarqueSet) {
        this.liquidacionPermisoEmbarqueSet = liquidacionPermisoEmbarqueSet;
    }

    public Operacion getOperacion() {
        return operacion;
    }

    public void setOperacion(Operacion operacion) {
        this.operacion = operacion;
    }

    /**
     * Same three-state Boolean behaviour as getPrestamo: unboxing a null result into boolean
     * throws NullPointerException.
     */
    public Boolean getBillete() {
        return billete;
    }

    public void setBillete(Boolean billete) {
        this.billete = billete;
    }

    /**
     * Long wrapper; comparing two results with == checks object identity rather than value, so
     * equals is the reliable comparison.
     */
    public Long getIdPersonaT24() {
        return idPersonaT24;
    }

    public void setIdPersonaT24(Long idPersonaT24) {
        this.idPersonaT24 = idPersonaT24;
    }

    /**
     * @return the descripcionOrigenFondos
     */
    public String getDescripcionOrigenFondos() {
        return descripcionOrigenFondos;
    }

    /**
     * @param descripcionOrigenFondos the descripcionOrigenFondos to set
     */
    public void setDescripcionOrigenFondos(String descripcionOrigenFondos) {
        this.descripcionOrigenFondos = descripcionOrigenFondos;
    }

    /**
     * @return the corredorCambioDescripcion
     */
    public String getCorredorCambioDescripcion() {
        return corredorCambioDescripcion;
    }

    /**
     * @param corredorCambioDescripcion the corredorCambioDescripcion to set
     */
    public void setCorredorCambioDescripcion(String corredorCambioDescripcion) {
        this.corredorCambioDescripcion = corredorCambioDescripcion;
    }

    /**
     * @return the descripcionClase
     */
    public String getDescripcionClase() {
        return descripcionClase;
    }

    /**
     * @param descripcionClase the descripcionClase to set
     */
    public void setDescripcionClase(String descripcionClase) {
        this.descripcionClase = descripcionClase;
    }

    /**
     * @return the claseSolicitud
     */
    public Integer getClaseSolicitud() {
        return claseSolicitud;
    }

    /**
     * @param claseSolicitud the claseSolicitud to set
     */
    public void setClaseSolicitud(Integer claseSolicitud) {
        this.claseSolicitud = claseSolicitud;
    }

    /**
     * @return the liquidacionCuentaDebito
     */
    public LiquidacionCuentaDebito getLiquidacionCuentaDebito() {
        return liquidacionCuentaDebito;
    }

    /**
     * @param liquidacionCuentaDebito the liquidacionCuentaDebito to set
     */
    public void setLiquidacionCuentaDebito(LiquidacionCuentaDebito liquidacionCuentaDebito) {
        this.liquidacionCuentaDebito = liquidacionCuentaDebito;
    }

    /**
     * @return the metodoAplicacion
     */
    public Short getMetodoAplicacion() {
        return metodoAplicacion;
    }

    /**
     * @param metodoAplicacion the metodoAplicacion to set
     */
    public void setMetodoAplicacion(Short metodoAplicacion) {
        this.metodoAplicacion = metodoAplicacion;
    }

    /**
     * @return the acreditacionCtaMonExt
     */
    public Integer getAcreditacionCtaMonExt() {
        return acreditacionCtaMonExt;
    }

    /**
     * @param acreditacionCtaMonExt the acreditacionCtaMonExt to set
     */
    public void setAcreditacionCtaMonExt(Integer acreditacionCtaMonExt) {
        this.acreditacionCtaMonExt = acreditacionCtaMonExt;
    }


    /**
     * Builds a single line naming every field with its value, in roughly declaration order. Null
     * fields print as the text null. Nested objects, Dates and collections contribute their own
     * toString output, so a large Set or List makes the result correspondingly long.
     */
    @Override
    public String toString() {
        // String concatenation calls String.valueOf on each operand, so a null field does not
        // cause a NullPointerException here. The text for liquidacionCuenta,
        // liquidacionCuentaDebito and operacion depends on how those classes implement toString.
        // Example: with only id set to 5, the result begins SolicitudLiquidacionOrdenPago [id=5,
        // numeroOrdenDePago=null, clase=null and ends acreditacionCtaMonExt=null].
        return "SolicitudLiquidacionOrdenPago [id=" + id + ", numeroOrdenDePago=" + numeroOrdenDePago + ", clase=" + clase
            + ", claseSolicitud=" + claseSolicitud + ", descripcionClase=" + descripcionClase + ", divisa=" + divisa
            + ", importeOrdenPago=" + importeOrdenPago + ", secuencia=" + secuencia + ", fechaAltaOrdenPago="
            + fechaAltaOrdenPago + ", fechaLimiteOrdenPago=" + fechaLimiteOrdenPago + ", fechaDisponibleFondos="
            + fechaDisponibleFondos + ", origenFondos=" + origenFondos + ", descripcionOrigenFondos="
            + descripcionOrigenFondos + ", importeTotalLiquidacion=" + importeTotalLiquidacion + ", extOrdenante="
            + extOrdenante + ", direccionExtOrdenante=" + direccionExtOrdenante + ", codigoPaisExtOrdenante="
            + codigoPaisExtOrdenante + ", extOrdenanteComA3609=" + extOrdenanteComA3609
            + ", direccionExtOrdenanteComA3609=" + direccionExtOrdenanteComA3609 + ", codigoPaisExtOrdenanteComA3609="
            + codigoPaisExtOrdenanteComA3609 + ", prestamo=" + prestamo + ", record=" + record + ", tasa=" + tasa
            + ", tipoAcreedor=" + tipoAcreedor + ", plazoEmbarque=" + plazoEmbarque + ", corredorCambio="
            + corredorCambio + ", corredorCambioDescripcion=" + corredorCambioDescripcion + ", descripcion="
            + descripcion + ", fechaEstimadaEmbarque=" + fechaEstimadaEmbarque + ", plazo=" + plazo
            + ", posicionArancelaria=" + posicionArancelaria + ", proforma=" + proforma + ", numeroAcuerdo="
            + numeroAcuerdo + ", bancoSeguimiento=" + bancoSeguimiento + ", fechaVtoAfectacionPrefinanciacion="
            + fechaVtoAfectacionPrefinanciacion + ", oportunidad=" + oportunidad + ", envioDocumentacion="
            + envioDocumentacion + ", liquidacionConjuntaSet=" + liquidacionConjuntaSet + ", liquidacionPrestamoSet="
            + liquidacionPrestamoSet + ", liquidacionCuenta=" + liquidacionCuenta + ", liquidacionCuentaDebito="
            + liquidacionCuentaDebito + ", liquidacionPermisoEmbarqueSet=" + liquidacionPermisoEmbarqueSet
            + ", operacion=" + operacion + ", billete=" + billete + ", idPersonaT24=" + idPersonaT24
            + ", liquidacionPermisoEmbarqueList=" + liquidacionPermisoEmbarqueList + ", metodoAplicacion="
            + metodoAplicacion + ", acreditacionCtaMonExt=" + acreditacionCtaMonExt + "]";
    }

}
