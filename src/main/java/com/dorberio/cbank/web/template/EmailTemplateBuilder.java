/*
 * Collects mail settings and operator details through chained with-calls, then build creates a
 * CustomMailTemplate and copies them into named fields. The priority, PGP, NoRetries and
 * attachment defaults apply when the matching setter is not called. The send date, send time and
 * tag0 are stamped from today when build runs.
 */
package com.dorberio.cbank.web.template;

import com.dorberio.cbank.common.Constants;
import com.dorberio.cbank.domain.adherente.Operador;

import coop.bancocredicoop.common.util.DateUtils;

import java.text.SimpleDateFormat;

public class EmailTemplateBuilder {

	/**
	 * Holds the template from the most recent build; each build replaces it with a new instance.
	 */
	MailTemplate template = null;

	// fields
	String templateName;
	String address; // To
	String date; // no definido
	String time; // no definido
	String priority = "0";
	String subject;
	String pgp = "FALSE";
	String noEntries = "TRUE";
	String attachment;
	String fileName = "";

	// replace fields
	String adhRazonSocial;
	String adhIDMF;
	String opeNombre;
	String opeClaveIngreso;

    public EmailTemplateBuilder withTemplateName(String templateName) {
		this.templateName = templateName;
		return this;
	}

	public EmailTemplateBuilder withAddress(String address) {
		this.address = address;
		return this;
	}

	/**
	 * Stored as text, for example 3 becomes "3".
	 */
	public EmailTemplateBuilder withPrioridad(int priority) {
		this.priority = String.valueOf(priority);
		return this;
	}

	public EmailTemplateBuilder withAsunto(String subject) {
		this.subject = subject;
		return this;
	}

	/**
	 * String.valueOf gives "true" or "false" here.
	 */
	public EmailTemplateBuilder withPGP(boolean pgp) {
		this.pgp = String.valueOf(pgp);
		return this;
	}

	/**
	 * Copied into the NoRetries field by build.
	 */
	public EmailTemplateBuilder withNoEntries(boolean noEntries) {
		this.noEntries = String.valueOf(noEntries);
		return this;
	}

	public EmailTemplateBuilder withAttachment(String fileName) {
		this.fileName = fileName;
		return this;
	}
	
	/**
	 * The operador and its adherente must be non-null. The operator's first and last names are
	 * joined with one space.
	 */
	public EmailTemplateBuilder withOperador(Operador operador, String password){
		adhIDMF = operador.getAdherente().getIdMainframe();
		adhRazonSocial = operador.getAdherente().getRazonSocial();
		opeNombre = operador.getName() + " " + operador.getLastName();
		opeClaveIngreso = password;
		return this;
	}

    public MailTemplate build() {

		template = new CustomMailTemplate(templateName);
		template.setField("Template", template.getName());
		template.setField("MinSendDate", new SimpleDateFormat(DateUtils.DATE_FORMAT_KEY)
			.format(DateUtils.getToday()));
		template.setField("MinSendTime", new SimpleDateFormat(DateUtils.HOUR_FORMAT_KEY)
			.format(DateUtils.getToday()));
		template.setField("ToAddress", address);
		template.setField("Priority", priority);
		template.setField("Subject", subject);
		template.setField("PGP", pgp);
		template.setField("NoRetries", noEntries);
		
		// tag0 is today's date in the literal format for the application locale.
		template.setField("tag0", new SimpleDateFormat(DateUtils.LITERAL_FORMAT, Constants.APPLICATION_LOCALE).format(DateUtils.getToday()));

		template.setField("Attachment", fileName);

		// tag1 to tag4 stay null unless withOperador was called before build.
		template.setField("tag1", adhIDMF);
		template.setField("tag2", adhRazonSocial);
		template.setField("tag3", opeNombre);
		template.setField("tag4", opeClaveIngreso);

		return template;
	}	
}
