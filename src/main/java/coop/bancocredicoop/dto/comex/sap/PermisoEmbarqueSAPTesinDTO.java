/*
 * Holds one shipment permit tied to an application. It records the bank, sale condition, available
 * balance, shipment date, bank charges, the amount to apply and the amount already applied, the
 * currency, and up to three attached files. The plain fields are set and read through getters and
 * setters with no checks. No constructor fills them, so each starts null. The attached files live
 * in one map, where each typed accessor uses its own fixed key, so the typed accessors and
 * getArchivos read and write the same entries.
 */
package coop.bancocredicoop.dto.comex.sap;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.Date;
import java.util.Map;

public class PermisoEmbarqueSAPTesinDTO implements DataTransferObject {

    
	private static final long serialVersionUID = 1L;
    /**
     * Map keys for the three attachments. Changing one changes which entry the typed accessors,
     * and any code reading getArchivos by key, will find.
     */
    private static final String ARCH_FACTURA                = "fileFactura";
    private static final String ARCH_PERMISO_EMBARQUE       = "filePermisoEmbarque";
    private static final String ARCH_COM3602                = "fileCom3602";

    
    
	private Long idPermisoEmbarque;
    private String numeroPermiso;
    private Integer idBanco;
    private String bancoDescripcion;
    private String condVenta;
    private Double saldoDisponible;
    private Date fechaEmbarque;
    private Double gastosBancariosCuenta;
    private Double importeAplicar;                                                             
    private Double importeAplicado;
    private String divisa;
    private Boolean esNuevaAplicacion;
    private String relacionBco;

    
    
    /**
     * Starts as an empty map from CollectionFactory, so the typed setters can put entries into it
     * before setArchivos is ever called.
     */
    private Map<String, ArchivoImportacionDTO> archivos     = CollectionFactory.createMap();
    
    
    public Long getIdPermisoEmbarque() {
		return idPermisoEmbarque;
	}



	public void setIdPermisoEmbarque(Long idPermisoEmbarque) {
		this.idPermisoEmbarque = idPermisoEmbarque;
	}



	public String getNumeroPermiso() {
		return numeroPermiso;
	}



	public void setNumeroPermiso(String numeroPermiso) {
		this.numeroPermiso = numeroPermiso;
	}



	public Integer getIdBanco() {
		return idBanco;
	}



	public void setIdBanco(Integer idBanco) {
		this.idBanco = idBanco;
	}



	public String getBancoDescripcion() {
		return bancoDescripcion;
	}



	public void setBancoDescripcion(String bancoDescripcion) {
		this.bancoDescripcion = bancoDescripcion;
	}



	public String getCondVenta() {
		return condVenta;
	}



	public void setCondVenta(String condVenta) {
		this.condVenta = condVenta;
	}



	public Double getSaldoDisponible() {
		return saldoDisponible;
	}



	public void setSaldoDisponible(Double saldoDisponible) {
		this.saldoDisponible = saldoDisponible;
	}



	public Date getFechaEmbarque() {
		return fechaEmbarque;
	}



	public void setFechaEmbarque(Date fechaEmbarque) {
		this.fechaEmbarque = fechaEmbarque;
	}



	public Double getGastosBancariosCuenta() {
		return gastosBancariosCuenta;
	}



	public void setGastosBancariosCuenta(Double gastosBancariosCuenta) {
		this.gastosBancariosCuenta = gastosBancariosCuenta;
	}



	public Double getImporteAplicar() {
		return importeAplicar;
	}



	public void setImporteAplicar(Double importeAplicar) {
		this.importeAplicar = importeAplicar;
	}



	public Double getImporteAplicado() {
		return importeAplicado;
	}



	public void setImporteAplicado(Double importeAplicado) {
		this.importeAplicado = importeAplicado;
	}



	public String getDivisa() {
		return divisa;
	}



	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}



	public Boolean getEsNuevaAplicacion() {
		return esNuevaAplicacion;
	}



	public void setEsNuevaAplicacion(Boolean esNuevaAplicacion) {
		this.esNuevaAplicacion = esNuevaAplicacion;
	}



    public Map<String, ArchivoImportacionDTO> getArchivos() {
        return archivos;
    }

    /**
     * Replaces the map itself, not its contents, so later typed gets and puts act on the caller's
     * map. Passing null makes those accessors throw NullPointerException.
     */
    public void setArchivos(Map<String, ArchivoImportacionDTO> archivos) {
        this.archivos = archivos;
    }

    /**
     * Putting again under the same key replaces the earlier attachment. The matching getter
     * returns null when nothing was stored under that key.
     */
    public void setArchivoFactura(ArchivoImportacionDTO arch) {
        archivos.put(ARCH_FACTURA, arch);
    }
    
    public ArchivoImportacionDTO getArchivoFactura() {
        return archivos.get(ARCH_FACTURA);
    }

    
    public ArchivoImportacionDTO getArchivoPermisoEmbarque() {
        return archivos.get(ARCH_PERMISO_EMBARQUE);
    }

    public void setArchivoPermisoEmbarque(ArchivoImportacionDTO arch) {
        archivos.put(ARCH_PERMISO_EMBARQUE, arch);
    }

    public ArchivoImportacionDTO getArchivoCom3602() {
        return archivos.get(ARCH_COM3602);
    }

    public void setArchivoCom3602(ArchivoImportacionDTO arch) {
        archivos.put(ARCH_COM3602, arch);
    }

	public String getRelacionBco() {
		return relacionBco;
	}

	public void setRelacionBco(String relacionBco) {
		this.relacionBco = relacionBco;
	}
    
    
    
}
