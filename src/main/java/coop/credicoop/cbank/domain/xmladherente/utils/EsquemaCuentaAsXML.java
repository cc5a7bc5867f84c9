/*
 * Snapshot of an account signature scheme for XML output: enabled flag, expiration date, signing
 * operators and scheme limits. Operators are not built here but fetched from the AdherenteAsXML by
 * document type and number, so the list refers to operator objects held there. Limits are wrapped
 * as LimiteAsXML.
 */
package coop.credicoop.cbank.domain.xmladherente.utils;

import com.dorberio.cbank.domain.adherente.Operador;
import com.dorberio.cbank.domain.limit.Limit;
import com.dorberio.cbank.domain.product.cuentas.SignatureScheme;

import coop.bancocredicoop.common.util.collections.CollectionUtils;
import coop.credicoop.cbank.domain.xmladherente.diff.SortableList;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class EsquemaCuentaAsXML extends IdentificableTags {
    private Boolean activo;
    private Date fechaExpiracion;
    private SortableList operadores;
    private SortableList limites;

    public Boolean getActivo() {
        return activo;
    }


    public void setActivo(Boolean activo) {
        this.activo = activo;
    }


    public Date getFechaExpiracion() {
        return fechaExpiracion;
    }


    public void setFechaExpiracion(Date fechaExpiracion) {
        this.fechaExpiracion = fechaExpiracion;
    }

    /**
     * When built from CuentaAsXML, only enabled schemes without an expiration date reach here, so
     * in that path activo is TRUE and fechaExpiracion is null.
     */
    public EsquemaCuentaAsXML(SignatureScheme esquema, AdherenteAsXML adAsXML) {
        super(esquema.getId());
        activo = esquema.getEnabled();
        fechaExpiracion = esquema.getExpirationDate();
        generateOperadores(esquema.getSignatoryOperators(), adAsXML);
        generateLimites(esquema.getSchemeLimits());
    }

    /**
     * Always leaves limites as a fresh list, left empty when CollectionUtils reports the set
     * empty, and skips null limits.
     */
    private void generateLimites(Set limits) {
        limites = new SortableList();
        if (!CollectionUtils.isEmpty(limits)) {
            Iterator it = limits.iterator();
            while (it.hasNext()) {
                Limit limit = (Limit)it.next();
                if (limit != null) {
                    limites.add(new LimiteAsXML(limit));
                }
            }
        }
    }

    /**
     * Each non-null operator is looked up through its document type's business key and its
     * document number, so the operator's document type must be non-null. Whatever
     * obtainOperadorByDocument returns is added as is.
     */
    private void generateOperadores(Set opers, AdherenteAsXML adAsXML) {
        operadores = new SortableList();
        if (!CollectionUtils.isEmpty(opers)) {
            Iterator it = opers.iterator();
            while (it.hasNext()) {
                Operador oper = (Operador)it.next();
                if (oper != null) {
                    OperadorAsXML opAux =
                        adAsXML.obtainOperadorByDocument(oper.getTipoDoc().getBusinessPK(), oper.getNroDoc());
                    operadores.add(opAux);
                }
            }
        }
    }


    public SortableList getLimites() {
        return limites;
    }


    public void setLimites(SortableList limites) {
        this.limites = limites;
    }


    public SortableList getOperadores() {
        return operadores;
    }


    public void setOperadores(SortableList operadores) {
        this.operadores = operadores;
    }
}
