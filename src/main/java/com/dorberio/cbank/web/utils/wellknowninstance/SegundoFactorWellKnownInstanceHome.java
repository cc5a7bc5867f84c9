package com.dorberio.cbank.web.utils.wellknowninstance;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.utils.PKConstants;

import coop.bancocredicoop.common.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.Predicate;

public class SegundoFactorWellKnownInstanceHome {

    private static final List<SegundoFactorKeyValue> sfEnum = new ArrayList<SegundoFactorKeyValue>();
    
    static {
        // Order of the list follows these calls. Each type is paired with the PKConstants value
        // given beside it, so TARJETA_COORDENADAS is mapped to SF_TARJETA_COORDENADAS and CLAVE_MOVIL to
        // SF_CLAVE_MOVIL.
        sfEnum.add(new SegundoFactorKeyValue(Constants.TIPO_SEGUNDO_FACTOR.SIN_SEGUNDO_FACTOR, 
                                             PKConstants.SF_SIN_SEGUNDO_FACTOR));
        sfEnum.add(new SegundoFactorKeyValue(Constants.TIPO_SEGUNDO_FACTOR.TARJETA_COORDENADAS, 
                                             PKConstants.SF_TARJETA_COORDENADAS));
        sfEnum.add(new SegundoFactorKeyValue(Constants.TIPO_SEGUNDO_FACTOR.CLAVE_MOVIL, 
                                             PKConstants.SF_CLAVE_MOVIL ));
    }

    /**
     * metodo que retorna una lista
     * de los tipos de segundo factor definidos
     * de la clase Constants
     * @return List<SegundoFactorKeyValue>
     */
    public static List<SegundoFactorKeyValue> findAllSegundoFactor() {
        return sfEnum;
    }

    /**
     * metodo que retorna el segundo factor
     * en tipo SegundoFactorKeyValue
     * mediante la clave de segundo factor
     * definida en la clase Constants
     * @param code
     * @return SegundoFactorKeyValue
     */
    public static SegundoFactorKeyValue findSFByCode(final Constants.TIPO_SEGUNDO_FACTOR code) {
        // A null code matches nothing, because equals is called on the element's code. That
        // element code must be non-null or the search throws NullPointerException.
        SegundoFactorKeyValue result = (SegundoFactorKeyValue) CollectionUtils.find(sfEnum, new Predicate() {
            
            @Override
            public boolean evaluate(Object element) {
                SegundoFactorKeyValue wki = (SegundoFactorKeyValue) element;
                return wki.getCode().equals(code);
            }
        });
        // This method never returns null. When there is no match, it returns a new empty pair
        // whose code and key are both null.
        return ((result == null) ? new SegundoFactorKeyValue() : result);
    }
}
