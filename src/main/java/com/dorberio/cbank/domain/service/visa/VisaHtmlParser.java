package com.dorberio.cbank.domain.service.visa;

import com.dorberio.cbank.service.http.parser.DeleteWindowCloseFilter;
import com.dorberio.cbank.service.http.parser.HtmlParserFilter;
import com.dorberio.cbank.service.http.parser.HtmlParserSpec;
import com.dorberio.cbank.service.parser.Parser;

import coop.bancocredicoop.common.exception.BusinessException;
import coop.bancocredicoop.common.exception.ExceptionFactory;
import coop.bancocredicoop.common.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.htmlparser.tags.BodyTag;

/**
 * Parsea el resumen web del servicio de visa.
 */
public class VisaHtmlParser {

    static Logger logger = Logger.getLogger(VisaHtmlParser.class);

    private String serverName;
    private Parser parser;
    private List<HtmlParserFilter> filters = new ArrayList<HtmlParserFilter>();

    /**
     * Metodo para parsear.
     * @param htmlText el html que se desea parsear
     * @return el resultado del parseo
     * @throws BusinessException si ocurre algun error
     */
    public Object doParse(String htmlText) throws BusinessException {
        // setParser must be called before doParse, or parser is null and a NullPointerException is
        // raised instead of a BusinessException.
        try {
            parser.initParser(htmlText);
            // A new body spec is built on each call, with DeleteWindowCloseFilter always first and
            // the configured filters added after it in list order.
            HtmlParserSpec bodySpecification = new HtmlParserSpec(BodyTag.class,
                    new DeleteWindowCloseFilter());
            for (HtmlParserFilter filter : filters) {
                bodySpecification.addHtmlFilter(filter);
            }
            // The spec is added to the same parser on every call; whether earlier specs are kept
            // depends on initParser.
            parser.addFilterSpecification(bodySpecification);
            return parser.doParse().toString();
            
        } catch (ServiceException e) {
            logger.error("", e);
            // ServiceException is wrapped in a BusinessException that keeps the message and the
            // original cause as extra info.
            throw ExceptionFactory.createBusinessException(e.getMessage()).addInfo("Exception: ", e);
        }
    }

    /**
     * Setea el nombre del servidor visa.
     * @param newServerName nombre a asignar
     */
    public void setServer(String newServerName) {
        this.serverName = newServerName;
    }

    /**
     * Configura el parser.
     * @param parser el parser a asignar
     */
    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public List<HtmlParserFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<HtmlParserFilter> filters) {
        this.filters = filters;
    }

}
