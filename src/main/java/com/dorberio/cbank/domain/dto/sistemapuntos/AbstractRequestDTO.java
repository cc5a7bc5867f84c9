package com.dorberio.cbank.domain.dto.sistemapuntos;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

/**
 * DTO extendido por todos los DTO request del sistema de puntos
 */
public abstract class AbstractRequestDTO implements DataTransferObject {

    /**
     * Fixed value; changing it makes instances serialized before the change fail to deserialize
     * into every subclass.
     */
    private static final long serialVersionUID = -1299517182297703972L;

    /**
     * Protected so subclasses can reach it directly; it starts null until a setter or subclass
     * assigns it.
     */
    protected Long idOpeador;

    public Long getIdOpeador() {
        return idOpeador;
    }

    public void setIdOpeador(Long idOpeador) {
        this.idOpeador = idOpeador;
    }
}
