package coop.bancocredicoop.common.services;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Wraps beans as {@link IModel}s; property access hands on to commons-beanutils.
 */
public final class CModelUtils {

    private CModelUtils() {
    }

    /**
     * A model of the bean. Setting a nested path creates the missing intermediate beans with
     * their no-argument constructors.
     */
    public static IModel wrapObject(final Object bean) {
        return new IModel() {
            public void setValue(String property, Object value) throws Exception {
                Object target = bean;
                // A path with no dot gives one element, and the loop below is skipped.
                String[] path = property.split("\\.");
                for (int i = 0; i < path.length - 1; i++) {
                    Object next = PropertyUtils.getProperty(target, path[i]);
                    if (next == null) {
                        // The declared type needs a public no-argument constructor; an interface
                        // or abstract type throws.
                        next = PropertyUtils.getPropertyType(target, path[i]).newInstance();
                        PropertyUtils.setProperty(target, path[i], next);
                    }
                    target = next;
                }
                // Only the last step converts the value, through BeanUtils; the steps before it
                // use PropertyUtils without conversion.
                BeanUtils.setProperty(target, path[path.length - 1], value);
            }

            public Object getValue(String property) throws Exception {
                // Reading creates nothing: a null step in the path throws.
                return PropertyUtils.getProperty(bean, property);
            }
        };
    }
}
