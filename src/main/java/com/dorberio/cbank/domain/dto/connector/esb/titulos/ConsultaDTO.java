package com.dorberio.cbank.domain.dto.connector.esb.titulos;

import com.dorberio.cbank.domain.dto.connector.t24.ClaveBupDTO;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * <p>
 * The Class ConsultaDTO.
 * </p>
 */
public class ConsultaDTO implements DataTransferObject {

    /**
     * Base for the securities queries below; subclasses inherit the operator, mainframe id and
     * company flag.
     */
    private static final long serialVersionUID = -367543946382859782L;

    /* Identificador del operador involucrado en la inversion */
    private ClaveBupDTO operador;

    /* Identificador del operador en el mainframe */
    private String idMainframe;

    /* Flag que indica si es empresa o no */
    private Boolean esEmpresa;

    public ClaveBupDTO getOperador() {
        return operador;
    }

    public void setOperador(ClaveBupDTO operador) {
        this.operador = operador;
    }

    public String getIdMainframe() {
        return idMainframe;
    }

    public void setIdMainframe(String idMainframe) {
        this.idMainframe = idMainframe;
    }

    /**
     * Nullable: null means the flag was not set, distinct from false.
     */
    public Boolean getEsEmpresa() {
        return esEmpresa;
    }

    public void setEsEmpresa(Boolean esEmpresa) {
        this.esEmpresa = esEmpresa;
    }

}
