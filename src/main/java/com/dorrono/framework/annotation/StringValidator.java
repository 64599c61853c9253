/*
 * Checks a String or String[] field against its StringConstraints annotation, throwing
 * ValidationException on the first rule broken. It first checks that both the declared field and
 * the bean property are String or String[], then runs the null, blank and length checks in that
 * order. It never changes the value: doSetter returns false and validateField returns null, so
 * GenericValidator does not call the setter.
 */
package com.dorrono.framework.annotation;

import com.dorrono.framework.core.UserInfo;
import com.dorrono.framework.exception.ValidationException;
import com.dorrono.framework.i18n.FrameworkErrorConstants;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;

/**
 * Checks a String value against its StringConstraints annotation.
 */
public class StringValidator implements Validator {

   public StringValidator() {

      super();
   }

   /*
    * (non-Javadoc)
    * @see com.dorrono.framework.annotation.Validator#doSetter()
    */
   @Override
   public boolean doSetter() {
      // False tells GenericValidator to discard the null result and neither write array elements
      // back nor call the property's setter.
      return false;
   }

   /**
    * To validate some object that is registrated for a string field. If the
    * value is not a string, a ValidationException will be thrown.
    * 
    * @param inOut
    * @param pD - Property Descriptor, that hold the Annotation
    * @param field - The java class attribute
    * @param object - The object to be validated
    * @param userInfo - User info
    * @return always null
    */
   @Override
   public Object validateField(final String inOut, final PropertyDescriptor pD, final Field field, final Object object,
      final UserInfo userInfo) {

      // Check the correct type. This might be an array
      if (field.getType().isArray()) {
         // For an array field, only the element type must be String; GenericValidator then passes
         // the elements one at a time.
         if (!field.getType().getComponentType().equals(String.class)) {
            throw new ValidationException(FrameworkErrorConstants.FIELD_TYPE_NOT_VALID, "The field " + field.getName() + " is not a valid String field. It is "
               + field.getType().getCanonicalName(), new Object[] {pD.getDisplayName(), "String",
               field.getType().getCanonicalName()});
         }
      } else {

         // Compares the generic type, so any non-String single field, including a parameterised
         // type, is rejected here.
         if (!field.getGenericType().equals(String.class)) {
            throw new ValidationException(FrameworkErrorConstants.FIELD_TYPE_NOT_VALID, "The field " + field.getName() + " is not a valid String field. It is "
               + field.getType().getCanonicalName(), new Object[] {pD.getDisplayName(), "String",
               field.getType().getCanonicalName()});
         }

      }

      // Check the correct type. This might be an array

      if (pD.getPropertyType().isArray()) {

         // The getter's type is checked too, because the value being validated comes from the
         // getter and not from the field.
         if (!pD.getPropertyType().getComponentType().equals(String.class)) {
            throw new ValidationException(FrameworkErrorConstants.METHOD_GET_TYPE_NOT_VALID, "The getMethod field " + pD.getDisplayName()
               + " is not a valid String field. It is " + pD.getPropertyType().getCanonicalName(), new Object[] {
               pD.getDisplayName(), "String", pD.getPropertyType().getCanonicalName()});
         }
      } else {
         if (!pD.getPropertyType().equals(String.class)) {
            throw new ValidationException(FrameworkErrorConstants.METHOD_GET_TYPE_NOT_VALID, "The getMethod field " + pD.getDisplayName()
               + " is not a valid String field. It is " + pD.getPropertyType().getCanonicalName(), new Object[] {
               pD.getDisplayName(), "String", pD.getPropertyType().getCanonicalName()});
         }

      }

      // The type checks above ensure the value is a single String, or one element of a String[],
      // or null.
      final String value = (String) object;
      
      // GenericValidator routes only the StringConstraints annotation to this validator, so the
      // field carries it here.
      final StringConstraints constraint = field.getAnnotation(StringConstraints.class);
      
      // Order matters: null is checked first, then blank, which also rejects null, and length
      // last, which skips null. With allowNull true and allowEmpty false, a null value fails in
      // validateEmpty with FIELD_IS_EMPTY.
      validateNull(field, value, constraint);
      validateEmpty(field, value, constraint);
      validateLength(field, value, constraint);
      
      return null;
   }

   private void validateNull(final Field field, final String value, final StringConstraints constraint) {
      final boolean allowNull = constraint.allowNull();
      if (!allowNull) {
         if (value == null) {
            throw new ValidationException(FrameworkErrorConstants.FIELD_IS_NULL, "The field " + field.getName() + " is not allowed to be null", new Object[] {field.getName()});
         }
      }
   }

   private void validateEmpty(final Field field, final String value, final StringConstraints constraint) {
      final boolean allowEmpty = constraint.allowEmpty();
      if (!allowEmpty) {
         // isBlank counts null, "" and whitespace-only text such as "   " as empty, so
         // allowEmpty=false rejects all three.
         if (StringUtils.isBlank(value)) {
            throw new ValidationException(FrameworkErrorConstants.FIELD_IS_EMPTY, "The field " + field.getName() + " is not allowed to be empty. 'null', '' or ' '.", new Object[] {field.getName()});
         }
      }
   }

   private void validateLength(final Field field, final String value, final StringConstraints constraint) {
      // A null value that passed validateNull has no length to check
      if (value == null) {
         // Without this return, value.length() below would throw NullPointerException whenever
         // null is allowed.
         return;
      }
      final int min = constraint.minLength();
      // -1, the default, means no lower bound. With minLength 3, "ab" has length 2 and fails as
      // too short.
      if (min != -1) {
         if (value.length() < min) {
            throw new ValidationException(FrameworkErrorConstants.FIELD_IS_TOO_SHORT, "The field " + field.getName() + " is too short, min length is " + min, new Object[] {field.getName(), min});
         }
      }
      final int max = constraint.maxLength();
      // With maxLength 5, "abcdef" has length 6 and fails as too long. Min is checked first, so if
      // min exceeds max, a value that breaks both reports too short.
      if (max != -1) {
         if (value.length() > max) {
            throw new ValidationException(FrameworkErrorConstants.FIELD_IS_TOO_LONG, "The field " + field.getName() + " is too long, max length is " + max, new Object[] {field.getName(), max});
         }
      }
      
   }

}
