/*
 * Checks GenericValidator.validateField on one property at a time of a bean annotated with
 * @StringConstraints. codeOf finds the property through java.beans introspection and turns the
 * outcome into the ValidationException's code, or 0 when no exception is thrown. The cases cover
 * null and empty values, inclusive length bounds, checks of each array element, and properties
 * whose type or accessors cannot be validated.
 */
package com.dorrono.framework.annotation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorrono.framework.exception.ValidationException;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.junit.jupiter.api.Test;

/**
 * Job 4: the rules of @StringConstraints, as GenericValidator applies them to one property.
 */
class StringConstraintsTest {

   /**
    * Each field exercises one rule. The last three fail even with null values: number is not a
    * String, loose's accessors take and return Object, and readOnly has no setter.
    */
   public static class Constrained {
      @StringConstraints(allowNull = false)
      private String required;
      @StringConstraints(allowEmpty = false)
      private String filled;
      @StringConstraints(minLength = 3, maxLength = 5)
      private String sized;
      @StringConstraints(maxLength = 2)
      private String[] codes;
      @StringConstraints
      private Integer number;
      @StringConstraints
      private String loose;
      @StringConstraints
      private String readOnly;

      public String getRequired() {
         return required;
      }

      public void setRequired(final String required) {
         this.required = required;
      }

      public String getFilled() {
         return filled;
      }

      public void setFilled(final String filled) {
         this.filled = filled;
      }

      public String getSized() {
         return sized;
      }

      public void setSized(final String sized) {
         this.sized = sized;
      }

      public String[] getCodes() {
         return codes;
      }

      public void setCodes(final String[] codes) {
         this.codes = codes;
      }

      public Integer getNumber() {
         return number;
      }

      public void setNumber(final Integer number) {
         this.number = number;
      }

      public Object getLoose() {
         return loose;
      }

      public void setLoose(final Object loose) {
         this.loose = (String) loose;
      }

      public String getReadOnly() {
         return readOnly;
      }
   }

   /**
    * @return the code of the property's ValidationException, or 0 when it is valid
    */
   private static int codeOf(final Constrained bean, final String property) throws Exception {
      // Properties come from the getter and setter pairs, so loose has type Object although its
      // field is a String.
      for (final PropertyDescriptor pD : Introspector.getBeanInfo(Constrained.class).getPropertyDescriptors()) {
         if (pD.getName().equals(property)) {
            try {
               new GenericValidator().validateField("I", pD, bean, null);
               return 0;
            } catch (final ValidationException e) {
               return e.getErrorCode();
            }
         }
      }
      // A misspelt property name fails the test instead of passing as valid.
      throw new IllegalArgumentException(property);
   }

   @Test
   void nullAndEmptyValues() throws Exception {
      final Constrained bean = new Constrained();
      // An empty string passes where a null fails, so allowNull concerns null alone.
      bean.setRequired("");
      assertEquals(0, codeOf(bean, "required"));
      bean.setRequired(null);
      assertEquals(50005, codeOf(bean, "required"));

      // The unset null fails allowEmpty = false, and so does the blank "  ", so whitespace-only
      // counts as empty.
      assertEquals(50006, codeOf(bean, "filled"));
      bean.setFilled("  ");
      assertEquals(50006, codeOf(bean, "filled"));
      bean.setFilled("x");
      assertEquals(0, codeOf(bean, "filled"));
   }

   @Test
   void lengthBoundsAreInclusive() throws Exception {
      final Constrained bean = new Constrained();
      // A null value passes despite minLength 3. Then "ab" (2) is too short, "abc" (3) and "abcde"
      // (5) pass, and "abcdef" (6) is too long.
      assertEquals(0, codeOf(bean, "sized"));
      bean.setSized("ab");
      assertEquals(50007, codeOf(bean, "sized"));
      bean.setSized("abc");
      assertEquals(0, codeOf(bean, "sized"));
      bean.setSized("abcde");
      assertEquals(0, codeOf(bean, "sized"));
      bean.setSized("abcdef");
      assertEquals(50008, codeOf(bean, "sized"));
   }

   @Test
   void eachElementOfAnArrayIsChecked() throws Exception {
      final Constrained bean = new Constrained();
      assertEquals(0, codeOf(bean, "codes"));
      bean.setCodes(new String[] {"ab", null});
      assertEquals(0, codeOf(bean, "codes"));
      assertArrayEquals(new String[] {"ab", null}, bean.getCodes());
      // One element of length 3 over maxLength 2 fails the whole property.
      bean.setCodes(new String[] {"ab", "abc"});
      assertEquals(50008, codeOf(bean, "codes"));
   }

   @Test
   void fieldAccessorsAndSetterMustFit() throws Exception {
      final Constrained bean = new Constrained();
      // Each wrong shape of property gets its own code.
      assertEquals(50000, codeOf(bean, "number"));
      assertEquals(50001, codeOf(bean, "loose"));
      assertEquals(50002, codeOf(bean, "readOnly"));
   }
}
