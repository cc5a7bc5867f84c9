/*
 * Holds the data of one TEF presentation: a presentation date and type as strings, an operator id,
 * a period, a CUIT type and up to eight file names. It is filled once through its only constructor
 * and can be changed afterwards through plain setters. accept passes it to a TefVisitor, and audit
 * flattens it into a map for logging. No field is checked or converted, so nulls and any string
 * format pass through unchanged to the getters and to the audit map.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefPresentacionComunicacionBCRADTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefPresentacionComunicacionBCRADTO extends TefDTO
		implements VisitableTefPresentacionComunicacionBCRADTO {

    /**
     * fechaPresentacion and periodo are kept as Strings, so their format is whatever the caller
     * supplied; nothing here parses or validates them.
     */
    private String fechaPresentacion;
    private String tipoPresentacion;
    private Long idOperador;

    private String periodo;
    private String tipoCUIT;
    private String nombreArchivo;
    /**
     * nombreArchivo through nombreArchivo7 are eight independent slots; no order, count or
     * non-null rule is enforced among them.
     */
    private String nombreArchivo1;
    private String nombreArchivo2;
    private String nombreArchivo3;
    private String nombreArchivo4;
    private String nombreArchivo5;
    private String nombreArchivo6;
    private String nombreArchivo7;


    
    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so every
     * instance needs all thirteen values in this exact order: fechaPresentacion, tipoPresentacion,
     * idOperador, periodo, tipoCUIT, then the eight file names. Swapping two String arguments
     * still compiles and silently stores them in the wrong fields.
     */
    public TefPresentacionComunicacionBCRADTO(String fechaPresentacion, String tipoPresentacion,
			Long idOperador, String periodo, String tipoCUIT, String nombreArchivo, String nombreArchivo1,
			String nombreArchivo2, String nombreArchivo3, String nombreArchivo4, String nombreArchivo5,
			String nombreArchivo6, String nombreArchivo7) {

		super();
		this.fechaPresentacion = fechaPresentacion;
		this.tipoPresentacion = tipoPresentacion;
		this.idOperador = idOperador;
		this.periodo = periodo;
		this.tipoCUIT = tipoCUIT;
		this.nombreArchivo = nombreArchivo;
		this.nombreArchivo1 = nombreArchivo1;
		this.nombreArchivo2 = nombreArchivo2;
		this.nombreArchivo3 = nombreArchivo3;
		this.nombreArchivo4 = nombreArchivo4;
		this.nombreArchivo5 = nombreArchivo5;
		this.nombreArchivo6 = nombreArchivo6;
		this.nombreArchivo7 = nombreArchivo7;
	}



	public String getFechaPresentacion() {
		return this.fechaPresentacion;
	}

	public void setFechaPresentacion(String fechaPresentacion) {
		this.fechaPresentacion = fechaPresentacion;
	}

	public String getTipoPresentacion() {
		return tipoPresentacion;
	}

	public void setTipoPresentacion(String tipoPresentacion) {
		this.tipoPresentacion = tipoPresentacion;
	}

	public Long getIdOperador() {
		return idOperador;
	}

	/**
	 * The parameter name differs, but the value goes straight into idOperador.
	 */
	public void setIdOperador(Long idOpera) {
		idOperador = idOpera;
	}
	
	/**
	 * v.visit(this) is resolved at compile time with this class as the argument type, which is why
	 * accept is written in each DTO instead of being inherited.
	 */
	public void accept(TefVisitor v) {
		v.visit(this);
	}



	public String getPeriodo() {
		return periodo;
	}



	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}



	public String getTipoCUIT() {
		return tipoCUIT;
	}



	public void setTipoCUIT(String tipoCUIT) {
		this.tipoCUIT = tipoCUIT;
	}



	public String getNombreArchivo() {
		return nombreArchivo;
	}



	public void setNombreArchivo(String nombreArchivo) {
		this.nombreArchivo = nombreArchivo;
	}



	public String getNombreArchivo1() {
		return nombreArchivo1;
	}



	public void setNombreArchivo1(String nombreArchivo1) {
		this.nombreArchivo1 = nombreArchivo1;
	}



	public String getNombreArchivo2() {
		return nombreArchivo2;
	}



	public void setNombreArchivo2(String nombreArchivo2) {
		this.nombreArchivo2 = nombreArchivo2;
	}



	public String getNombreArchivo3() {
		return nombreArchivo3;
	}



	public void setNombreArchivo3(String nombreArchivo3) {
		this.nombreArchivo3 = nombreArchivo3;
	}



	public String getNombreArchivo4() {
		return nombreArchivo4;
	}



	public void setNombreArchivo4(String nombreArchivo4) {
		this.nombreArchivo4 = nombreArchivo4;
	}



	public String getNombreArchivo5() {
		return nombreArchivo5;
	}



	public void setNombreArchivo5(String nombreArchivo5) {
		this.nombreArchivo5 = nombreArchivo5;
	}



	public String getNombreArchivo6() {
		return nombreArchivo6;
	}



	public void setNombreArchivo6(String nombreArchivo6) {
		this.nombreArchivo6 = nombreArchivo6;
	}



	public String getNombreArchivo7() {
		return nombreArchivo7;
	}



	public void setNombreArchivo7(String nombreArchivo7) {
		this.nombreArchivo7 = nombreArchivo7;
	}

    /**
     * Builds a new map with one entry per field, keyed by the exact field name, so its thirteen
     * keys mirror the constructor arguments. Null fields are put as null values, and whether they
     * are kept depends on the map returned by CollectionFactory.createMap.
     */
    public Map audit(){
         Map logMap = CollectionFactory.createMap();
         logMap.put("fechaPresentacion",this.fechaPresentacion);
         logMap.put("tipoPresentacion",this.tipoPresentacion);
         logMap.put("idOperador",this.idOperador);

         
         
         logMap.put("periodo",this.periodo);
         logMap.put("tipoCUIT",this.tipoCUIT);
         logMap.put("nombreArchivo",this.nombreArchivo);
         logMap.put("nombreArchivo1",this.nombreArchivo1);
         logMap.put("nombreArchivo2",this.nombreArchivo2);
         logMap.put("nombreArchivo3",this.nombreArchivo3);
         logMap.put("nombreArchivo4",this.nombreArchivo4);
         logMap.put("nombreArchivo5",this.nombreArchivo5);
         logMap.put("nombreArchivo6",this.nombreArchivo6);
         logMap.put("nombreArchivo7",this.nombreArchivo7);

         return logMap;
     }

	

}
