package com.dorberio.cbank.domain.alertas;

import com.dorberio.cbank.web.template.MailTemplate;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *  Clase JavaBean que representa un tipo alerta en el sistema.<br>
 *  Esta clase actúa como metodo de fabricación para todos los   <br>
 *  tipos de alertas.
 *
 */
public abstract class TipoAlerta  implements Persistible
{
    protected static Logger logger = Logger.getLogger(TipoAlerta.class);
    /**
     * Line separator available to subclasses when they build message text.
     */
    protected String NEW_LINE = "\n";
    
	private Long id;

	/**
	 * Business key used to identify the alert type apart from its database id.
	 */
	private Long businessPK;
	
	private String description;
	
    private String shortDescription;
    
	private Boolean habilitada;
	
	private String scheduleMessageTemplateBody;

	private String messageSubject;

	/**
	 * Start and end of the last run, compared by iniciar to decide whether the type must run
	 * again.
	 */
	private Date ultimoInicioEjecucion;

	private Date ultimoFinEjecucion;

	/**
	 * Number of consecutive days searched, used as the upper bound in dameFechaBusquedaAlertas.
	 */
	private Long cantidadIteraciones;

    /**
     * Retorna el ID del Tipo de alerta
     * @return id
     */
    public Long getId()
    {
        return id;
    }

    /**
     * Establece el ID del Tipo de alerta
     * @param id
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * Retorna el businessPK del Tipo de alerta
     * @return businessPK
     */
    public Long getBusinessPK()
    {
        return businessPK;
    }

    /**
     * Establece el businessPK del Tipo de alerta
     * @param businessPK
     */
    public void setBusinessPK(Long businessPK)
    {
        this.businessPK = businessPK;
    }

    /**
     * Retorna la descripcion del Tipo de alerta
     * @return description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Establece la descripción del Tipo de alerta
     * @param description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Retorna la descripción corta del Tipo de alerta
     * @return shortDescription
     */
    public String getShortDescription()
    {
        return shortDescription;
    }

    /**
     * Establece la descripción corta del Tipo de alerta
     * @param shortDescription
     */
    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    /**
     * Retorna true si el tipo de alerta se encuentra habilitado
     * @return habilitada
     */
    public Boolean getHabilitada()
    {
        return habilitada;
    }

    /**
     * Activa o desactiva el Tipo de alerta de acuerdo 
     * al valor de habiltada
     * @param habilitada
     */
    public void setHabilitada(Boolean habilitada)
    {
        this.habilitada = habilitada;
    }

    /**
     * Retorna el cuerpo del template del mensaje de agenda
     * @return scheduleMessageTemplateBody
     */
    public String getScheduleMessageTemplateBody()
    {
        return scheduleMessageTemplateBody;
    }

    /**
     * Establece el cuerpo del template del mensaje de agenda
     * 
     * @param scheduleMessageTemplateBody
     */
    public void setScheduleMessageTemplateBody(String scheduleMessageTemplateBody)
    {
        this.scheduleMessageTemplateBody = scheduleMessageTemplateBody;
    }

    /**
     * Retorna el asunto del mensaje
     * @return messageSubject
     */
    public String getMessageSubject()
    {
        return messageSubject;
    }

    /**
     * Establece el asunto del mensaje
     * @param messageSubject
     */
    public void setMessageSubject(String messageSubject)
    {
        this.messageSubject = messageSubject;
    }

	public Date getUltimoFinEjecucion()
    {
        return ultimoFinEjecucion;
    }

    /**
     * @param ultimoFinEjecucion
     */
    public void setUltimoFinEjecucion(Date ultimoFinEjecucion)
    {
        this.ultimoFinEjecucion = ultimoFinEjecucion;
    }

    /**
     * @return ultimoInicioEjecucion
     */
    public Date getUltimoInicioEjecucion()
    {
        return ultimoInicioEjecucion;
    }

    /**
     * @param ultimoInicioEjecucion
     */
    public void setUltimoInicioEjecucion(Date ultimoInicioEjecucion)
    {
        this.ultimoInicioEjecucion = ultimoInicioEjecucion;
    }

    /**
     * @return cantidadIteraciones
     */
    public Long getCantidadIteraciones()
    {
        return cantidadIteraciones;
    }

    /**
     * @param cantidadIteraciones
     */
    public void setCantidadIteraciones(Long cantidadIteraciones)
    {
        this.cantidadIteraciones = cantidadIteraciones;
    }


    /**
     * Indica si este tipo de alertas debe ejecutarse: no se inició
     * hoy o la última ejecución no finalizó.
     * @throws Exception
     */

    public boolean iniciar() throws Exception {
    	boolean debeEjecutarse = false;
        Date fechaHoy = DateUtils.getTodayBeginning();
        // Runs if it was not started today, or if the last run started but never finished (end
        // before start). Both dates must be set, or this throws NullPointerException.
        debeEjecutarse = getUltimoInicioEjecucion().before(fechaHoy) || getUltimoFinEjecucion().before(getUltimoInicioEjecucion());
        return debeEjecutarse;
	}

	
    /**
     * Retorna el conversor de información de alertas
     * correspondiente a este tipo de alerta
     * @return
     */

	public abstract ConversorInfoAlertas getConversor();
	
    /**
     * Obtiene las alertas asociadas a la fecha especificada
     * @param fecha
     * @return
     */	
	public abstract List getAlerts(Date fecha) throws Exception;
	
	/**
	 * Retorna el cuerpo del template del mensaje de agenda completado.
	 * @return
	 */
	public abstract String fillTemplate(Map alertData);
	
	/**
	 * Retorna el template del email a enviar.
	 * @return
	 */
	public abstract MailTemplate getMailTemplate();
	
	/**
     * Realiza las acciones para liberar los recursos
     * que se utilizaron para la alerta. Por defecto no hace nada.
     */
	public void tearDownAlert(Map alerta) throws Exception
	{
	}
    /**
     * Calcula, en base a la iteración correspondiente, la fecha de referencia donde buscar las alertas.
     * @param iteracionNro
     * @param fechaReferencia
     * @return
     */
	public Calendar dameFechaBusquedaAlertas(int iteracionNro,Calendar fechaReferencia){
		Calendar fechaRet = null;	
			// Iterations count from 1, and cantidadIteraciones is unboxed, so it must not be null.
			// An iteration past the limit returns null.
			if (iteracionNro<=getCantidadIteraciones()){
				// Cloned so the caller's reference calendar is not changed.
				fechaRet = (Calendar)fechaReferencia.clone();
				// Iteration 1 is the reference day itself; with a reference of the 10th and 3
				// iterations, the search dates are the 10th, 11th and 12th.
				fechaRet.add(Calendar.DAY_OF_MONTH,(iteracionNro-1));	
			}
		return fechaRet;
	}

}
