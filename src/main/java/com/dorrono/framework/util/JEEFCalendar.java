package com.dorrono.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JEEFCalendar
{
	private static int day = -1;

	private static int year = -1;

	private static int month = -1;

	private static int minute = -1;

	private static int hour = -1;

	private static int second = -1;

	private static String timeZone=null;

	private static final String DAY_PROPERTY = "day";

	private static final String YEAR_PROPERTY = "year";

	private static final String MONTH_PROPERTY = "month";

	private static final String MINUTE_PROPERTY = "minute";

	private static final String HOUR_PROPERTY = "hour";

	private static final String SECOND_PROPERTY = "second";
	
	private static final String TIMEZONE_PROPERTY = "timeZone";
	
	private static Properties properties = null;

	private static final Log log = LogFactory.getLog(JEEFCalendar.class);

	private static final String TIME_FILENAME = "JEEFCalendar.properties";

	private static boolean initialised = false;
	
	private static long diffTime = 0;

	/**
	 * Manually set the day. The modification will be applied until the server
	 * is restarted.
	 * @param day
	 */
	public static synchronized void setDay(int day)
	{
		initialise();
		JEEFCalendar.day = day;
		diffTime = 0;
	}

	/**
	 * Obtain the calendar object that contains the current time for testing.
	 * This calendar will include changes applied using the set methods but will
	 * vary outside of these parameters.
	 *
	 * @return the Calendar object containing the current date and time along with
	 * parameters that have been manually set.
	 */
	public static synchronized Calendar getCalendar()
	{
		return getCalendar(null);
	}

	/**
	 * Obtain the calendar object that contains the current time for testing.
	 * This calendar will include changes applied using the set methods but will
	 * vary outside of these parameters.
	 *
	 * @param zone the {@link TimeZone} of the date to compute. The current
	 * calendar time zone will be used if this pararameter is null.
	 * @return the Calendar object containing the current date and time along with
	 * parameters that have been manually set.
	 */
	public static synchronized Calendar getCalendar(TimeZone zone)
	{
		initialise();
		Calendar cal = Calendar.getInstance();

		// If a calendar has been set using setCalender
		if (diffTime != 0)
		{
		  Date date = new Date();
		  long longTime = date.getTime();
		  date.setTime(diffTime + longTime);
		  cal.setTime(date);
		}
		else
		{
		  if (day >= 0)
		  {
		    cal.set(Calendar.DATE, day);
		  }
		  if (year >= 0)
		  {
		    cal.set(Calendar.YEAR, year);
		  }
		  if (month >= 0)
		  {
		    cal.set(Calendar.MONTH, month);
		  }
		  if (hour >= 0)
		  {
		    cal.set(Calendar.HOUR_OF_DAY, hour);
		  }
		  if (minute >= 0)
		  {
		    cal.set(Calendar.MINUTE, minute);
		  }
		  if (second >= 0)
		  {
		    cal.set(Calendar.SECOND, second);
		  }
		}
    if (zone!=null)
    {
    	cal.setTimeZone(zone);
    }
    else if (timeZone!=null)
    {
    	cal.setTimeZone(TimeZone.getTimeZone(timeZone));
    	
    }
		return cal;
	}

	/**
	 * Obtain the date that will return the equivalent of the Date method new
	 * Date(); This date can however be manually adjusted by the user using the
	 * set methods.
	 *
	 * @return the date.
	 */
	public static synchronized Date now()
	{
		return getCalendar().getTime();
	}

	/**
	 * Manually set the hour of the day. The modification will be applied until
	 * the server is restarted. The hour time is based on
	 * the 24h format.
	 * @param hour
	 *          an number between 0 and 23.
	 */
	public static synchronized void setHour(int hour)
	{
		initialise();
		JEEFCalendar.hour = hour;
		diffTime = 0;
	}

	/**
	 * Manually set the minute of the day. The modification will be applied until
	 * the server is restarted.
	 * @param minute
	 *          an number between 0 and 59.
	 */
	public static synchronized void setMinute(int minute)
	{
		initialise();
		JEEFCalendar.minute = minute;
		diffTime = 0;
	}

	/**
	 * Manually set the month. The modification will be applied until
	 * the server is restarted.
	 * @param month
	 *          a month based on the java.util.Calendar constants (ex. Jan is
	 *          zero).
	 */
	public static synchronized void setMonth(int month)
	{
		initialise();
		JEEFCalendar.month = month;
		diffTime = 0;
	}

	/**
	 * Manually set the second of the day. The modification will be applied until
	 * the server is restarted.
	 * @param second
	 *          an number between 0 and 59.
	 */
	public static synchronized void setSecond(int second)
	{
		initialise();
		JEEFCalendar.second = second;
		diffTime = 0;
	}

	/**
	 * Manually set the year. The modification will be applied until
	 * the server is restarted.
	 * @param year
	 *          an integer representing the year (ex. 1997)
	 */
	public static synchronized void setYear(int year)
	{
		initialise();
		JEEFCalendar.year = year;
		diffTime = 0;

	}

	/**
	 * Set the time zone of the calendar.
	 *
	 * @param timeZone a valid time zone ID (see {@link TimeZone#getTimeZone(String)}).
	 */
	public static synchronized void setTimeZone(String timeZone)
	{
		initialise();
		JEEFCalendar.timeZone = timeZone;

	}

	/**
	 * Initialise the calendar.
	 */
	private static void initialise()
	{

		// The calendar has already been initialised.
		if (initialised)
		{
			return ;
		}

		properties = new Properties();
		InputStream is =
		JEEFCalendar.class.getClassLoader().getResourceAsStream(TIME_FILENAME);

		if (is != null)
		{
  		try (is)
  		{
  			properties.load(is);
  			day = propertyToInt(DAY_PROPERTY);
  			month = propertyToInt(MONTH_PROPERTY);
  			year = propertyToInt(YEAR_PROPERTY);
  			second = propertyToInt(SECOND_PROPERTY);
  			minute = propertyToInt(MINUTE_PROPERTY);
  			hour = propertyToInt(HOUR_PROPERTY);
  			timeZone = propertyToString(TIMEZONE_PROPERTY);
  		}
  		catch (IOException e)
  		{
  			log.error("Could not load a the properties", e);
  		}
		}
		else
		{
		  log.info("The JEEFCalendar configuration file was not loaded");
		}
		initialised = true;
	}

	/**
	 * Get a property as an int.
	 * @param property the property name
	 * @return the property value, or -1 if missing or not a number
	 */
	private static int propertyToInt(String property)
	{
		String value = properties.getProperty(property);
		if (value==null)
		{
			return -1;
		}
		else
		{
			try
			{
				return Integer.parseInt(value);
			}
			catch (NumberFormatException nfe)
			{
				nfe.printStackTrace();
			}
			return -1;
		}

	}

	/**
	 * Get a property as a string.
	 * @param property the property name
	 * @return the property value, or null if missing
	 */
	private static String propertyToString(String property)
	{
		return properties.getProperty(property);
	}
	
	/**
	 * Shift the calendar so that it currently shows the time of the given
	 * calendar, and use its time zone.
	 * @param cal the calendar holding the time to set
	 */
	public static synchronized void setCalender(Calendar cal)
	{
		if (cal==null)
		{
			return;
		}
		
		initialise();
		Date timeToSet =cal.getTime();
		Date currentTime = Calendar.getInstance().getTime();
		diffTime = timeToSet.getTime() - currentTime.getTime();
		timeZone = cal.getTimeZone().getID();
	}


}
