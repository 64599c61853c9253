package com.dorrono.framework.error;

/**
 * The error of one field: its code, the field's name, the indices of the failing elements (or
 * null) and the i18n text.
 */
public class FieldError {

	private final int code;

	private final String fieldName;

	private final int[] indices;

	private final String message;

	public FieldError(int code, String fieldName, int[] indices, String message) {
		this.code = code;
		this.fieldName = fieldName;
		this.indices = indices;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getFieldName() {
		return fieldName;
	}

	public int[] getIndices() {
		return indices;
	}

	public String getMessage() {
		return message;
	}
}
