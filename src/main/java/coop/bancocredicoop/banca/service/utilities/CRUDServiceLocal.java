/*
 * Declares the local counterpart of CRUDService with the same raw-Map signatures, throwing only
 * Exception.
 */
package coop.bancocredicoop.banca.service.utilities;

import java.util.List;
import java.util.Map;

public interface CRUDServiceLocal {

    void edit(Map entity, Map params) throws Exception;

    void store(Map entity, Map params) throws Exception;

    /**
     * Ids are primitive long, so null cannot be passed.
     */
    void delete(long id, Map params) throws Exception;

    List searchAll(Map criteria, Map params) throws Exception;

    Map search(Map criteria, Map params) throws Exception;

    boolean canBeDeleted(long id, Map params) throws Exception;

}
