// Stand-in for the JBoss EJB 3 deployer's naming: binds each session bean's business views in
// OpenEJB under the names its @RemoteBinding/@LocalBinding give (JBoss defaults ejbName/remote,
// ejbName/local when it has none). Named by openejb.jndiname.strategy.class in container.properties.
package org.jboss;

import java.util.Collections;
import java.util.Map;

import org.apache.openejb.BeanContext;
import org.apache.openejb.assembler.classic.JndiBuilder.JndiNameStrategy;
import org.jboss.ejb3.annotation.LocalBinding;
import org.jboss.ejb3.annotation.RemoteBinding;

public class BindingNameStrategy implements JndiNameStrategy {

    private BeanContext bean;

    public void begin(BeanContext bean) {
        this.bean = bean;
    }

    public void end() {
        bean = null;
    }

    /** The name of a bean's remote or local business view. */
    static String bindingName(Class<?> beanClass, String ejbName, boolean remote) {
        if (remote) {
            RemoteBinding binding = beanClass.getAnnotation(RemoteBinding.class);
            return binding != null ? binding.jndiBinding() : ejbName + "/remote";
        }
        LocalBinding binding = beanClass.getAnnotation(LocalBinding.class);
        return binding != null ? binding.jndiBinding() : ejbName + "/local";
    }

    public String getName(Class interfce, String key, Interface type) {
        switch (type) {
        case BUSINESS_REMOTE:
            return bindingName(bean.getBeanClass(), bean.getEjbName(), true);
        case BUSINESS_LOCAL:
        case LOCALBEAN:
            return bindingName(bean.getBeanClass(), bean.getEjbName(), false);
        // Home views always get ejbName/home or ejbName/localHome here, while JBoss honours
        // @RemoteHomeBinding and @LocalHomeBinding.
        case REMOTE_HOME:
            return bean.getEjbName() + "/home";
        default:
            return bean.getEjbName() + "/localHome";
        }
    }

    public Map<String, String> getNames(Class interfce, Interface type) {
        return Collections.singletonMap("default", getName(interfce, "default", type));
    }
}
