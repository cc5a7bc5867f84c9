package coop.bancocredicoop.common.annotation;

import java.io.Serializable;

/**
 * A request message of the annotation-mapped (XML or JSON over HTTP) services: a bean whose annotated
 * fields are the message's fields.
 */
public interface Request extends Serializable {
}
