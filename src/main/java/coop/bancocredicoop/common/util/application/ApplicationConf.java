package coop.bancocredicoop.common.util.application;

import coop.bancocredicoop.service.load.ServiceProvider;

/**
 * The application's configuration; its service manager is the registry of configured services.
 */
public final class ApplicationConf {

    /**
     * Created when the class loads, so getInstance needs no lock and always returns this one
     * object.
     */
    private static final ApplicationConf INSTANCE = new ApplicationConf();

    private ApplicationConf() {
    }

    public static ApplicationConf getInstance() {
        return INSTANCE;
    }

    public ServiceProvider getServiceManager() {
        return ServiceProvider.getInstance();
    }
}
