package coop.bancocredicoop.common.util.application.repository;

import java.util.Map;

/**
 * A query on one persistent class: its HQL text (null when it is to be built by example from the
 * parameters), the named parameters and the collection-valued parameters.
 */
public interface IQuery {

    Class getObjectClass();

    String getQuery();

    /**
     * Keys are the parameter names, or the property names in the by-example form.
     */
    Map getParameters();

    Map getParametersLists();
}
