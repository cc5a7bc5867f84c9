// Stand-in for the JBoss EJB 3 deployer's reading of @EJB(mappedName = "FooServiceEJB/local"):
// JBoss took a mappedName as the global JNDI name of the bean to inject, OpenEJB takes it as a
// deployment id. Before the application is built, each reference whose mappedName is a name that
// BindingNameStrategy binds is pointed at the deployment bound there. Declared as a service in
// container.properties.
package org.jboss;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.openejb.config.EjbModule;
import org.apache.openejb.config.event.BeforeAppInfoBuilderEvent;
import org.apache.openejb.jee.EjbReference;
import org.apache.openejb.jee.EnterpriseBean;
import org.apache.openejb.observer.Observes;

public class MappedNameLinker {

    public void link(@Observes BeforeAppInfoBuilderEvent event) throws ClassNotFoundException {
        Map<String, String> deployments = new HashMap<String, String>();
        for (EjbModule module : event.getAppModule().getEjbModules()) {
            for (EnterpriseBean bean : module.getEjbJar().getEnterpriseBeans()) {
                // the module's loader here is a temporary one, whose classes carry other annotation types
                Class<?> beanClass = Class.forName(bean.getEjbClass(), false, MappedNameLinker.class.getClassLoader());
                String id = module.getOpenejbJar().getDeploymentsByEjbName().get(bean.getEjbName())
                        .getDeploymentId();
                deployments.put(BindingNameStrategy.bindingName(beanClass, bean.getEjbName(), true), id);
                deployments.put(BindingNameStrategy.bindingName(beanClass, bean.getEjbName(), false), id);
            }
        }
        for (EjbModule module : event.getAppModule().getEjbModules()) {
            for (EnterpriseBean bean : module.getEjbJar().getEnterpriseBeans()) {
                List<EjbReference> refs = new ArrayList<EjbReference>(bean.getEjbRef());
                refs.addAll(bean.getEjbLocalRef());
                for (EjbReference ref : refs) {
                    String id = deployments.get(ref.getMappedName());
                    // A mappedName that names no bean of this application stays as it is, and
                    // OpenEJB reads it as a deployment id, where JBoss looks up any global JNDI
                    // name.
                    if (id != null) {
                        ref.setMappedName(id);
                    }
                }
            }
        }
    }
}
