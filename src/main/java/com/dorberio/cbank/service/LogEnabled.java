/*
 * Empty marker interface that ServiceEnabled extends, so every service carries it.
 */
package com.dorberio.cbank.service;


public interface LogEnabled {

}
