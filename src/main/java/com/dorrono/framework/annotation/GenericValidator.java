package com.dorrono.framework.annotation;

import com.dorrono.framework.core.UserInfo;
import com.dorrono.framework.exception.ValidationException;
import com.dorrono.framework.i18n.FrameworkErrorConstants;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.springframework.stereotype.Repository;

/**
 * This class is a wildcard. It handles all annotations and calls the correct
 * validator.
 */
@Repository(GenericValidator.BEAN_NAME)
public class GenericValidator {

   /**
    * Spring registers this bean under this name.
    */
   public static final String BEAN_NAME = "JEEFramework:GenericValidator";

   /**
    * This map will hold all validations
    */
   private final HashMap<String, Validator> validators = new HashMap<String, Validator>();

   /**
    * Register all validators
    */
   public GenericValidator() {
      // The lookup below uses getCanonicalName(), so keys must match it. For a top-level
      // annotation like this one, getName() gives the same string.
      validators.put(StringConstraints.class.getName(), new StringValidator());
   }

   /**
    * Validates the field behind the given property of an object with the
    * validators registered for its annotations.
    * 
    * @param inOut
    * @param pD
    * @param motherObj
    * @param userInfo
    */
   public void validateField(final String inOut, final PropertyDescriptor pD, final Object motherObj,
      final UserInfo userInfo) {

      // Get the declared field of the property
      final Field field;
      try {
         // Only fields declared on the object's own class are found, not inherited ones. The
         // property's display name must match the field name.
         field = motherObj.getClass().getDeclaredField(pD.getDisplayName());
      } catch (final SecurityException e) {
         e.printStackTrace();
         throw new ValidationException(0, "motherClass.getDeclaredField(pD.getDisplayName())\n" + e.getMessage(),
            new Object[] {});
      } catch (final NoSuchFieldException e) {
         // The field is not declared in the class.
         // (other get/set methods. That is ok!)
         return;
      }

      if (field == null) {
         return;
      }

      final Annotation[] annotations = field.getDeclaredAnnotations();

      // Each annotation on the field is handled on its own. An annotation with no registered
      // validator is reported and skipped.
      for (int i = 0; i < annotations.length; i++) {

         final Validator validator = validators.get(annotations[i].annotationType().getCanonicalName());

         // Do we have a validator to handle this annotation?
         if (validator == null) {
            // TODO Add to logging.
            System.out.println("ERROR!! Missing validator - Annotation:" + annotations[i].annotationType().getCanonicalName()
               + " for field " + pD.getDisplayName());
            continue;
         }

         // resultSet starts as the getter's value. Only a single-value field replaces it outright;
         // for an array, its elements are overwritten in place when the validator writes back.
         Object resultGet = null;
         Object resultSet;

         // Get
         final Method methodGet = pD.getReadMethod();

         resultSet = null;
         try {

            // Invoke the get method
            resultGet = methodGet.invoke(motherObj);
            resultSet = methodGet.invoke(motherObj);

         } catch (final IllegalArgumentException e) {
            // Every reflection failure while reading or writing the property is reported with code
            // 50004.
            throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke get method failed, " + e.getMessage(),
               new Object[] {e.getMessage()});
         } catch (final IllegalAccessException e) {
            throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke get method failed, " + e.getMessage(),
               new Object[] {e.getMessage()});
         } catch (final InvocationTargetException e) {
            throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke get method failed, " + e.getMessage(),
               new Object[] {e.getMessage()});
         }
         
         final Type type = field.getGenericType();
         
         // Parameterized types such as List<String> are not Class instances. They are only
         // reported, and resultSet keeps the getter's value.
         if (type instanceof Class) {
         
            // Array?
            final Class<?> clazz = (Class<?>) field.getGenericType();
            if (clazz.isArray()) {
   
               // A null array is never passed to the validator, so no constraint is checked for
               // it.
               if (resultGet != null) {
                  // Iterate over the elements
                  final int length = Array.getLength(resultGet);
                  Object resultRow;
   
                  for (int rowIndex = 0; rowIndex < length; rowIndex++) {
   
                     resultRow = validator.validateField(inOut, pD, field, Array.get(resultGet, rowIndex), userInfo);
                     // Each element's result goes back into resultSet at the same index, only for
                     // validators whose result is written back: resultSet is the object's own array.
                     if (validator.doSetter()) {
                        Array.set(resultSet, rowIndex, resultRow);
                     }
                  }
               }
            } else {
               // No. A single value
                  resultSet = validator.validateField(inOut, pD, field, resultGet, userInfo);
               }

         } else {
            // Ops! This is not supported!
            // I think we do not accept this as not a valid field. It must be a value (String or Array)
            // TODO Log
            System.out.println("ERROR!! Not a valid field. Type: " + type.toString());
         }

         // Set the new value
         final Method methodSet = pD.getWriteMethod();

         // A missing setter fails even for validators that never write back, so annotated
         // properties must have a setter.
         if (methodSet == null) {
            throw new ValidationException(FrameworkErrorConstants.METHOD_SET_TYPE_NOT_VALID, "The setMethod field " + pD.getDisplayName()
               + " was not possible to get. It is probably not correct registrated.", new Object[] {pD.getDisplayName()});
         }

         // Only validators whose doSetter() is true have their result written back.
         if (validator.doSetter()) {

            try {
               // Invoke the set method
               methodSet.invoke(motherObj, resultSet);

            } catch (final IllegalArgumentException e) {
               throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke set method failed, " + e.getMessage(),
                  new Object[] {e.getMessage()});
            } catch (final IllegalAccessException e) {
               throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke set method failed, " + e.getMessage(),
                  new Object[] {e.getMessage()});
            } catch (final InvocationTargetException e) {
               throw new ValidationException(FrameworkErrorConstants.METHOD_INVOKE, "Invoke set method failed, " + e.getMessage(),
                  new Object[] {e.getMessage()});
            }
         }
      }
   }

}
