/*
 * Represents a TEF whose type and date are fixed when it is constructed, whose amount is always
 * reported as zero, and which has no fields of its own to audit.
 */
package coop.bancocredicoop.cbank.tefsdtos;

import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.api.dtoInterfaces.VisitableTefReposicionTarjetaSegundoFactorDTO;
import coop.bancocredicoop.common.api.dtoVisitor.interfaces.TefVisitor;
import coop.bancocredicoop.common.util.DateUtils;
import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

public class TefReposicionTarjetaSegundoFactorDTO extends TefDTO
        implements VisitableTefReposicionTarjetaSegundoFactorDTO {
    public TefReposicionTarjetaSegundoFactorDTO() {
        // Passes a fixed TEF type constant and today's date from DateUtils.getToday() to TefDTO,
        // so callers set neither.
        super(PKConstants.TIPO_TEF_COMISION_REPOSICION_TARJETA, DateUtils.getToday());
    }

    public void accept(TefVisitor v) {
        v.visit(this);
    }

    /**
     * Returns an empty map because this class adds no fields of its own.
     */
    public Map audit() {
        Map logMap = CollectionFactory.createMap();

        return logMap;
    }

    /**
     * Overrides the inherited amount so that this TEF always reports 0.0; a new Double is created
     * on each call.
     */
    @Override
    public Double getMonto() {
        return new Double(0);
    }
}
