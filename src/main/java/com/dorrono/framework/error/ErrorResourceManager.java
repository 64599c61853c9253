package com.dorrono.framework.error;

/**
 * Turns an error code and its parameters into a ServiceError or a FieldError holding the i18n
 * text in the language registered for the calling thread.
 */
public interface ErrorResourceManager {

	void registerClient(String languageCode);

	void deRegisterClient();

	ServiceError getServiceError(int errorCode, String systemMessage, Object[] params);

	FieldError getFieldError(int errorCode, String fieldName, int[] indices, Object[] params);
}
