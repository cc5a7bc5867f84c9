/*
 * A concrete mail template with no fields beyond MailTemplate's; EmailTemplateBuilder builds
 * these.
 */
package com.dorberio.cbank.web.template;

import java.io.Serializable;
import java.util.Map;

public class CustomMailTemplate extends MailTemplate implements Serializable {

    public CustomMailTemplate(String theName) {
    	super(theName);
    }

	public Map toHashMap() {
		return super.toHashMap();
	}
}
