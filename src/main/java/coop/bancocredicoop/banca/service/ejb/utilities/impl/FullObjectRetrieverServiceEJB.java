package coop.bancocredicoop.banca.service.ejb.utilities.impl;

import com.dorberio.cbank.domain.DomainObject;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@Local(FullObjectRetrieverServiceLocal.class)
@LocalBinding(jndiBinding = "FullObjectRetrieverServiceEJB/local")
@TransactionManagement(TransactionManagementType.CONTAINER)

/**
 * Servicio para conseguir el objeto completo. Inicializa las colecciones y los objetos relacionados
 * (proxies de Hibernate) y devuelve copias sin proxy.
 */
public class FullObjectRetrieverServiceEJB extends PersistenceService implements FullObjectRetrieverServiceLocal {

	static Logger logger = Logger.getLogger(FullObjectRetrieverServiceEJB.class);
	public static Long NULL_ID = new Long(-1L);
	
	@PersistenceContext(unitName="A0")
	EntityManager manager;
	
	/**
	 * @see FullObjectRetrieverServiceLocal#retrieveFullObject(Object)
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRED)
	public Object retrieveFullObject(Object object) throws Exception {
		
		// A null input returns null without opening any traversal.
		if(object == null) return null;
		
		// This set records every object already copied, keyed by class name and id (the instance
		// itself when it has no id), so cycles in the object graph end instead of recursing forever.
		Set initializedObject = CollectionFactory.createSet();
		
		long t1 = System.currentTimeMillis();
		object = initialize(object, initializedObject);
		long t2 = System.currentTimeMillis();
		
		return object;
	}

	private Object initialize(Object object, Set initializedObjects) throws Exception {
		
		Hibernate.initialize(object);
		
		// crear una instancia de la clase real (sin proxy)
		Object noProxyObject = null;
		// A Hibernate proxy is a subclass of the entity, so its superclass is instantiated; for
		// plain entities the class itself is used.
		if(object instanceof HibernateProxy) {
			noProxyObject = object.getClass().getSuperclass().newInstance();
		} else {
			noProxyObject = object.getClass().newInstance();
		}
		
		// Copying the state also sets it on the new instance, so the copy carries values before
		// nested fields are replaced below.
		Map innerState = describe(noProxyObject, object);
		PaintedObject painted = new PaintedObject(noProxyObject.getClass(), innerState, object);
		
		// An object with the same class and id as one already visited (an id-less one: the same
		// instance) is not copied again; the earlier copy is returned so shared references stay shared.
		if(!initializedObjects.contains(painted)) {
			
			// pinto el objeto
			initializedObjects.add(painted);
			// The copy is registered before its fields are walked, so a back reference to this
			// object finds it instead of recursing.
			painted.setObject(noProxyObject);
			
			// ver que algun elemento del estado es una coleccion o es un objeto jodido
			Set keySet = innerState.keySet();
			Iterator iter = keySet.iterator();
			while (iter.hasNext()) {
				String fieldName =  (String) iter.next();
				Object fieldValue = innerState.get(fieldName);
				
				// Only Set collections are rebuilt item by item; other field values that are not
				// simple types are copied as single objects.
				if(fieldValue instanceof Set) {
					Iterator setIterator = ((Set) fieldValue).iterator();
					Set newfieldValue = CollectionFactory.createSet();
					
					while(setIterator.hasNext()) { // la recorro inicilizando
						Object setItem = setIterator.next();
						
						if(!isPrimitiveType(setItem)) setItem = initialize(setItem, initializedObjects);
						newfieldValue.add(setItem);
					}   
					
					PropertyUtils.setProperty(noProxyObject, fieldName, newfieldValue); // agregar el item noProxy
				} else if (!isPrimitiveType(fieldValue)) {
					try {
						fieldValue = initialize(fieldValue, initializedObjects);
						PropertyUtils.setProperty(noProxyObject, fieldName, fieldValue); // tmb aca
					} catch(Exception e) {
						logger.error(fieldValue);
						logger.error(fieldName);
						logger.error("", e);
					}
				}
				
			}
		} else {
			
			// devolver el objeto en caso de estar pintado
			noProxyObject =  searchPaintedObject(painted, initializedObjects);
		}
		
		return noProxyObject;
	}

	private Object searchPaintedObject(PaintedObject painted, Set initializedObjects) {
		Iterator iter = initializedObjects.iterator();
		
		while(iter.hasNext()) {
			PaintedObject element = (PaintedObject) iter.next();
			
			if(element.equals(painted)) return element.getObject();
		}
		
		return null;
	}

	private Map describe(Object noProxyObject, Object o)
		throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		
		// obtengo los valores de o y encapsulo en un map 
		Map mappedMethods = new TreeMap(); 
		Class clazz = noProxyObject.getClass();
		
		Field[] fields = clazz.getDeclaredFields();
		Method[] methods = clazz.getDeclaredMethods();
		
		// obtengo los valores de o con el getter
		for(int i = 0; i < fields.length; i++) {
			for(int j = 0; j < methods.length; j++) {
				Method getter = null;
				
				// A getter matches a field when the text after "get" equals the field name
				// ignoring case, e.g. getIdTef for field idTef.
				if(methods[j].getName().startsWith("get") && methods[j].getName().substring(3).equalsIgnoreCase(fields[i].getName())) {
					getter = methods[j];
					Object getterResult = getter.invoke(o, null);
					
					// Null getter results are left out of the map, so those fields are set to null
					// on the copy and never visited.
					if(getterResult !=  null) {
						mappedMethods.put(fields[i].getName(), getterResult);
					}
				}
			}
			
			// seteo los valores en noProxy con el setter 
			for(int j = 0; j < methods.length; j++) {
				Method setter = null;
				
				if(methods[j].getName().startsWith("set") && methods[j].getName().substring(3).equalsIgnoreCase(fields[i].getName())) {
					setter = methods[j];
					Object[] args = {mappedMethods.get(fields[i].getName())};
					
					setter.invoke(noProxyObject, args);
				}
			}
		}
			
		return mappedMethods;
	}

	/**
	 * These types, and null, are copied as they are and never walked.
	 */
	private boolean isPrimitiveType(Object value) {
		return (value == null) || (value instanceof String)|| (value instanceof Double) || (value instanceof Long) || (value instanceof Integer) ||
			(value instanceof Date) || (value instanceof Boolean) || (value instanceof Short) || (value instanceof Class);
	}

	
	////////////////////////////// Helper Class ////////////////////
	protected class PaintedObject {

		private Class clazz;
		private Long id;
		private Object object;
		private Object source;
		
		public PaintedObject(Class clazz, Object o, Object source) {
			this.clazz = clazz;
			this.source = source;
			try {
				this.id = getObjectId(o);
			} catch (Exception e) {
				logger.error("", e);
				this.id = NULL_ID;
			}
		}

		@Override
		public boolean equals(Object obj) {
			PaintedObject e = (PaintedObject) obj;
			try {
				// Two entries are equal only when class name and id both match; id-less objects all
				// share the id -1, so they are equal only when they are the same instance.
				return ((this.clazz.getName().equals(e.getClazz().getName()))  && (this.id.equals(e.getId()))
					&& (!this.id.equals(NULL_ID) || this.source == e.source));
			} catch(Exception exc) {
				logger.error("", exc);
				return false;
			}
		}
		
		public Long getId() {
			return id;
		}
		
		public Class getClazz() {
			return clazz;
		}
		
		@Override
		public int hashCode() {
			// Objects with a real id hash by its int value; id-less ones hash by class, matching
			// equals.
			if(!id.equals(NULL_ID)) return id.intValue();
			return clazz.hashCode();
		}
		
		public Object getObject() {
			return object;
		}
		
		public void setObject(Object object) {
			this.object = object;
		}
	}
	
	static Long getObjectId(Object obj) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
			
		try {
			Long id = (Long) PropertyUtils.getProperty(obj, "id");
			
			// A null id is mapped to -1 so equality and hashing never see null.
			if(id == null) id = NULL_ID;
			return id;
		} catch(NoSuchMethodException e) {
			logger.error("Object sin id: ", e);
			throw e;
		}
	}

}
