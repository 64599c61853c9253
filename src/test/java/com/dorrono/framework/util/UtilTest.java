/*
 * Tests the util classes: JEEFCalendar, the EncodingUtil hashes and ConfigurationUtil's choice of
 * Spring files from properties. JEEFCalendar keeps static state, so its test runs one ordered
 * sequence in which each step builds on the ones before; reflection on the initialised field
 * brings back the state before its file was read. The ConfigurationUtil tests compare the file
 * lists for empty properties and for set types.
 */
package com.dorrono.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;

/**
 * Job 10: the utilities.
 */
class UtilTest
{

  @Test
  void calendarTakesItsFileThenSetFieldsThenAShiftedTime() throws Exception
  {
    // The first read comes from the calendar's file, which sets the year and time zone checked
    // here.
    Calendar fromFile = JEEFCalendar.getCalendar();
    assertEquals(2031, fromFile.get(Calendar.YEAR));
    assertEquals("Asia/Tokyo", fromFile.getTimeZone().getID());

    // A field set before the calendar has read its file keeps the value set.
    Field initialised = JEEFCalendar.class.getDeclaredField("initialised");
    initialised.setAccessible(true);
    initialised.set(null, false);
    JEEFCalendar.setYear(2024);
    assertEquals(2024, JEEFCalendar.getCalendar().get(Calendar.YEAR));

    // Each setter fixes one field, and getCalendar then gives all of them in the set time zone.
    JEEFCalendar.setTimeZone("UTC");
    JEEFCalendar.setYear(2024);
    JEEFCalendar.setMonth(Calendar.MARCH);
    JEEFCalendar.setDay(3);
    JEEFCalendar.setHour(4);
    JEEFCalendar.setMinute(5);
    JEEFCalendar.setSecond(6);
    Calendar set = JEEFCalendar.getCalendar();
    assertEquals(Arrays.asList(2024, Calendar.MARCH, 3, 4, 5, 6), Arrays.asList(set.get(Calendar.YEAR),
        set.get(Calendar.MONTH), set.get(Calendar.DATE), set.get(Calendar.HOUR_OF_DAY), set.get(Calendar.MINUTE),
        set.get(Calendar.SECOND)));
    // A time zone passed to getCalendar is used for that call instead of the set one.
    assertEquals("Europe/Paris", JEEFCalendar.getCalendar(TimeZone.getTimeZone("Europe/Paris")).getTimeZone().getID());

    Calendar shifted = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
    shifted.setTimeInMillis(1577934245000L);
    // The given calendar's time becomes a starting point that moves on with real time: now() just
    // after is at or up to 5 seconds past it. Its time zone is used from then on.
    JEEFCalendar.setCalender(shifted);
    long drift = JEEFCalendar.now().getTime() - 1577934245000L;
    assertTrue(drift >= 0 && drift < 5000, "drift " + drift);
    assertEquals("America/New_York", JEEFCalendar.getCalendar().getTimeZone().getID());

    JEEFCalendar.setYear(-1);
    JEEFCalendar.setMonth(-1);
    JEEFCalendar.setDay(-1);
    JEEFCalendar.setHour(-1);
    JEEFCalendar.setMinute(-1);
    JEEFCalendar.setSecond(-1);
  }

  @Test
  void encodingIsAnUnpaddedMd5Hex() throws Exception
  {
    assertNull(EncodingUtil.simpleEncode(null));
    // The hex form drops leading zeros, so it can be shorter than 32 characters.
    assertEquals("90150983cd24fb0d6963f7d28e17f72", EncodingUtil.simpleEncode("abc"));
    assertEquals("719b8eefa688978216444149a10ec239", EncodingUtil.strongEncode("secret"));

    // Threads encoding at the same time each get the same hash.
    ExecutorService pool = Executors.newFixedThreadPool(4);
    try
    {
      // Each thread encodes up to 25 times and stops at the first different hash, returning it so
      // that a clash between threads fails the assertion.
      Callable<String> encoder = () -> {
        String hash = null;
        for (int i = 0; i < 25 && (hash == null || hash.equals("719b8eefa688978216444149a10ec239")); i++)
        {
          hash = EncodingUtil.strongEncode("secret");
        }
        return hash;
      };
      for (Future<String> hash : pool.invokeAll(Collections.nCopies(4, encoder)))
      {
        assertEquals("719b8eefa688978216444149a10ec239", hash.get());
      }
    }
    finally
    {
      pool.shutdown();
    }
  }

  @Test
  void authorisationFilesFollowTheType()
  {
    Properties props = new Properties();
    // With no type set, the token file and the optional NewWs file are loaded; "role" swaps only
    // the first, and "none" loads nothing.
    assertEquals(Arrays.asList("AasTokenAuthorisationConfiguration.xml", "optional/NewWsAasAuthorisationConfiguration.xml"),
        ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(props));
    props.setProperty(ConfigurationUtil.AUHTORISATION_TYPE_PROPERTY_NAME, "role");
    assertEquals(Arrays.asList("AasRoleAuthorisationConfiguration.xml", "optional/NewWsAasAuthorisationConfiguration.xml"),
        ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(props));
    props.setProperty(ConfigurationUtil.AUHTORISATION_TYPE_PROPERTY_NAME, "none");
    assertEquals(Arrays.asList(), ConfigurationUtil.getAuthorisationConfigurationFilesToLoad(props));
  }

  @Test
  void auditAndEnvironmentFilesFollowTheProperties()
  {
    Properties props = new Properties();
    // With no properties, audit gets the multiple and Log4j manager files and the environment gets
    // the default database and app server files.
    assertEquals(Arrays.asList("optional/MultipleAuditManagerConfig.xml", "optional/Log4jAuditManagerConfig.xml"),
        ConfigurationUtil.getAuditConfigurationFilesToLoad(props));
    assertEquals(Arrays.asList("spring/environment/db/default.xml", "spring/environment/appserver/default.xml"),
        ConfigurationUtil.getEnvironmentConfigurationFilesToLoad(props));

    props.setProperty(ConfigurationUtil.SERVICE_AUDIT_TYPE_PROPERTY_NAME, "Log4jServiceAudit,DirectoryServiceAudit");
    props.setProperty(ConfigurationUtil.DATABASE_AUDIT_TYPE_PROPERTY_NAME, "log4j");
    props.setProperty(ConfigurationUtil.DATABASE_TYPE_PROPERTY_NAME, "h2");
    props.setProperty(ConfigurationUtil.APPSERVER_TYPE_PROPERTY_NAME, "tomcat");
    // Both comma-separated service audit types and the database audit type add files, while the
    // database and app server types pick their environment files by name, such as h2 and tomcat.
    assertEquals(Arrays.asList("optional/MultipleAuditManagerConfig.xml", "optional/FilteredLog4jAuditManagerConfig.xml",
        "optional/SpringJmsClientConfiguration.xml", "optional/DirectoryDatabaseAuditConfiguration.xml",
        "optional/FilteredJmsAuditManagerConfig.xml", "optional/AuditTrailDaoLog4jImplConfiguration.xml"),
        ConfigurationUtil.getAuditConfigurationFilesToLoad(props));
    assertEquals(Arrays.asList("spring/environment/db/h2.xml", "spring/environment/appserver/tomcat.xml"),
        ConfigurationUtil.getEnvironmentConfigurationFilesToLoad(props));
  }
}
