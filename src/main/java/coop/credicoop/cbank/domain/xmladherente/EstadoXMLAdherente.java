/*
 * Mutable, persistible record of one status entry of an XMLAdherente: a creation date, a
 * TipoEstado, a TipoAccion, a free message and an operator string, plus an id. The class only
 * stores values; XMLAdherente keeps the current entry and a history of them, and reads the date,
 * state and operator when it builds its map.
 */
package coop.credicoop.cbank.domain.xmladherente;

import com.dorberio.cbank.domain.operaciones.TipoAccion;
import com.dorberio.cbank.domain.operaciones.TipoEstado;

import coop.bancocredicoop.common.data.Persistible;

import java.util.Date;

/**
 *
 *         Clase que contiene los datos del status de un XMLAdherente.
 */
public class EstadoXMLAdherente implements Persistible
{

    // ---------------------------------------------------------------------
    // INSTANCE VARIABLES.
    // ---------------------------------------------------------------------
    private Long id;
    /**
     * Must be non-null while this entry is an XMLAdherente's current status, because
     * XMLAdherente.toMap formats it and throws otherwise.
     */
    private Date fechaCreacion;
    /**
     * Also read by toMap through getDescripcion(), so a null here makes that call fail.
     */
    private TipoEstado tipoEstado;
    private TipoAccion tipoAccion;
    private String msg;
    private String operador;

    public String getOperador()
    {
        return operador;
    }

    public void setOperador(String operador)
    {
        this.operador = operador;
    }

    public Date getFechaCreacion()
    {
        return fechaCreacion;
    }

    public Long getId()
    {
        return id;
    }

    public TipoAccion getTipoAccion()
    {
        return tipoAccion;
    }

    public TipoEstado getTipoEstado()
    {
        return tipoEstado;
    }

    public void setFechaCreacion(Date fechaCreacion)
    {
        this.fechaCreacion = fechaCreacion;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setTipoAccion(TipoAccion accion)
    {
        tipoAccion = accion;
    }

    public void setTipoEstado(TipoEstado estado)
    {
        tipoEstado = estado;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
