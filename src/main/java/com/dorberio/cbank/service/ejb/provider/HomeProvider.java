/*
 * Holds one shared HomeProvider whose CacheManager serves EJB home objects. Each lookup wraps the
 * ServiceEjbSpec in an EjbHomeCacheFinderSpecImpl, asks that cache for the matching entry and
 * casts the result to EJBHome.
 */
package com.dorberio.cbank.service.ejb.provider;

import com.dorberio.cbank.application.cache.CacheManager;
import com.dorberio.cbank.application.finder.spec.EjbHomeCacheFinderSpecImpl;
import com.dorberio.cbank.service.ejb.ServiceEjbSpec;

import coop.bancocredicoop.common.cache.spec.CacheFinderSpec;

import javax.ejb.EJBHome;

/**
 * Provee la funcionalidad de obtención de un Home EJB
 * 
 */
public class HomeProvider {

    private static HomeProvider instance = null;

    private CacheManager ejbHomeCacheManager = null;

    private HomeProvider() {
        ejbHomeCacheManager = new CacheManager();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance, and therefore only one
     * home cache.
     */
    public static synchronized HomeProvider getInstance() {
        if (instance == null) {
            instance = new HomeProvider();
        }
        return instance;
    }

    public EJBHome findEjbHome(ServiceEjbSpec serviceEjbSpec) {
        CacheFinderSpec cacheFinderSpec = new EjbHomeCacheFinderSpecImpl(serviceEjbSpec);
        // The cast throws ClassCastException if the cache returns an object that is not an
        // EJBHome.
        return (EJBHome) ejbHomeCacheManager.getFromCache(cacheFinderSpec);
    }

    public CacheManager getEjbHomeCacheManager() {
        return ejbHomeCacheManager;
    }

}
