/*
 * Persistent branch record with identifiers, descriptions, flags, address, contact data,
 * coordinates and references to a Zone and a Province. It can be built from a loosely typed
 * HashMap that fills only six fields, and exported either to a HashMap of mostly strings or to a
 * SucursalDTO. The map round trip is partial: toHashMap adds enabled and code_description, which
 * the constructor ignores, while address, coordinates and the other flags reach only the DTO. The
 * Province object and provinciaId are set separately, and nothing keeps them in step.
 */
package com.dorberio.cbank.domain.bank;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.sucursales.SucursalDTO;
import coop.credicoop.banca.domain.location.Province;

import java.util.Date;
import java.util.HashMap;

public class Sucursal implements Persistible {
	private Long id = null; 
	private Long businessPK = null; 
	private String code = null; 
	private String description = null; 
	private String shortDescription = null;
	private Boolean enabled = null;
	/**
	 * Setting this does not add the branch to the Zone's own set; that takes a separate
	 * Zone.addSucursal call.
	 */
	private Zone zona = null;
	private Boolean tieneCajeroAutomatico = null;
	private Long provinciaId = null;
	private Province provincia = null;
	private Boolean crecer;
	private Date fechaMigrada;
	private Boolean tieneTAS;
	private String calle;
	private String numero;
	private TipoSucursal tipoSucursal;
	private String localidad;
	private String codigoPostal;
	private String telefono;
	private String horarios;
	/**
	 * Coordinates stay as Double here; toDTO turns them into Numeric and sends 0 for a missing
	 * one.
	 */
	private Double latitud;
	private Double longitud;

    /**
     * @return Returns the longitud.
     */
    public Double getLongitud() {
        return longitud;
    }
    /**
     * @param longitud The longitud to set.
     */
    public void setLongitud(Double longitud) {
        this.longitud = longitud;
    }
    /**
     * @return Returns the zona.
     */
    public Zone getZona() {
        return zona;
    }
    /**
     * @param zona The zona to set.
     */
    public void setZona (Zone zona) {
        this.zona = zona;
    }
	
	public Sucursal() {
		super();
	}
	
	/**
	 * Reads only id, businessPK, code, description, shortDescription and crecer, so every other
	 * field stays null. A null map throws NullPointerException.
	 */
	public Sucursal(HashMap data) {
		super();
		
		if (data.get("id") != null) {
			// Long.decode accepts decimal, hex and octal text, so "0x10" gives 16 and "010" gives
			// 8, while businessPK below is parsed as plain decimal.
			String idStr = (data.get("id")).toString();
			this.setId(Long.decode(idStr));
		}
		if (data.get("businessPK") != null) {
			// A value whose text is not a decimal long throws NumberFormatException and aborts
			// construction.
			this.setBusinessPK(new Long (data.get("businessPK").toString()));
		}
		
		if (data.get("code") != null) {
			this.code = (data.get("code")).toString();
		}
		
		if (data.get("description") != null) {
			this.description = (data.get("description")).toString();
		}
		
		if (data.get("shortDescription") != null) {
			this.shortDescription = (data.get("shortDescription")).toString();
		}

		if (data.get("crecer") != null) {
			// The cast needs a real Boolean, so a String such as "true" throws ClassCastException.
			// A missing key defaults to false, so this constructor never leaves crecer null.
			this.crecer = (Boolean) data.get("crecer");
		} else {
			this.crecer = false;
		}
	}
	
	public Long getId() {
		return id;
	}
	
	public Long getBusinessPK() {
		return businessPK;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getShortDescription() {
		return shortDescription;
	}
	
	public void setId(Long newId) {
		this.id = newId;
	}
	
	public void setBusinessPK(Long newBusinessPK) {
		this.businessPK = newBusinessPK;
	}
	
	public void setCode(String newCode) {
		this.code = newCode;
	}
	
	public void setDescription(String newDescription) {
		this.description = newDescription;
	}
	
	public void setShortDescription(String newShortDescription) {
		this.shortDescription = newShortDescription;
	}

    /**
     * Requires id and businessPK to be set, because both are turned into text with toString. A
     * null enabled is written as "false", and crecer is stored as its Boolean object, not as text.
     */
    public HashMap toHashMap() {
    	HashMap map = new HashMap();
    	map.put("id",id.toString());
    	map.put("businessPK",businessPK.toString());
        map.put("code",code);
        map.put("description",description);
        map.put("shortDescription",shortDescription);
        if(enabled==null){
        	map.put("enabled","false");
        }else{
        	map.put("enabled",enabled.toString());
        }
        map.put("crecer", this.crecer);

        // Joined with a spaced dash, so code "12" and description "Centro" give "12 - Centro"; a
        // null part shows as "null".
        map.put("code_description", this.code + " - " + this.description);
        return map;
    }
   
	public Boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public Boolean getTieneCajeroAutomatico() {
		return tieneCajeroAutomatico;
	}
	public void setTieneCajeroAutomatico (Boolean tieneCajeroAutomatico){
		this.tieneCajeroAutomatico=tieneCajeroAutomatico;
	}

	public Long getProvinciaId() {
		return provinciaId;
	}

	public void setProvinciaId(Long provinciaId) {
		this.provinciaId = provinciaId;
	}
	
	public Boolean getCrecer() {
		return crecer;
	}
	public void setCrecer (Boolean crecer){
		this.crecer = crecer;
	}

	public Boolean getTieneTAS() {
		return tieneTAS;
	}

	public void setTieneTAS(Boolean tieneTAS) {
		this.tieneTAS = tieneTAS;
	}

	public TipoSucursal getTipoSucursal() {
		return tipoSucursal;
	}

	public void setTipoSucursal(TipoSucursal tipoSucursal) {
		this.tipoSucursal = tipoSucursal;
	}

	public String getCalle() {
		return calle;
	}

	public void setCalle(String calle) {
		this.calle = calle;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getLocalidad() {
		return localidad;
	}

	public void setLocalidad(String localidad) {
		this.localidad = localidad;
	}

	public String getCodigoPostal() {
		return codigoPostal;
	}

	public void setCodigoPostal(String codigoPostal) {
		this.codigoPostal = codigoPostal;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getHorarios() {
		return horarios;
	}

	public void setHorarios(String horarios) {
		this.horarios = horarios;
	}

	public Double getLatitud() {
		return latitud;
	}

	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}

	public Province getProvincia() {
		return provincia;
	}

	public void setProvincia(Province provincia) {
		this.provincia = provincia;
	}
	
	/**
	 * Needs tipoSucursal to be set, because its business id and description are read without a
	 * null check. Missing coordinates go out as Numeric 0 and a missing province as an empty name;
	 * every other value passes through as it is, nulls included.
	 */
	public SucursalDTO toDTO() {
		SucursalDTO sucursalDTO = new SucursalDTO();
		sucursalDTO.setBusinessPK(this.getBusinessPK());
		sucursalDTO.setCalleDomicilio(this.getCalle());
		sucursalDTO.setCode(this.getCode());
		sucursalDTO.setCodigoPostal(this.getCodigoPostal());
		sucursalDTO.setCodigoTipoSucursal(this.getTipoSucursal().getBusinessId());
		sucursalDTO.setCrecer(this.getCrecer());
		sucursalDTO.setDescription(this.getDescription());
		sucursalDTO.setDescTipoSucursal(this.getTipoSucursal().getDescripcion());
		sucursalDTO.setEnabled(this.getEnabled());
		sucursalDTO.setHorarios(this.getHorarios());
		sucursalDTO.setId(this.getId());
		// Example: latitud -34.6 becomes Numeric("-34.6"), and a null latitud becomes
		// Numeric("0").
		sucursalDTO.setLatitud(new Numeric(this.getLatitud()==null?"0":this.getLatitud().toString()));
		sucursalDTO.setLongitud(new Numeric(this.getLongitud()==null?"0":this.getLongitud().toString()));
		sucursalDTO.setLocalidad(this.getLocalidad());
		sucursalDTO.setNumeroDomicilio(this.getNumero());
		// Only the Province description is sent; provinciaId does not reach the DTO.
		sucursalDTO.setProvincia(this.getProvincia()==null? "" : this.getProvincia().getDescription());
		sucursalDTO.setShortDescription(this.getShortDescription());
		sucursalDTO.setTelefono(this.getTelefono());
		sucursalDTO.setTieneCajeroAutomatico(this.getTieneCajeroAutomatico());
		sucursalDTO.setTieneTAS(this.getTieneTAS());
		return sucursalDTO;
		
	}

	public Date getFechaMigrada() {
		return fechaMigrada;
	}

	public void setFechaMigrada(Date fechaMigrada) {
		this.fechaMigrada = fechaMigrada;
	}
}
