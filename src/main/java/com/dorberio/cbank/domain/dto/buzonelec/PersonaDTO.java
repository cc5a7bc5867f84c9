package com.dorberio.cbank.domain.dto.buzonelec;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.util.Calendar;

/**
 *@description Dto de persona del mail
 */

public class PersonaDTO implements DataTransferObject{

	/**Apellido*/
    private String apellido;
    /**Emisor*/
    private String emisor;
    /**Fecha de actualizacion*/
    private Calendar fechaActualizacion;
    /**Nombre*/
    private String nombre;
    /**Nro de documento*/
    private String nroDoc;
    /**Sucursal*/
    private Sucursal sucursalMayorOperatoria;
    /**Tipo de documento*/
    private String tipoDoc;
    
	/** CONSTRUCTOR DE LA CLASE*/
	
    public PersonaDTO(){
    	super();
    }
    /**
     *Constructor de la clase
     *
     * @param apellido
     * @param emisor
     * @param fechActualizacion
     * @param nombre
     * @param nroDoc
     * @param sucursal
     * @param tipoDoc
     */
    public PersonaDTO(String apellido,String emisor,Calendar fechActualizacion,String nombre,
    		                           String nroDoc,Sucursal sucursal,String tipoDoc){
        super();
        this.apellido = apellido;
        this.emisor = emisor;
        this.fechaActualizacion = fechActualizacion;
        this.nombre = nombre;
        this.nroDoc = nroDoc;
        this.sucursalMayorOperatoria = sucursal;
        this.tipoDoc = tipoDoc;
    }
	/** GETTERS Y SETTERS DE LA CLASE*/
    
    /**
     * @return the apellido
     */
    public String getApellido() {
        return apellido;
    }
    /**
     * @param apellido the apellido to set
     */
    public void setApellido(String apellido) {
        this.apellido = apellido;
    }
    /**
     * @return the emisor
     */
    public String getEmisor() {
        return emisor;
    }
    /**
     * @param emisor the emisor to set
     */
    public void setEmisor(String emisor) {
        this.emisor = emisor;
    }
    /**
     * @return the fechActualizacion
     */
    public Calendar getFechActualizacion() {
        return fechaActualizacion;
    }
    /**
     * @param fechActualizacion the fechActualizacion to set
     */
    public void setFechActualizacion(Calendar fechActualizacion) {
        this.fechaActualizacion = fechActualizacion;
    }
    /**
     * @return the nombre
     */
    public String getNombre() {
        return nombre;
    }
    /**
     * @param nombre the nombre to set
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    /**
     * @return the nroDoc
     */
    public String getNroDoc() {
        return nroDoc;
    }
    /**
     * @param nroDoc the nroDoc to set
     */
    public void setNroDoc(String nroDoc) {
        this.nroDoc = nroDoc;
    }
    /**
     * @return the sucursal
     */
    public Sucursal getSucursal() {
        return sucursalMayorOperatoria;
    }
    /**
     * @param sucursal the sucursal to set
     */
    public void setSucursal(Sucursal sucursal) {
        this.sucursalMayorOperatoria = sucursal;
    }
    /**
     * @return the tipoDoc
     */
    public String getTipoDoc() {
        return tipoDoc;
    }
    /**
     * @param tipoDoc the tipoDoc to set
     */
    public void setTipoDoc(String tipoDoc) {
        this.tipoDoc = tipoDoc;
    }
	/**
	 * @return Returns the fechaActualizacion.
	 */
	public Calendar getFechaActualizacion() {
		return fechaActualizacion;
	}
	/**
	 * @param fechaActualizacion The fechaActualizacion to set.
	 */
	public void setFechaActualizacion(Calendar fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}
	/**
	 * @return Returns the sucursalMayorOperatoria.
	 */
	public Sucursal getSucursalMayorOperatoria() {
		return sucursalMayorOperatoria;
	}
	/**
	 * @param sucursalMayorOperatoria The sucursalMayorOperatoria to set.
	 */
	public void setSucursalMayorOperatoria(Sucursal sucursalMayorOperatoria) {
		this.sucursalMayorOperatoria = sucursalMayorOperatoria;
	}
}
