package com.dorberio.cbank.application.finder.spec;

import com.dorberio.cbank.service.ejb.ServiceEjbSpec;

import coop.bancocredicoop.common.cache.spec.CacheFinderSpec;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Caches one naming context per server: the key is the server URL of the EJB spec, and a missing
 * context is created with the spec's initial context factory at that URL.
 */
public class ContextCacheFinderSpecImpl implements CacheFinderSpec {

    private final ServiceEjbSpec serviceEjbSpec;

    public ContextCacheFinderSpecImpl(ServiceEjbSpec serviceEjbSpec) {
        this.serviceEjbSpec = serviceEjbSpec;
    }

    /**
     * Specs with the same server URL share one key and so one context, whatever their JNDI names;
     * the "context:" prefix keeps these keys apart from the "home:" ones.
     */
    public Object resolveKey() {
        return "context:" + serviceEjbSpec.resolveUrl();
    }

    public ObjectFinder getObjectFinder() {
        return new ObjectFinder() {
            public Object find() throws Exception {
                // A new InitialContext is built on each call, with the factory and URL read from
                // the spec when find runs.
                Hashtable environment = new Hashtable();
                environment.put(Context.INITIAL_CONTEXT_FACTORY, serviceEjbSpec.getInitialContextFactory());
                environment.put(Context.PROVIDER_URL, serviceEjbSpec.resolveUrl());
                return new InitialContext(environment);
            }
        };
    }
}
