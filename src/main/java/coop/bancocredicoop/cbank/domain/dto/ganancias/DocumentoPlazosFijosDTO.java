package coop.bancocredicoop.cbank.domain.dto.ganancias;

import com.dorberio.cbank.domain.dto.buzonelec.DomicilioPostalDTO;
import com.dorberio.cbank.domain.dto.buzonelec.PersonaDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Certificate data for a fixed-term deposit document. Its natural order is by fechaVencimiento
 * parsed as a dd/MM/yy date, not by id or by string value.
 */
public class DocumentoPlazosFijosDTO implements DataTransferObject, Comparable<DocumentoPlazosFijosDTO>{

    private static Logger logger = Logger.getLogger(DocumentoPlazosFijosDTO.class);
    private static final long serialVersionUID = 1L;

    /**
     * member variables
     */

    private DomicilioPostalDTO domicilioPostal;
    private String estado;
    /**
     * fechaVencimiento must hold a date in dd/MM/yy form for compareTo to work. The field itself
     * accepts any string.
     */
    private String fechaVencimiento;
    private Calendar fechaVigencia;
    private Integer id;
    /**
     * Tax amounts and the nominal value are kept as strings, exactly as received, with no numeric
     * parsing.
     */
    private String impGanancias;
    private String impSellos;
    private String moneda;
    private String nroCertificado;
    private PersonaDTO persona;
    private Boolean piezaUnica;
    private String sucursalRemitente;
    private String valorNominal;
    private Integer tipoComprobante;


    /**
     * @param domicilioPostal the domicilioPostal to set
     */
    public void setDomicilioPostal(DomicilioPostalDTO domicilioPostal) {
        this.domicilioPostal = domicilioPostal;
    }

    /**
     * @return Returns the domicilioPostal.
     */
    public DomicilioPostalDTO getDomicilioPostal() {
        return domicilioPostal;
    }

    /**
     * @param estado the estado to set
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * @return Returns the estado.
     */
    public String getEstado() {
        return estado;
    }

    /**
     * @param fechaVencimiento the fechaVencimiento to set
     */
    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    /**
     * @return Returns the fechaVencimiento.
     */
    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    /**
     * @param fechaVigencia the fechaVigencia to set
     */
    public void setFechaVigencia(Calendar fechaVigencia) {
        this.fechaVigencia = fechaVigencia;
    }

    /**
     * @return Returns the fechaVigencia.
     */
    public Calendar getFechaVigencia() {
        return fechaVigencia;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return Returns the id.
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param impGanancias the impGanancias to set
     */
    public void setImpGanancias(String impGanancias) {
        this.impGanancias = impGanancias;
    }

    /**
     * @return Returns the impGanancias.
     */
    public String getImpGanancias() {
        return impGanancias;
    }

    /**
     * @param impSellos the impSellos to set
     */
    public void setImpSellos(String impSellos) {
        this.impSellos = impSellos;
    }

    /**
     * @return Returns the impSellos.
     */
    public String getImpSellos() {
        return impSellos;
    }

    /**
     * @param moneda the moneda to set
     */
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    /**
     * @return Returns the moneda.
     */
    public String getMoneda() {
        return moneda;
    }

    /**
     * @param nroCertificado the nroCertificado to set
     */
    public void setNroCertificado(String nroCertificado) {
        this.nroCertificado = nroCertificado;
    }

    /**
     * @return Returns the nroCertificado.
     */
    public String getNroCertificado() {
        return nroCertificado;
    }

    /**
     * @param persona the persona to set
     */
    public void setPersona(PersonaDTO persona) {
        this.persona = persona;
    }

    /**
     * @return Returns the persona.
     */
    public PersonaDTO getPersona() {
        return persona;
    }

    /**
     * @param piezaUnica the piezaUnica to set
     */
    public void setPiezaUnica(Boolean piezaUnica) {
        this.piezaUnica = piezaUnica;
    }

    /**
     * @return Returns the piezaUnica.
     */
    public Boolean getPiezaUnica() {
        return piezaUnica;
    }

    /**
     * @param sucursalRemitente the sucursalRemitente to set
     */
    public void setSucursalRemitente(String sucursalRemitente) {
        this.sucursalRemitente = sucursalRemitente;
    }

    /**
     * @return Returns the sucursalRemitente.
     */
    public String getSucursalRemitente() {
        return sucursalRemitente;
    }

    /**
     * @param valorNominal the valorNominal to set
     */
    public void setValorNominal(String valorNominal) {
        this.valorNominal = valorNominal;
    }

    /**
     * @return Returns the valorNominal.
     */
    public String getValorNominal() {
        return valorNominal;
    }

    /**
     * @return Returns the tipoComprobante.
     */
    public Integer getTipoComprobante() {
        return tipoComprobante;
    }

    /**
     * @param tipoComprobante the tipoComprobante to set
     */
    public void setTipoComprobante(
            Integer tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    /**
     * constructors
     */

	public DocumentoPlazosFijosDTO() {
	}

	/**
	 * @param domicilioPostal
	 * @param estado
	 * @param fechaVencimiento
	 * @param fechaVigencia
	 * @param id
	 * @param impGanancias
	 * @param impSellos
	 * @param moneda
	 * @param nroCertificado
	 * @param persona
	 * @param piezaUnica
	 * @param sucursalRemitente
	 * @param valorNominal
	 * @param tipoComprobante
	 */
	public DocumentoPlazosFijosDTO(DomicilioPostalDTO domicilioPostal,
			String estado, String fechaVencimiento, Calendar fechaVigencia,
			Integer id, String impGanancias, String impSellos, String moneda,
			String nroCertificado, PersonaDTO persona, Boolean piezaUnica,
			String sucursalRemitente, String valorNominal,
			Integer tipoComprobante) {
		this.domicilioPostal = domicilioPostal;
		this.estado = estado;
		this.fechaVencimiento = fechaVencimiento;
		this.fechaVigencia = fechaVigencia;
		this.id = id;
		this.impGanancias = impGanancias;
		this.impSellos = impSellos;
		this.moneda = moneda;
		this.nroCertificado = nroCertificado;
		this.persona = persona;
		this.piezaUnica = piezaUnica;
		this.sucursalRemitente = sucursalRemitente;
		this.valorNominal = valorNominal;
		this.tipoComprobante = tipoComprobante;
	}

    @Override
    public int compareTo(DocumentoPlazosFijosDTO dto) {
    	// A new formatter is created on each call because SimpleDateFormat is not thread-safe, so
    	// sharing one across threads would corrupt parses. The two-digit year is resolved relative
    	// to the current date; for example, "05/03/24" parses to 5 March 2024.
    	SimpleDateFormat converter = new SimpleDateFormat("dd/MM/yy");
    	Date thisDate = null;
    	Date dtoDate = null;
    	try {
			// If either string fails to parse, the error is only logged and that date stays null.
			// The return line then throws a NullPointerException, so sorting a list with a
			// malformed date fails there. A null fechaVencimiento also throws, from inside parse.
			thisDate = converter.parse(this.getFechaVencimiento());
			dtoDate = converter.parse(dto.getFechaVencimiento());
		} catch (ParseException e) {
			logger.error("", e);
		}
    	// Returns a negative, zero or positive value by chronological order. Two documents with
    	// the same due date compare as 0 even when their other fields differ, so this order is not
    	// consistent with equals.
    	return thisDate.compareTo(dtoDate);
    }


}
