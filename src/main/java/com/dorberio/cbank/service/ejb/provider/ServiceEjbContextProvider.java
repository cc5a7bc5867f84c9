/*
 * Keeps a single ServiceEjbContextProvider, created on the first getInstance call. Its
 * CacheManager returns InitialContext objects for a ServiceEjbSpec by wrapping the spec in a
 * ContextCacheFinderSpecImpl, the same pattern HomeProvider uses with its own cache for homes.
 */
package com.dorberio.cbank.service.ejb.provider;

import com.dorberio.cbank.application.cache.CacheManager;
import com.dorberio.cbank.application.finder.spec.ContextCacheFinderSpecImpl;
import com.dorberio.cbank.service.ejb.ServiceEjbSpec;

import coop.bancocredicoop.common.cache.spec.CacheFinderSpec;

import javax.naming.InitialContext;

/**
 * Provee la inicialización de un contexto EJB.
 * 
 */
public final class ServiceEjbContextProvider {

    private static ServiceEjbContextProvider instance = null;

    private CacheManager contextCacheManager = null;

    private ServiceEjbContextProvider() {
        contextCacheManager = new CacheManager();
    }

    public static ServiceEjbContextProvider getInstance() {
        if (instance == null) {
            instance = new ServiceEjbContextProvider();
        }
        return instance;
    }

    /**
     * Returns whatever the context cache yields for this spec, cast to InitialContext.
     */
    public InitialContext getContext(ServiceEjbSpec serviceEjbSpec) {
        CacheFinderSpec contextCacheFinderSpec = new ContextCacheFinderSpecImpl(serviceEjbSpec);
        return (InitialContext) contextCacheManager.getFromCache(contextCacheFinderSpec);
    }

}
