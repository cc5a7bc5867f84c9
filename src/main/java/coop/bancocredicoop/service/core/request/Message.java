package coop.bancocredicoop.service.core.request;

/**
 * A message to a back end: its text form, and an optional payload object.
 */
public interface Message {

	String getText();

	Object getData();
}
