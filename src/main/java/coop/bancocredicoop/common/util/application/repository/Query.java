package coop.bancocredicoop.common.util.application.repository;

import java.util.HashMap;
import java.util.Map;

/**
 * A query on one persistent class. With no text it is run by example: each parameter is a
 * property that must equal its value (no parameters: every instance of the class).
 */
public class Query<T> implements IQuery {

    private final Class<T> objectClass;
    private String query;
    private Map parameters;
    private Map parametersLists;

    public Query(Class<T> objectClass) {
        // An empty mutable map, so parameters can be added later through getParameters().
        this(objectClass, new HashMap());
    }

    public Query(Class<T> objectClass, Map parameters) {
        this.objectClass = objectClass;
        // The map is kept, not copied, so later changes by the caller reach this query.
        this.parameters = parameters;
    }

    public Query(Class<T> objectClass, String query) {
        // Goes through the one-argument constructor, so the parameters start as an empty map, not
        // null.
        this(objectClass);
        this.query = query;
    }

    public Class<T> getObjectClass() {
        return objectClass;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Map getParameters() {
        return parameters;
    }

    public void setParameters(Map parameters) {
        this.parameters = parameters;
    }

    public Map getParametersLists() {
        return parametersLists;
    }
}
