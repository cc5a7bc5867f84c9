package com.dorberio.cbank.application.cache;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import coop.bancocredicoop.common.cache.spec.CacheFinderSpec;
import coop.bancocredicoop.common.exception.ExceptionFactory;

import java.util.Date;

/**
 * Utiliza OsCache para realizar la administracion de la cache. Se encarga de
 * obtener el objeto a cachear en forma transparente y aplicar un tipo de cache
 * adecuado.
 * 
 */
public final class CacheManager {

    private GeneralCacheAdministrator cacheAdministrator = null;

    /**
     * Refresh period passed to OSCache in seconds.
     */
    private final int EXPIRED_CACHE = 60 * 60; // 1 hora o 3600 segundos

    public CacheManager() {
        cacheAdministrator = new GeneralCacheAdministrator();
    }

    public void putInCache(Object key, Object object) {
        // Keys are stored by their string form, matching the lookup in getFromCache.
        cacheAdministrator.getCache().putInCache(key.toString(), object);
    }

    public Object getFromCache(CacheFinderSpec cacheFinderSpec) {
        String key = cacheFinderSpec.resolveKey().toString();

        try {
            Object object = cacheAdministrator.getFromCache(key, EXPIRED_CACHE);
            return object;
        } catch (NeedsRefreshException e) {
            try {
                Object object = cacheFinderSpec.getObjectFinder().find();
                putInCache(cacheFinderSpec.resolveKey(), object);
                return object;
            } catch (Exception excep) {
                // Releases the lock taken by the failed lookup so other threads waiting on this
                // key are not left blocked.
                cacheAdministrator.cancelUpdate(key);
                throw ExceptionFactory.createProgramException("Falla al intentar setear sobre la cache el objeto de key: "
                        + key, excep).addInfo("Posible causa", "El Jboss sobre el cual se busca la Home se encuentra inactivo.");
            }
        }
    }

    /**
     * Recorre el cache y expira los objetos
     * 
     */
    public void expirarCacheObjects() {
        Date expirationDate = new Date();
        cacheAdministrator.getCache().flushAll(expirationDate);
    }
}
