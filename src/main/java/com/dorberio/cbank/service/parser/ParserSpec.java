/*
 * Marker type with no members, passed to Parser.addFilterSpecification as a filter.
 */
package com.dorberio.cbank.service.parser;

public interface ParserSpec {

}
