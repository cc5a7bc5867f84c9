package com.dorberio.cbank.framework.parsers;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * Parses a fixed-layout line into typed field values, using a field list loaded from a resource
 * bundle.
 */
public class LineDefinitionParser {

	private static Logger logger = Logger.getLogger(LineDefinitionParser.class);
	
	private int numberLine;

	private FieldParser[] fieldsParser;

	private int currentFieldIndex;

	/**
	 * Field order follows the "fieldsNames" entry of the bundle; each name must also be a key
	 * whose value is that field's definition.
	 */
	public LineDefinitionParser(String metadataResourceName) {
		MessageUtils messageUtils = new MessageUtils(metadataResourceName);
		String[] fieldsNames = messageUtils.getFieldsNames();
		fieldsParser = new FieldParser[fieldsNames.length];
		for (int i = 0; i < fieldsNames.length; i++) {
			String fieldName = fieldsNames[i];
			String fieldDefinition = messageUtils.getValue(fieldName);
			fieldsParser[i] = new FieldParser(fieldName, fieldDefinition);
		}
		currentFieldIndex = 0;
	}

	public FieldParser[] getFieldsParsers() {
		return fieldsParser;
	}

	/**
	 * Update the field value of the specified field of this lineParser.
	 * 
	 * @param fieldIndex
	 * @param value
	 * @throws Exception
	 */
	public void setFieldValue(int fieldIndex, String value) throws Exception {
		String classNameType = fieldsParser[fieldIndex].getClassNameType();
		Class clazz = null;
		try {
			// The field's type class must have a public constructor taking a single String, since
			// the raw text is passed straight to it.
			clazz = Class.forName(classNameType);
			Constructor constructor = clazz
					.getConstructor(new Class[] { Class
							.forName("java.lang.String")});
			Object valueObject = constructor.newInstance(new Object[] { value });
			// Doubles are scaled down by the declared number of decimals, because the text holds
			// no decimal point; for example "12345" with 2 decimals becomes 123.45.
			if( valueObject instanceof Double ) {
				Double valueDouble = (Double) valueObject;
				Double quantityOfDecimal = new Double(fieldsParser[fieldIndex]
						.getQuantityOfDecimal());
				Double powDouble = new Double(Math.pow(10, quantityOfDecimal
						.doubleValue()));
				valueObject = new Double(valueDouble.doubleValue()
						/ powDouble.doubleValue());
			}
			fieldsParser[fieldIndex].setValue(valueObject);
		} catch (Exception e) {
			// The error is logged here and rethrown, so callers still get it.
			logger.error("",e);
			throw e;
		}
	}

	/**
	 * Update the field value of the specified field of this lineParser. If
	 * isCompleteLine is true then lineWithAllValues is extracted the
	 * substring[start,end] but isCompleteLine is false then uses
	 * lineWithAllValues to update the field value.
	 * 
	 * @param fieldIndex
	 * @param lineWithAllValues
	 * @param isCompleteLine
	 * @throws Exception
	 */
	public void setFieldValue(int fieldIndex, String lineWithAllValues,
			boolean isCompleteLine) throws Exception {
		String value = lineWithAllValues;
		if (isCompleteLine) {
			// A complete line is cut with substring(start, end): end is exclusive and must not
			// pass the line length, or StringIndexOutOfBoundsException is thrown.
			value = lineWithAllValues.substring(fieldsParser[fieldIndex]
					.getStart(), fieldsParser[fieldIndex].getEnd());
		}
		setFieldValue(fieldIndex, value);
	}

	/**
	 * Update the field value of the current field of this lineParser. If
	 * isCompleteLine is true then lineWithAllValues is extracted the
	 * substring[start,end] but isCompleteLine is false then uses
	 * lineWithAllValues to update the field value.
	 * 
	 * @param lineWithAllValues
	 * @param isCompleteLine
	 * @throws Exception
	 */
	public void setFieldValueOnCurrentFieldParser(String lineWithAllValues,
			boolean isCompleteLine) throws Exception {
		String value = lineWithAllValues;
		// Reads the cursor but does not advance it; callers move it with moveToNextField.
		int fieldIndex = currentFieldIndex;
		if (isCompleteLine) {
			value = lineWithAllValues.substring(fieldsParser[fieldIndex]
					.getStart(), fieldsParser[fieldIndex].getEnd());
		}
		setFieldValue(fieldIndex, value);
	}

	public void moveToFirstField() {
		currentFieldIndex = 0;
	}

	public void moveToNextField() {
		// There is no bounds check; going past the last field fails only on the next access to the
		// array.
		currentFieldIndex++;
	}

	public void moveToLastField() {
		currentFieldIndex = fieldsParser.length - 1;
	}

	public FieldParser getCurrentField() {
		return fieldsParser[currentFieldIndex];
	}

	public FieldParser getField(int fieldIndex) {
		return fieldsParser[fieldIndex];
	}

	public int getCurrentFieldIndex() {
		return currentFieldIndex;
	}
}
