package com.dorberio.cbank.application.finder.spec;

import com.dorberio.cbank.service.ejb.ServiceEjbSpec;
import com.dorberio.cbank.service.ejb.provider.ServiceEjbContextProvider;

import coop.bancocredicoop.common.cache.spec.CacheFinderSpec;

/**
 * Caches one EJB home per server and JNDI name; a missing home is looked up through the
 * server's cached naming context.
 */
public class EjbHomeCacheFinderSpecImpl implements CacheFinderSpec {

    private final ServiceEjbSpec serviceEjbSpec;

    public EjbHomeCacheFinderSpecImpl(ServiceEjbSpec serviceEjbSpec) {
        this.serviceEjbSpec = serviceEjbSpec;
    }

    /**
     * Keyed by URL and JNDI name, so the same name on two servers gives two separate homes.
     */
    public Object resolveKey() {
        return "home:" + serviceEjbSpec.resolveUrl() + "/" + serviceEjbSpec.getJndiName();
    }

    public ObjectFinder getObjectFinder() {
        return new ObjectFinder() {
            public Object find() throws Exception {
                // Any naming failure from the lookup leaves find as its exception.
                return ServiceEjbContextProvider.getInstance().getContext(serviceEjbSpec)
                        .lookup(serviceEjbSpec.getJndiName());
            }
        };
    }
}
