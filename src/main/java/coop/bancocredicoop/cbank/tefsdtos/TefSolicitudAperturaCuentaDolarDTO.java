/*
 * Adds a single Boolean flag to TefDTO, passes itself to a TefVisitor through accept, and
 * contributes nothing to audit.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefSolicitudAperturaCuentaDolarDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefSolicitudAperturaCuentaDolarDTO extends TefDTO implements VisitableTefSolicitudAperturaCuentaDolarDTO {

    private static final long serialVersionUID = -4831413824872861988L;

    /**
     * As a boxed Boolean the flag can be true, false or null when never set, so code that unboxes
     * it must handle null. Because it is protected, subclasses can read and write it directly.
     */
    protected Boolean isTipoCuentaTenencia;

    public Boolean getIsTipoCuentaTenencia() {
        return this.isTipoCuentaTenencia;
    }

    public void setIsTipoCuentaTenencia(Boolean isTipoCuentaTenencia) {
        this.isTipoCuentaTenencia = isTipoCuentaTenencia;
    }

    public void accept(TefVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Returns a new, empty map on each call.
     */
    public Map audit() {
        return CollectionFactory.createMap();
    }
}
