/*
 * Stores one set of parameters tagged with an adherent type and converts it to a
 * ParametrosChequeMovilDepositosDTO. The parameters are a start and end horario, check counts per
 * day and month, amounts per check, day and month, a legales version, creation data and an activo
 * date. toDTO wraps counts in Numeric, amounts in MoneyUnit and dates in DateTimeUnit, and copies
 * the strings and the version unchanged.
 */
package com.dorberio.cbank.domain.cheques;

import com.dorberio.cbank.domain.adherente.AdherentType;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.domain.date.DateTimeUnit;
import coop.bancocredicoop.common.domain.money.MoneyUnit;
import coop.bancocredicoop.common.domain.numeric.Numeric;
import coop.bancocredicoop.dto.cheques.ParametrosChequeMovilDepositosDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.log4j.Logger;

public class ParametrosChequeMovilDepositos 
	implements Persistible, Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Used only by toDTO, to record a failed date conversion.
     */
    private static final Logger logger 
		= Logger.getLogger(ParametrosChequeMovilDepositos.class);
    
    private Long id;
    /**
     * Kept as free text. Nothing here parses or checks the horario values, so their format is up
     * to whoever sets them.
     */
    private String horarioInicio;
    private String horarioFin;
    private Long chequesPorDia;
    private Long chequesPorMes;
    private BigDecimal importePorCheque;
    private BigDecimal importePorDia;
    private BigDecimal importePorMes;
    private AdherentType tipoAdherente;
    private Short versionLegales;
    private Date fechaAlta;
    private String operadorInvolucrado;
    /**
     * Despite its name this is a Date, not a flag, and a null value reaches the DTO as null.
     */
    private Date activo;
    
    public ParametrosChequeMovilDepositos() { super(); }    
    
    public Long getId() {
        return id;
    }
    public void setId(Long pId) {
        this.id = pId;
    }
    
    public String getHorarioInicio() {
        return horarioInicio;
    }
    public void setHorarioInicio(String pHorarioInicio) {
        this.horarioInicio = pHorarioInicio;
    }
    
    public String getHorarioFin() {
        return horarioFin;
    }
    public void setHorarioFin(String pHorarioFin) {
        this.horarioFin = pHorarioFin;
    }
    
    public Long getChequesPorDia() {
        return chequesPorDia;
    }
    public void setChequesPorDia(Long pChequesPorDia) {
        this.chequesPorDia = pChequesPorDia;
    }
    
    public Long getChequesPorMes() {
        return chequesPorMes;
    }
    public void setChequesPorMes(Long pChequesPorMes) {
        this.chequesPorMes = pChequesPorMes;
    }
    
    public BigDecimal getImportePorCheque() {
        return importePorCheque;
    }
    public void setImportePorCheque(BigDecimal pImportePorCheque) {
        this.importePorCheque = pImportePorCheque;
    }
    
    public BigDecimal getImportePorDia() {
        return importePorDia;
    }
    public void setImportePorDia(BigDecimal pImportePorDia) {
        this.importePorDia = pImportePorDia;
    }
    
    public BigDecimal getImportePorMes() {
        return importePorMes;
    }
    public void setImportePorMes(BigDecimal pImportePorMes) {
        this.importePorMes = pImportePorMes;
    }
    
    public AdherentType getTipoAdherente() {
        return tipoAdherente;
    }
    public void setTipoAdherente(AdherentType pTipoAdherente) {
        this.tipoAdherente = pTipoAdherente;
    }
    
    public Short getVersionLegales() {
        return versionLegales;
    }
    public void setVersionLegales(Short pVersionLegales) {
        this.versionLegales = pVersionLegales;
    }
    
    public Date getFechaAlta() {
        return fechaAlta;
    }
    public void setFechaAlta(Date pFechaAlta) {
        this.fechaAlta = pFechaAlta;
    }
    
    public String getOperadorInvolucrado() {
        return operadorInvolucrado;
    }
    public void setOperadorInvolucrado(String pOperadorInvolucrado) {
        this.operadorInvolucrado = pOperadorInvolucrado;
    }
    
    public Date getActivo() {
        return activo;
    }
    public void setActivo(Date pActivo) {
        this.activo = pActivo;
    }
    
    public ParametrosChequeMovilDepositosDTO toDTO() {
        ParametrosChequeMovilDepositosDTO dto 
            = new ParametrosChequeMovilDepositosDTO();
        
        dto.setId(id);
        dto.setHorarioInicio(horarioInicio);
        dto.setHorarioFin(horarioFin);
        // The counts and amounts are wrapped without null checks, so how a null field converts
        // depends on the Numeric and MoneyUnit constructors.
        dto.setChequesPorDia(new Numeric(chequesPorDia));
        dto.setChequesPorMes(new Numeric(chequesPorMes));
        dto.setImportePorCheque(new MoneyUnit(importePorCheque));
        dto.setImportePorDia(new MoneyUnit(importePorDia));
        dto.setImportePorMes(new MoneyUnit(importePorMes));
        // tipoAdherente must be non-null because its toDTO is called directly.
        dto.setTipoAdherente(tipoAdherente.toDTO());
        dto.setVersionLegales(versionLegales);
        // Both date conversions share one try block. If building the value for fechaAlta throws,
        // activo is left unset as well, while the fields set before and after the block are still
        // filled.
        try {
            dto.setFechaAlta(fechaAlta == null ? null : 
                new DateTimeUnit(fechaAlta));
            dto.setActivo(activo == null ? null : 
                new DateTimeUnit(activo));
        } catch( Exception aEx ) {
            // The error is logged with an empty message plus the exception and then swallowed, so
            // toDTO still returns a DTO and the caller gets no signal besides the log entry.
            logger.error("", aEx);
        }
        // Set after the try block so it is copied even when a date conversion failed.
        dto.setOperadorInvolucrado(operadorInvolucrado);
        return dto;
    }

}
