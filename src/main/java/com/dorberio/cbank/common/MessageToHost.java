/*
 * Carries a handler name plus a map of fields for a host message. put, get and putAll all read and
 * write that one map, and getMessageFields hands out the same map.
 */
package com.dorberio.cbank.common;

import coop.bancocredicoop.common.util.collections.CollectionFactory;

import java.util.Map;

/**
 * <b>Nombre:</b>MessageToHost<br>
 */
public class MessageToHost{

	/**
	 * @uml.property  name="messageHandler"
	 */
	private String messageHandler;

	/**
	 * @uml.property  name="messageFields"
	 */
	private Map messageFields;
	
	/**
	 * Host result code for success, held as an int.
	 */
	public static final int HOST_RESPONSE_OK = 0;
	
	/**
	 * The given map is stored as is, not copied, so later put calls also change the caller's map,
	 * and the caller's changes show here.
	 */
	public MessageToHost(Map message, String handler){
		this.messageFields = message;
		this.messageHandler = handler;
	}
	
	public MessageToHost(String handler){
		this.messageFields = CollectionFactory.createMap();
		this.messageHandler = handler;
	}
	
	public Map getMessageFields() {
		return this.messageFields;
	}
	
	public void put(String key, Object value){
		this.messageFields.put(key, value);
	}
	
	public Object get(String key){
		return this.messageFields.get(key);
	}
	
	public void putAll(Map map){
		this.messageFields.putAll(map);
	}

	public String getMessageHandler() {
		return this.messageHandler;
	}
	
	public void setMessageHandler(String messageHandler){
		this.messageHandler=messageHandler;
	}
	
	/**
	 * Produces text such as "messageHandler :X, messageFields :{...}", using the map's own
	 * toString for the fields.
	 */
	public String toString(){
		StringBuffer buff = new StringBuffer("messageHandler :");
		buff.append(this.messageHandler).append(", messageFields :");
		buff.append(this.messageFields);
		return buff.toString();
	}

}
