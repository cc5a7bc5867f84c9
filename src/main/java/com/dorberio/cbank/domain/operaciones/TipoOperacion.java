package com.dorberio.cbank.domain.operaciones;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.dto.operaciones.TipoOperacionDTO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Entidad asociada al tipo de operacion.
 */
public class TipoOperacion implements Persistible {
	
	/**
	 * @uml.property  name="id"
	 */
    private Long id;

    /**
     * Persistible configuration of an operation type: schedule limits, printing and notification
     * flags, and the associated TEF types.
     */
    private String descripcion;

    private String shortDescription;

    private Boolean status;

    private Date fechaCreacion;

    private Date fechaStatus;
    
    private Set tiposTefsAsociados;
    
    /**
     * Identificador de negocio del tipo de operacion
     * 
     * @uml.property  name="businessPK"
     */
    private Long businessPK;
    
    /**
     * HoraInicio en formato hh:mm
     * @uml.property  name="limiteHoraInicio"
     */
    private String limiteHoraInicio;
    
    /**
     * Identifica un TipoEstado que es el fin de la operacion "anulada"
     * 
     * @uml.property  name="stateCancelType"
     */
    private Long stateCancelType;
    
    /**
     * Indica si se valida la fecha de negocio.
     * 
     * @uml.property  name="validateBusinessDate"
     */
    private Boolean validateBusinessDate;
    
    /**
     * Read by isHoraOperable through booleanValue(), so it must be non-null before that call.
     */
    private Boolean validateHoraCreacion;
    
    /**
     * @uml.property  name="fechaNegocio"
     */
    private Date fechaNegocio;
    
    /**
     * @uml.property  name="fechaNegocioStr"
     */
    private String fechaNegocioStr;
    
    /**
     * Propiedad que indica si al operación se puede imprimir por ticket
     * , es decir, si se generará un PDF para la impresión.
     * 
     * @uml.property  name="canPrintTicket"
     */
    private Boolean canPrintTicket;    
    
    /**
     * Propiedad que indica si al operación se puede imprimir por ticket (Banca Movil)
     * , es decir, si se generará un PDF para la impresión.
     * 
     * @uml.property  name="canPrintTicketBM"
     */
    private Boolean canPrintTicketBM;        
    
    /**
     * Nombre del reporte asociado al PDF de impresión de la transacción.
     * 
     * @uml.property  name="reportName"
     */
    private String reportName;
        
    /**
     * Marca de Modelo de Orden Frecuente para la operación.
     * 
     * @uml.property  name="modeloOrdenFrecuente"
     */
    private Boolean modeloOrdenFrecuente;    
    
    /**
     * Marca que indica que una operación puede setearse el dia de pago  
     * 
     * @uml.property  name="hasModificablePaymentDay"
     */
    private Boolean hasModificablePaymentDay;    
        
    /**
     * Cantidad de dias a incrementar en el dia de pago
     * 
     * @uml.property  name="daysToIncrementOnPaymentDay"
     */
    private Short daysToIncrementOnPaymentDay;    

    /**
     * UC asociado a la operación
     * 
     * @uml.property  name="componentBusinessPK"
     */
    private String componentBusinessPK;    
        
    /**
     * booleano que idica si se deben enviar mail de comprobante.
     * 
     * @uml.property  name="sendConfirmationMail"
     */
    private Boolean sendConfirmationMail;
    
    /**
     * Cantidad de caracteres que puede ocupar el mensaje
     * 
     * @uml.property  name="messageBufferSize"
     */
    private java.lang.Short messageBufferSize;
    
    /**
     * booleano que indica si la operacion tiene activacion en linea.
     * 
     * @uml.property  name="hasOnLineActivation"
     */
    private Boolean hasOnLineActivation;
    
    /**
     * Hora tope de activacion
     * 
     * @uml.property  name="horaTopeActivacion"
     */
    private java.lang.String horaTopeActivacion;
    
    /**
     * Hora desde la que se permite la activacion
     * 
     * @uml.property  name="horaDesdeActivacion"
     */
    private java.lang.String horaDesdeActivacion;    
    
    /**
     * Lista de campos de TipoOperacionCampoTitulo
     * 
     * @uml.property  name="titulosCampos"
     */
    private Set titulosCampos;
    
    /**
     * Lista de campos de TipoOperacionCampoOrden
     * 
     * @uml.property  name="ordenesCampos"
     */
    private Set ordenesCampos;   
    
    /**
     * Orden asociados al generador de Ordenes
     * para EMpresa
     */
    /**
     * @uml.property  name="ordenEmpresa"
     */
    private String ordenEmpresa;
    /**
     * Orden asociados al generador de Ordenes
     * para INdividuo
     */
    /**
     * @uml.property  name="ordenIndividuo"
     */
    private String ordenIndividuo;
    
    /**
     * Indica si la Operacion está generada a traves del
     * Generador de Operaciones.
     * 
     * @uml.property  name="refactorOn"
     */
    private Boolean refactorOn;
    
    /**
     * Indica si la operación requiere monitoreo transaccional.
     * 
     * @uml.property  name="monitoreoTransaccional"
     */
    private Boolean monitoreoTransaccional;
    
    /**
	 * @uml.property  name="veDetalleBcaMovil"
     */
    private Boolean veDetalleBcaMovil;
    
    /**
     * Obtiene el descripcion.
     * @return Devuelve el descripcion.
     */
    public String getDescripcion() {
        return descripcion;
    }
    /**
     * Obtiene el fechaCreacion.
     * @return Devuelve el fechaCreacion.
     */
    public Date getFechaCreacion() {
        return fechaCreacion;
    }
    /**
     * Obtiene el id.
     * @return Devuelve el id.
     */
    public Long getId() {
        return id;
    }
    /**
     * Obtiene el status.
     * @return Devuelve el status.
     */
    public Boolean getStatus() {
        return status;
    }
    /**
     * Asigna el descripcion.
     * @param descripcion El descripcion a asignar.
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    /**
     * Asigna el fechaCreacion.
     * @param fechaCreacion El fechaCreacion a asignar.
     */
    public void setFechaCreacion(Date fechaCreacion) {
        this.fechaCreacion = fechaCreacion;
    }
    /**
     * Asigna el id.
     * @param id El id a asignar.
     */
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Asigna el status.
     * @param status El status a asignar.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
    
    /**
     * @return Returns the shortDescription.
     */
    public String getShortDescription() {
        return shortDescription;
    }
    /**
     * @param shortDescription The shortDescription to set.
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }
    /**
     * @return Returns the fechaStatus.
     */
    public Date getFechaStatus() {
        return fechaStatus;
    }
    /**
     * @param fechaStatus The fechaStatus to set.
     */
    public void setFechaStatus(Date fechaStatus) {
        this.fechaStatus = fechaStatus;
    }
    /**
     * @return Returns the tiposTefsAsociados.
     */
    public Set getTiposTefsAsociados() {
        return tiposTefsAsociados;
    }
    /**
     * @param tiposTefsAsociados The tiposTefsAsociados to set.
     */
    public void setTiposTefsAsociados(Set tiposTefsAsociados) {
        this.tiposTefsAsociados = tiposTefsAsociados;
    }
    
    /**
     * @return Returns the businessPK.
     * @uml.property  name="businessPK"
     */
    public Long getBusinessPK() {
        return businessPK;
    }
    /**
     * @param businessPK The businessPK to set.
     * @uml.property  name="businessPK"
     */
    public void setBusinessPK(Long businessPK) {
        this.businessPK = businessPK;
    }
    
    /**
     * @return Returns the validateBusinessDate.
     * @uml.property  name="validateBusinessDate"
     */
    public Boolean getValidateBusinessDate() {
        return validateBusinessDate;
    }
    /**
     * @param validateBusinessDate The validateBusinessDate to set.
     * @uml.property  name="validateBusinessDate"
     */
    public void setValidateBusinessDate(Boolean validateBusinessDate) {
        this.validateBusinessDate = validateBusinessDate;
    }
    
    /**
     * @return Returns the fechaNegocio.
     * @uml.property  name="fechaNegocio"
     */
    public Date getFechaNegocio() {
        return fechaNegocio;
    }
    /**
     * @param fechaNegocio The fechaNegocio to set.
     * @uml.property  name="fechaNegocio"
     */
    public void setFechaNegocio(Date fechaNegocio) {
    	// Keeps the HH:mm text of the business date in step with the date itself. For example
    	// 18:30 on any day gives "18:30", which later acts as the upper hour limit.
    	if(fechaNegocio != null){
	        DateFormat formatter = new SimpleDateFormat("HH:mm");
	        String formattedDate = formatter.format(fechaNegocio);
	        // A null date leaves the previous fechaNegocioStr unchanged, so the upper limit can
	        // outlive the date it came from.
	        this.fechaNegocioStr = formattedDate;
    	}
        this.fechaNegocio = fechaNegocio;
    }    
    /**
     * @return Returns the fechaNegocioStr.
     */
    public String getFechaNegocioStr() {
        return fechaNegocioStr;
    }
    /**
     * @param fechaNegocioStr The fechaNegocioStr to set.
     */
    public void setFechaNegocioStr(String fechaNegocioStr) {
        this.fechaNegocioStr = fechaNegocioStr;
    }    
    
    /**
     * Unlike id, businessPK and componentBusinessPK are converted without null checks, so both
     * must be set before this is called.
     */
    public HashMap toHashMap() {
        HashMap h = new HashMap();
        h.put("tipoOperacionId", id != null ? id.toString() : null);
        h.put("tipoOperacionShortDescription", shortDescription);
        h.put("tipoOperacionDescription", descripcion);
        h.put("tipoOperacionBusinessPk", businessPK.toString());
        h.put("componentBusinessPK", componentBusinessPK.toString());            
        return h;
    }
    
    /**
     * fechaNegocioStr is sent as the upper hour limit, paired with limiteHoraInicio as the lower
     * one.
     */
    public TipoOperacionDTO toDTO() {
        TipoOperacionDTO tipoOperacionDTO = new TipoOperacionDTO();
        tipoOperacionDTO.setId(id);       
        tipoOperacionDTO.setDescripcion(descripcion);
        tipoOperacionDTO.setLimiteHoraInferior(limiteHoraInicio);
		tipoOperacionDTO.setLimiteHoraSuperior(fechaNegocioStr);
		tipoOperacionDTO.setBusinessPK(businessPK);
		tipoOperacionDTO.setHoraTopeActivacion(horaTopeActivacion);        
		tipoOperacionDTO.setHoraDesdeActivacion(horaDesdeActivacion);  
		tipoOperacionDTO.setDaysToIncrementOnPaymentDay(daysToIncrementOnPaymentDay);  
		tipoOperacionDTO.setSendConfirmationMail(sendConfirmationMail);
		tipoOperacionDTO.setComponentBusinessPK(componentBusinessPK);
		tipoOperacionDTO.setVeDetalleBcaMovil(veDetalleBcaMovil);
		return tipoOperacionDTO;
	}    
    
    /**
     * @return Returns the canPrintTicket.
     */
    public Boolean getCanPrintTicket() {
        return canPrintTicket;
    }
    /**
     * @param canPrintTicket The canPrintTicket to set.
     */
    public void setCanPrintTicket(Boolean canPrintTicket) {
        this.canPrintTicket = canPrintTicket;
    }      
        
    /**
     * @return Returns the canPrintTicket BM.
     */
    public Boolean getCanPrintTicketBM() {
        return canPrintTicketBM;
    }
    /**
     * @param canPrintTicketBM The canPrintTicketBM to set.
     */
    public void setCanPrintTicketBM(Boolean canPrintTicketBM) {
        this.canPrintTicketBM = canPrintTicketBM;
    }     
    /**
     * @return Returns the reportName.
     */
    public String getReportName() {
        return reportName;
    }
    /**
     * @param reportName The reportName to set.
     */
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * @return Returns the modeloOrdenFrecuente.
     */
    public Boolean getModeloOrdenFrecuente() {
        return modeloOrdenFrecuente;
    }
    /**
     * @param modeloOrdenFrecuente The modeloOrdenFrecuente to set.
     */
    public void setModeloOrdenFrecuente(Boolean modeloOrdenFrecuente) {
        this.modeloOrdenFrecuente = modeloOrdenFrecuente;
    }

    /**
     * @return Returns the hasModificablePaymentDay.
     */
    public Boolean getHasModificablePaymentDay() {
        return hasModificablePaymentDay;
    }
    /**
     * @param hasModificablePaymentDay The hasModificablePaymentDay to set.
     */
    public void setHasModificablePaymentDay(Boolean hasModificablePaymentDay) {
        this.hasModificablePaymentDay = hasModificablePaymentDay;
    }
    
    /**
     * @return Returns the daysToIncrementOnPaymentDay.
     */
    public Short getDaysToIncrementOnPaymentDay() {
        return daysToIncrementOnPaymentDay;
    }
    /**
     * @param daysToIncrementOnPaymentDay The daysToIncrementOnPaymentDay to set.
     */
    public void setDaysToIncrementOnPaymentDay(Short daysToIncrementOnPaymentDay) {
        this.daysToIncrementOnPaymentDay = daysToIncrementOnPaymentDay;
    }
    
    /**
	 * @uml.property  name="componentBusinessPK"
     * @return  componentBusinessPK
	 */
    public String getComponentBusinessPK() {
        return componentBusinessPK;
    }
    /**
	 * @uml.property  name="componentBusinessPK"
     * @param componentBusinessPK The componentBusinessPK to set.
	 */
    public void setComponentBusinessPK(String componentBusinessPK) 
    {
        this.componentBusinessPK = componentBusinessPK;
    }
    /**
     * @return Returns the sendConfirmationMail.
     */
    public Boolean getSendConfirmationMail() {
        return sendConfirmationMail;
    }
    /**
     * @param sendConfirmationMail The sendConfirmationMail to set.
     */
    public void setSendConfirmationMail(Boolean sendConfirmationMail) {
        this.sendConfirmationMail = sendConfirmationMail;
    }
    /**
     * @return Returns the messageBufferSize.
     */
    public Short getMessageBufferSize() {
        return messageBufferSize;
    }
    /**
     * @param messageBufferSize The messageBufferSize to set.
     */
    public void setMessageBufferSize(Short messageBufferSize) {
        this.messageBufferSize = messageBufferSize;
    }
    /**
     * @return Returns the hasOnLineActivation.
     */
    public Boolean getHasOnLineActivation() {
        return hasOnLineActivation;
    }
    /**
     * @param hasOnLineActivation The hasOnLineActivation to set.
     */
    public void setHasOnLineActivation(Boolean hasOnLineActivation) {
        this.hasOnLineActivation = hasOnLineActivation;
    }
    
    /**
     * @return Returns the validateHoraCreacion.
     */
    public Boolean getValidateHoraCreacion() {
        return validateHoraCreacion;
    }
    /**
     * @param validateHoraCreacion The validateHoraCreacion to set.
     */
    public void setValidateHoraCreacion(Boolean validateHoraCreacion) {
        this.validateHoraCreacion = validateHoraCreacion;
    }    
    
    /**
	 * @uml.property  name="limiteHoraInicio"
     */
    public String getLimiteHoraInicio() {
		return limiteHoraInicio;
	}  
    /**
	 * @uml.property  name="limiteHoraInicio"
     */
    public void setLimiteHoraInicio(String limiteHoraInicio) {
		this.limiteHoraInicio = limiteHoraInicio;
	}    
    /**
     * Returns true without checking the time when hour validation is off; otherwise the creation
     * window decides.
     */
    public boolean isHoraOperable(Calendar fechaAControlar) 
    throws ParseException {
        if (
            getValidateHoraCreacion().booleanValue() &&
            !horarioValido(fechaAControlar)) {
            return false;
        }
        return true;
    }
    
    /**
     * Window from limiteHoraInicio to the HH:mm taken from fechaNegocio, both applied to the day
     * of fechaAControlar.
     */
    public boolean horarioValido(
        Calendar fechaAControlar) 
    throws ParseException
    {
        String limiteHoraInferior = getLimiteHoraInicio();
        String limiteHoraSuperior = getFechaNegocioStr();
        return validarHora(fechaAControlar, limiteHoraInferior, limiteHoraSuperior);
    }
    
    /**
     * Same upper limit as horarioValido, but the window opens at horaDesdeActivacion instead of
     * limiteHoraInicio.
     */
    public boolean horarioValidoNegocio(
            Calendar fechaAControlar) 
        throws ParseException
        {
            String limiteHoraInferior = getHoraDesdeActivacion();
            String limiteHoraSuperior = getFechaNegocioStr();
            return validarHora(fechaAControlar, limiteHoraInferior, limiteHoraSuperior);
        }    
    
    public Long getStateCancelType() {
        return stateCancelType;
    }
    /**
     * @uml.property  name="stateCancelType"
     */
    public void setStateCancelType(Long stateCancelType) {
        this.stateCancelType = stateCancelType;
    }    
    
	/**
	 * Indica si la hora de la fecha a controlar esta entre los limites
	 * dados (inclusive), tomados sobre el mismo dia.
	 */
	private boolean validarHora(
		Calendar fechaAControlar,
		String limiteHoraInferior,
		String limiteHoraSuperior)
	throws ParseException
	{
        // Builds the limit by joining the control date's day with the hour text. If the day is D
        // and the lower limit is "08:00", the limit is D at 08:00; a null limit ends up in the
        // parsed text.
        Calendar fechaLimiteInferior = 
            DateUtils.getCalendarFromPattern(
                DateUtils.getDateTimeFormat(
                        fechaAControlar.getTime(), 
                        DateUtils.DATE_FORMAT_KEY) + 
                " " + limiteHoraInferior, 
                        DateUtils.DATE_HOUR_FORMAT_KEY);
        Calendar fechaLimiteSuperior = 
            DateUtils.getCalendarFromPattern(
                DateUtils.getDateTimeFormat(
                        fechaAControlar.getTime(), 
                        DateUtils.DATE_FORMAT_KEY) + 
                " " + limiteHoraSuperior, 
                        DateUtils.DATE_HOUR_FORMAT_KEY);
        // Both ends are inclusive. For limits 08:00 to 18:30, 18:30 exactly passes and 18:31
        // fails. A window that crosses midnight, such as 22:00 to 02:00, accepts no time.
        if (
            fechaLimiteInferior.after(fechaAControlar) || 
            fechaAControlar.after(fechaLimiteSuperior)) 
        {
            return false;
        }
        return true;
	}
	
    /**
     * @return Returns the horaTopeActivacion.
     * @uml.property  name="horaTopeActivacion"
     */
    public java.lang.String getHoraTopeActivacion() {
        return horaTopeActivacion;
    }
    /**
     * @param horaTopeActivacion The horaTopeActivacion to set.
     * @uml.property  name="horaTopeActivacion"
     */
    public void setHoraTopeActivacion(java.lang.String horaTopeActivacion) {
        this.horaTopeActivacion = horaTopeActivacion;
    }
    /**
     * @return Returns the horaDesdeActivacion.
     */
    public java.lang.String getHoraDesdeActivacion() {
        return horaDesdeActivacion;
    }
    /**
     * @param horaDesdeActivacion The horaDesdeActivacion to set.
     */
    public void setHoraDesdeActivacion(java.lang.String horaDesdeActivacion) {
        this.horaDesdeActivacion = horaDesdeActivacion;
    }
    /**
     * With either activation limit missing there is no restriction, and the method returns true.
     */
    public boolean horarioActivacionValido(
            Calendar fechaAControlar) 
        throws ParseException
    {
        String limiteInferior = getHoraDesdeActivacion();
        String limiteSuperior = getHoraTopeActivacion();
        
        if(limiteInferior == null || limiteSuperior == null){
        	return true;
        }
        
        return validarHora(fechaAControlar, limiteInferior, limiteSuperior);
    }
    /**
     * @return Returns the titulosCampos.
     * @uml.property  name="titulosCampos"
     */
    public Set getTitulosCampos() {
        return titulosCampos;
    }
    /**
     * @param titulosCampos The titulosCampos to set.
     * @uml.property  name="titulosCampos"
     */
    public void setTitulosCampos(Set titulosCampos) {
        this.titulosCampos = titulosCampos;
    }
    /**
     * @return Returns the ordenesCampos.
     * @uml.property  name="ordenesCampos"
     */
    public Set getOrdenesCampos() {
        return ordenesCampos;
    }
    /**
     * @param ordenesCampos The ordenesCampos to set.
     * @uml.property  name="ordenesCampos"
     */
    public void setOrdenesCampos(Set ordenesCampos) {
        this.ordenesCampos = ordenesCampos;
    }
    /**
     * @return Returns the ordenEmpresa.
     * @uml.property  name="ordenEmpresa"
     */
    public String getOrdenEmpresa() {
        return ordenEmpresa;
    }
    /**
     * @param ordenEmpresa The ordenEmpresa to set.
     * @uml.property  name="ordenEmpresa"
     */
    public void setOrdenEmpresa(String ordenEmpresa) {
        this.ordenEmpresa = ordenEmpresa;
    }/**
     * @return Returns the ordenIndividuo.
     * @uml.property  name="ordenIndividuo"
     */
    public String getOrdenIndividuo() {
        return ordenIndividuo;
    }
    /**
     * @param ordenIndividuo The ordenIndividuo to set.
     * @uml.property  name="ordenIndividuo"
     */
    public void setOrdenIndividuo(String ordenIndividuo) {
        this.ordenIndividuo = ordenIndividuo;
    }
    /**
     * @return Returns the refactorOn.
     * @uml.property  name="refactorOn"
     */
    public Boolean getRefactorOn() {
        return refactorOn;
    }
    /**
     * @param refactorOn The refactorOn to set.
     * @uml.property  name="refactorOn"
     */
    public void setRefactorOn(Boolean refactorOn) {
        this.refactorOn = refactorOn;
    }
    
    /**
 	 * @uml.property  name="monitoreoTransaccional"
     */
    public Boolean getMonitoreoTransaccional() {
		return monitoreoTransaccional;
	}
    
    /**
 	 * @uml.property  name="monitoreoTransaccional"
     */
	public void setMonitoreoTransaccional(Boolean monitoreoTransaccional) {
		// Stores false for null, so the getter returns null only while the setter has never been
		// called.
		if (monitoreoTransaccional == null){
			this.monitoreoTransaccional = false;
		}else{
			this.monitoreoTransaccional = monitoreoTransaccional;
		}
	}
	
	/**
	 * Obtiene el veDetalleBcaMovil.
     * 
	 * @return el veDetalleBcaMovil
	 */
	public Boolean getVeDetalleBcaMovil() {
		return veDetalleBcaMovil;
	}
	/**
	 * Asigna el veDetalleBcaMovil.
     *
	 * @param veDetalleBcaMovil el nuevo veDetalleBcaMovil
	 */
	public void setVeDetalleBcaMovil(Boolean veDetalleBcaMovil) {
		this.veDetalleBcaMovil = veDetalleBcaMovil;
	}   
}
