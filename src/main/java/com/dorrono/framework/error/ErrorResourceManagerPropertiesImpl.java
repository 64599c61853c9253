package com.dorrono.framework.error;

import com.dorrono.framework.i18n.MessageResourceManagerPropertiesImpl;
import com.dorrono.framework.i18n.MessageType;

/**
 * Error resource manager reading its texts from messages files, under the keys
 * com.dorrono.framework.LANGUAGE.Error.CODE. The framework defines one as
 * "Framework:ErrorResourceManager"; an application defines its own as
 * "Application:ErrorResourceManager".
 */
public class ErrorResourceManagerPropertiesImpl extends MessageResourceManagerPropertiesImpl implements
		ErrorResourceManager {

	@Override
	public ServiceError getServiceError(int errorCode, String systemMessage, Object[] params) {
		return new ServiceError(errorCode, systemMessage, getMessage(errorCode, params, MessageType.ERROR, null));
	}

	@Override
	public FieldError getFieldError(int errorCode, String fieldName, int[] indices, Object[] params) {
		return new FieldError(errorCode, fieldName, indices, getMessage(errorCode, params, MessageType.ERROR, null));
	}
}
