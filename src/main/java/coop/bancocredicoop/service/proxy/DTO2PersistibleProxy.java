/*
 * Despite its name, this builds no proxy. createProxy copies the DTO's data onto the persistible
 * it is given, through Introspector, and returns that same instance, so the caller gets its own
 * object back with its fields filled in.
 */
package coop.bancocredicoop.service.proxy;

import coop.bancocredicoop.common.data.Persistible;
import coop.bancocredicoop.common.data.dto.DataTransferObject;
import coop.bancocredicoop.common.reflection.Introspector;

public class DTO2PersistibleProxy {

    private DTO2PersistibleProxy() {
    }

    public static Persistible createProxy(DataTransferObject dto, Persistible persistible) {

        // Copia los datos del DTO sobre el persistible recibido
        Introspector.copyInstance(dto, persistible);

        return persistible;
    }
}
