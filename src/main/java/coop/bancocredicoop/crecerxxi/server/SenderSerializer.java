package coop.bancocredicoop.crecerxxi.server;

/**
 * Turns message objects into the text sent to a back end and back.
 */
public interface SenderSerializer {

	String serialize(Object object);

	Object deserialize(String text);

	/**
	 * Returns the serializer, so several aliases can be chained in one expression.
	 */
	SenderSerializer addAliasToXSAnnotated(String alias, Class<?> type);

	Object deserializeObjectAnnotated(String text);
}
