package com.dorrono.framework.annotation;

import com.dorrono.framework.core.UserInfo;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

/**
 * With a validator object you can make extra preferences when using the
 * annotations.
 */
public interface Validator {

   /**
    * @param inOut - the direction of the value
    * @param pD - Property descriptor
    * @param field - the field
    * @param object - the object
    * @param userInfo - the user info
    * @return An object
    */
   public Object validateField(String inOut, PropertyDescriptor pD, Field field, Object object, UserInfo userInfo);

   /**
    * When true, GenericValidator writes the returned value back through the property's setter.
    * When false, the return value is ignored.
    */
   public boolean doSetter();

}
