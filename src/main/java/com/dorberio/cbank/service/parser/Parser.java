package com.dorberio.cbank.service.parser;

import coop.bancocredicoop.common.exception.ServiceException;

/**
 * This interface defines the method signatures to implement a Parser. 
 */
public interface Parser {
    
    /**
     * This method must add filter specification to parser. 
     * @param parserSpec the parser spec 
     */
    public void addFilterSpecification(ParserSpec parserSpec);
    
    /**
     * This method initialize the Parser with a source specification
     * @param msgSource Could be a XML file path, a URL, depends on implementation 
     */
    public void initParser(String msgSource);
    
    /**
     * This method perform the parsing and return the resulting object
     */
    public Object doParse() throws ServiceException;
}
