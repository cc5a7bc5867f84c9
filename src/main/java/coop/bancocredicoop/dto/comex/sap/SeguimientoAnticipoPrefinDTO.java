/*
 * Carries the follow-up view of one advance or pre-financing operation. It holds the operation's
 * identifiers, currency, original amount, foreign creditor, settlement date, balance left to
 * apply, country and shipment deadline, plus the member's document and tax data, two optional
 * attachments and the list of linked shipment permits. Every field is set and read through plain
 * getters and setters with no validation. The attachments share one map keyed by two fixed names,
 * the same way each PermisoEmbarqueSAPTesinDTO in the list keeps its own attachment map.
 */
package coop.bancocredicoop.dto.comex.sap;

import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.util.collections.CollectionFactory;
import coop.bancocredicoop.dto.debitoautomatico.ArchivoImportacionDTO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SeguimientoAnticipoPrefinDTO implements DataTransferObject {

	private static final long serialVersionUID = 1L;
    /**
     * Keys under which the first and second extra attachments are stored in archivos.
     */
    private static final String ARCH_OTROS_NRO_1            = "archOtrosNro1";
    private static final String ARCH_OTROS_NRO_2            = "archOtrosNro2";
    
	private Long idOperacionSAP;
    private Integer nroOperacionSAP;
    private Long idCurrency;
    private Double importeOriginal;
    private String acreedorExterior;
    private Date fechaLiquidacion;
    private String divisa;
    private Double saldoAplicacion;
    private String pais;
    private Date fechaLimiteEmbarque;
    /**
     * A primitive int, so it reads 0 until set. It is stored on its own and is not derived from
     * the size of listPermisosEmbarque; nothing here keeps the two in step.
     */
    private int cantidadPermisosEmbaque;
    private String adherenteEmisorDocumento;
    private String adherenteTipoDocumento; 
    private String adherenteNroDocumento;
    private String adherenteCuit;
    private String adherenteRazonSocial;
    
    /**
     * Created empty so the two typed attachment setters work on a fresh object. setArchivos swaps
     * in the caller's map by reference.
     */
    private Map<String, ArchivoImportacionDTO> archivos     = CollectionFactory.createMap();   
    
    /**
     * Package-private with no initial value, so it is null until setListPermisosEmbarque runs;
     * code iterating getListPermisosEmbarque has to allow for null.
     */
    List<PermisoEmbarqueSAPTesinDTO>  listPermisosEmbarque;

    
    public Long getIdOperacionSAP() {
		return idOperacionSAP;
	}


	public void setIdOperacionSAP(Long idOperacionSAP) {
		this.idOperacionSAP = idOperacionSAP;
	}


	public Integer getNroOperacionSAP() {
		return nroOperacionSAP;
	}


	public void setNroOperacionSAP(Integer nroOperacionSAP) {
		this.nroOperacionSAP = nroOperacionSAP;
	}


	public Long getIdCurrency() {
		return idCurrency;
	}


	public void setIdCurrency(Long idCurrency) {
		this.idCurrency = idCurrency;
	}


	public Double getImporteOriginal() {
		return importeOriginal;
	}


	public void setImporteOriginal(Double importeOriginal) {
		this.importeOriginal = importeOriginal;
	}


	public String getAcreedorExterior() {
		return acreedorExterior;
	}


	public void setAcreedorExterior(String acreedorExterior) {
		this.acreedorExterior = acreedorExterior;
	}


	public Date getFechaLiquidacion() {
		return fechaLiquidacion;
	}


	public void setFechaLiquidacion(Date fechaLiquidacion) {
		this.fechaLiquidacion = fechaLiquidacion;
	}


	public String getDivisa() {
		return divisa;
	}


	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}


	public Double getSaldoAplicacion() {
		return saldoAplicacion;
	}


	public void setSaldoAplicacion(Double saldoAplicacion) {
		this.saldoAplicacion = saldoAplicacion;
	}


	public String getPais() {
		return pais;
	}


	public void setPais(String pais) {
		this.pais = pais;
	}


	public Date getFechaLimiteEmbarque() {
		return fechaLimiteEmbarque;
	}


	public void setFechaLimiteEmbarque(Date fechaLimiteEmbarque) {
		this.fechaLimiteEmbarque = fechaLimiteEmbarque;
	}


	public int getCantidadPermisosEmbaque() {
		return cantidadPermisosEmbaque;
	}


	public void setCantidadPermisosEmbaque(int cantidadPermisosEmbaque) {
		this.cantidadPermisosEmbaque = cantidadPermisosEmbaque;
	}


    public Map<String, ArchivoImportacionDTO> getArchivos() {
        return archivos;
    }

    public void setArchivos(Map<String, ArchivoImportacionDTO> archivos) {
        this.archivos = archivos;
    }

    /**
     * Returns null when no first attachment was stored. The accessors for the second attachment
     * behave the same way with their own key.
     */
    public ArchivoImportacionDTO getArchPrimerOtrosArchivos() {
        return archivos.get(ARCH_OTROS_NRO_1);
    }

    public void setArchPrimerOtrosArchivos(ArchivoImportacionDTO arch) {
        archivos.put(ARCH_OTROS_NRO_1, arch);
    }
    
    public ArchivoImportacionDTO getArchSegundoOtrosArchivos() {
        return archivos.get(ARCH_OTROS_NRO_2);
    }

    public void setArchSegundoOtrosArchivos(ArchivoImportacionDTO arch) {
        archivos.put(ARCH_OTROS_NRO_2, arch);
    }
    

	public List<PermisoEmbarqueSAPTesinDTO> getListPermisosEmbarque() {
		return listPermisosEmbarque;
	}


	/**
	 * Stores the list reference as given, so any later change the caller makes to that list shows
	 * through getListPermisosEmbarque.
	 */
	public void setListPermisosEmbarque(
			List<PermisoEmbarqueSAPTesinDTO> listPermisosEmbarque) {
		this.listPermisosEmbarque = listPermisosEmbarque;
	}


	public String getAdherenteTipoDocumento() {
		return adherenteTipoDocumento;
	}


	public void setAdherenteTipoDocumento(String adherenteTipoDocumento) {
		this.adherenteTipoDocumento = adherenteTipoDocumento;
	}


	public String getAdherenteNroDocumento() {
		return adherenteNroDocumento;
	}

	public void setAdherenteNroDocumento(String adherenteNroDocumento) {
		this.adherenteNroDocumento = adherenteNroDocumento;
	}


	public String getAdherenteEmisorDocumento() {
		return adherenteEmisorDocumento;
	}


	public void setAdherenteEmisorDocumento(String adherenteEmisorDocumento) {
		this.adherenteEmisorDocumento = adherenteEmisorDocumento;
	}


	public String getAdherenteCuit() {
		return adherenteCuit;
	}


	public void setAdherenteCuit(String adherenteCuit) {
		this.adherenteCuit = adherenteCuit;
	}


	public String getAdherenteRazonSocial() {
		return adherenteRazonSocial;
	}


	public void setAdherenteRazonSocial(String adherenteRazonSocial) {
		this.adherenteRazonSocial = adherenteRazonSocial;
	}
    
    

    
    
    
}
