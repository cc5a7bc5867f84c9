// Stand-in for JBoss AS 5's default pool of stateless session beans (its ThreadlocalPool, not
// served): each thread is given its own instance of each stateless bean, so what one call leaves in
// the instance is seen by the same thread's next call to the bean and never by another thread's (a
// call back into a bean whose instance the thread is using gets another one; the one given back
// first is kept). OpenEJB's stateless container gives a call any free instance of its pool: before
// the beans start, this service (declared in container.properties) puts its instance manager in
// place of each stateless container's, taking from that container's pool an instance for each
// thread that has none, which then leaves the pool.
package org.jboss;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.openejb.BeanContext;
import org.apache.openejb.OpenEJBException;
import org.apache.openejb.assembler.classic.event.BeforeStartEjbs;
import org.apache.openejb.core.ThreadContext;
import org.apache.openejb.core.stateless.Instance;
import org.apache.openejb.core.stateless.StatelessContainer;
import org.apache.openejb.core.stateless.StatelessInstanceManager;
import org.apache.openejb.observer.Observes;
import org.apache.openejb.util.Duration;

public class ThreadlocalPool {

    public void install(@Observes BeforeStartEjbs event) throws Exception {
        Field manager = StatelessContainer.class.getDeclaredField("instanceManager");
        manager.setAccessible(true);
        for (BeanContext bean : event.getEjbs()) {
            Object container = bean.getContainer();
            if (container instanceof StatelessContainer && !(manager.get(container) instanceof Instances)) {
                manager.set(container, new Instances((StatelessInstanceManager) manager.get(container)));
            }
        }
    }

    private static class Instances extends StatelessInstanceManager {

        /** The container's own manager, whose pool gives the instances. */
        private final StatelessInstanceManager pool;

        /** The instance that the thread keeps of each bean, while no call of the thread uses it. */
        private final ThreadLocal<Map<BeanContext, Instance>> kept = new ThreadLocal<Map<BeanContext, Instance>>() {
            protected Map<BeanContext, Instance> initialValue() {
                return new HashMap<BeanContext, Instance>();
            }
        };

        Instances(StatelessInstanceManager pool) {
            // what the superclass sets up goes unused: the container's own manager does the work
            super(null, new Duration(0, TimeUnit.MILLISECONDS), null, null, 1, null);
            this.pool = pool;
        }

        public Instance getInstance(ThreadContext call) throws OpenEJBException {
            Instance instance = kept.get().remove(call.getBeanContext());
            if (instance == null) {
                instance = pool.getInstance(call);
                pool.discardInstance(call, instance); // the pool lets it go: the thread keeps it
            }
            return instance;
        }

        public void poolInstance(ThreadContext call, Object bean) {
            Map<BeanContext, Instance> instances = kept.get();
            if (!instances.containsKey(call.getBeanContext())) {
                instances.put(call.getBeanContext(), (Instance) bean);
            }
        }

        public void discardInstance(ThreadContext call, Object bean) {
            // not kept: the thread's next call gets another
        }

        public void deploy(BeanContext bean) throws OpenEJBException {
            pool.deploy(bean);
        }

        public void undeploy(BeanContext bean) {
            pool.undeploy(bean);
        }

        public void destroy() {
            pool.destroy();
            super.destroy();
        }
    }
}
