package com.dorberio.cbank.framework.support.forms;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Creates a Struts validator form by name outside the usual request flow. It finds the form bean
 * configuration in the mapping's module, builds a dynamic form class from it, instantiates it, and
 * sets every configured property to its initial value. Failures while instantiating or filling the
 * form are logged and become a null return, so callers must check for null.
 */
public class DynaValidatorFormCreate {
    
    private static Logger logger = Logger.getLogger(DynaValidatorFormCreate.class);
    
    /**
     * Se encarga de devolver un objeto DynaValidatorForm creado y con sus propiedades
     * inicializadas con los valores iniciales configurados.
     * <p/>
     * @param  mapping      El ActionMapping.
     * @param  formName     El nombre fisico del form.
     * @return DynaValidatorForm 
     */
    public static DynaValidatorForm create(ActionMapping mapping,
                                           String formName) {
        
        FormBeanConfig formBeanConfig = mapping.getModuleConfig()
                .findFormBeanConfig(formName);
        DynaActionFormClass dynaClass = DynaActionFormClass
                .createDynaActionFormClass(formBeanConfig);
        DynaValidatorForm dynaForm = null;
        try {
            // The cast requires the configured form type to be a DynaValidatorForm; a
            // ClassCastException is not among the caught exceptions.
            dynaForm = (DynaValidatorForm) dynaClass.newInstance();
            FormPropertyConfig[] props = formBeanConfig
                    .findFormPropertyConfigs();
            for (int i = 0; i < props.length; i++) {
                dynaForm.set(props[i].getName(), props[i].initial());
            }
        } catch (IllegalAccessException iae) {
            
        	logger.error("", iae);
            
            dynaForm = null;
        } catch (InstantiationException ie) {
        	
        	logger.error("", ie);
        	
            dynaForm = null;
        } catch(NullPointerException npe) {
        	
        	// A NullPointerException raised inside the try block is logged and yields null, like
        	// the other failures.
        	logger.error("", npe);
        	
        	dynaForm = null;
        }

        return dynaForm;    
    }
}
