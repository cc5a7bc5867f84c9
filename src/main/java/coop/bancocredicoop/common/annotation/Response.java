package coop.bancocredicoop.common.annotation;

import java.io.Serializable;

/**
 * A response message of the annotation-mapped (XML or JSON over HTTP) services: a bean whose annotated
 * fields are filled from the reply.
 */
public interface Response extends Serializable {
}
