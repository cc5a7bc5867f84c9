// Stand-in for org.jboss.ejb3.annotation.LocalBinding of JBoss EJB 3 (jboss-ejb3-ext-api, not
// served): the global JNDI name of a session bean's local business view. Read at deploy time by
// org.jboss.BindingNameStrategy.
package org.jboss.ejb3.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocalBinding {

    String jndiBinding();
}
