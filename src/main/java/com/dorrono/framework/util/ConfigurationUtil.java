package com.dorrono.framework.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConfigurationUtil
{

  // Property defining the type of service logging to use.
  public static final String JMS_LOGGING_TYPE_PROPERTY_NAME = "framework.logging.type";

  // Configuration file for the Spring JMS client.
  private static final String SPRING_JMS_CONFIG_FILENAME = "optional/SpringJmsClientConfiguration.xml";

  // Property defining the type of service audit to use.
  public static final String SERVICE_AUDIT_TYPE_PROPERTY_NAME = "framework.audit";

  // Property defining the type of database audit to use.
  public static final String DATABASE_AUDIT_TYPE_PROPERTY_NAME = "framework.dbaudit";

  // Configuration file for log4j audit.
  private static final String LOG4J_AUDIT_CONFIG_FILENAME = "optional/Log4jAuditManagerConfig.xml";

  // Configuration file for filtered log4j audit.
  private static final String FILTERED_LOG4J_AUDIT_CONFIG_FILENAME = "optional/FilteredLog4jAuditManagerConfig.xml";

  // Configuration file for directory database audit.
  private static final String DIRECTORY_DATABASE_AUDIT_CONFIG_FILENAME = "optional/DirectoryDatabaseAuditConfiguration.xml";

  // Configuration file for log4j database audit.
  private static final String LOG4J_DATABASE_AUDIT_CONFIG_FILENAME = "optional/AuditTrailDaoLog4jImplConfiguration.xml";

  // Configuration file for the multiple audit manager.
  private static final String MULTIPLE_AUDIT_CONFIG_FILENAME = "optional/MultipleAuditManagerConfig.xml";

  // Configuration file for JMS filtered audit.
  private static final String FILTERED_JMS_AUDIT_CONFIG_FILENAME = "optional/FilteredJmsAuditManagerConfig.xml";

  // Property defining the type of authorisation to use
  public static final String AUHTORISATION_TYPE_PROPERTY_NAME = "framework.authorisation.type";

  // Configuration file for Aas authorisation using a token.
  private static final String TOKEN_AUTHORISATION_CONFIG_FILENAME = "AasTokenAuthorisationConfiguration.xml";

  // Configuration file for Aas authorisation using roles.
  private static final String ROLE_AUTHORISATION_CONFIG_FILENAME = "AasRoleAuthorisationConfiguration.xml";

  // Configuration file for using the new format to call the ws.
  private static final String NEW_WS_CLIENT_CONFIG_FILENAME = "optional/NewWsAasAuthorisationConfiguration.xml";

  // Property defining the type of database platform to use
  public static final String DATABASE_TYPE_PROPERTY_NAME = "framework.platform.db";

  // Property defining the type of application server platform to use
  public static final String APPSERVER_TYPE_PROPERTY_NAME = "framework.platform.appServer";

  // Default environment application server configuration file
  private static final String APPSERVER_DEFAULT_CONFIG_FILENAME = "spring/environment/appserver/default.xml";

  private static final String APPSERVER_CONFIG_FOLDER = "spring/environment/appserver/";

  // Default environment database configuration file
  private static final String DATABASE_DEFAULT_CONFIG_FILENAME = "spring/environment/db/default.xml";

  private static final String DATABASE_CONFIG_FOLDER = "spring/environment/db/";

  // Four eyes property.
  public static final String FOUR_EYES_PROPERTY_NAME = "framework.four_eyes";

  /**
   * Get a reference to the logger.
   */
  private static final Log log = LogFactory.getLog(ConfigurationUtil.class);

  /**
   * Load the appropriate filtered audit configuration classes.
   * It is now possible to have multiple audit (JMS or log4j)
   * that are configured.
   *
   * @param props
   *          the configuration properties.
   * @return
   *         the names of the configuration files for the audit manager.
   */
  public static List<String> getAuditConfigurationFilesToLoad(Properties props)
  {
    List<String> extraFilesToLoad = new ArrayList<String>();

    // Always add the multiple audit manager configuration.
    extraFilesToLoad.add(MULTIPLE_AUDIT_CONFIG_FILENAME);

    List<String> auditTypeList = getListOfAuditType(props);

    if (auditTypeList != null && auditTypeList.size() > 0)
    {
      // Check if the log4j implementation needs to be used.
      if (auditTypeList.contains("Log4jServiceAudit"))
      {
        log.info("* Filtered service audit will be logged using log4j");
        extraFilesToLoad.add(
            FILTERED_LOG4J_AUDIT_CONFIG_FILENAME);
      }
      else
      {
        log.info("* Service audit will be logged using log4j");
        extraFilesToLoad.add(LOG4J_AUDIT_CONFIG_FILENAME);
      }
      if (auditTypeList.contains("DirectoryServiceAudit"))
      {
        log.info("* Filtered service audit will be store in Directory database");
        // The Spring Jms configuration file needs to be loaded.
        extraFilesToLoad.add(SPRING_JMS_CONFIG_FILENAME);
        extraFilesToLoad.add(DIRECTORY_DATABASE_AUDIT_CONFIG_FILENAME);
        extraFilesToLoad.add(FILTERED_JMS_AUDIT_CONFIG_FILENAME);

      }
    }
    else
    {
      // If no logging was specified use log4j.
      log.info("* Service audit will be logged using log4j");
      extraFilesToLoad.add(LOG4J_AUDIT_CONFIG_FILENAME);
    }
    // Check which database audit needs to be used.
    String dbAuditType = props.getProperty(ConfigurationUtil.DATABASE_AUDIT_TYPE_PROPERTY_NAME);
    if ("directory".equals(dbAuditType))
    {
      log.info("* Directory database audit will be performed");
      // Add the location of the configuration files.
      extraFilesToLoad.add(DIRECTORY_DATABASE_AUDIT_CONFIG_FILENAME);
    }
    else if ("log4j".equals(dbAuditType))
    // Check if the log4j implementation needs to be used.
    {
      log.info("* Log4j database audit will be performed");
      // Add the location of the configuration files.
      extraFilesToLoad.add(LOG4J_DATABASE_AUDIT_CONFIG_FILENAME);
    }

    return extraFilesToLoad;
  }

  /**
   * Load the appropriate authorisation configuration classes.
   *
   * @param props
   *          the configuration properties.
   * @return
   *         the name of the configuration files for the authorisation classes.
   */
  public static List<String> getAuthorisationConfigurationFilesToLoad(Properties props)
  {
    List<String> extraFilesToLoad = new ArrayList<String>();

    // Check what authorisation is expected.
    String authorisationType = props.getProperty(ConfigurationUtil.AUHTORISATION_TYPE_PROPERTY_NAME);

    if ("none".equals(authorisationType))
    {
      log.info("* Using no Aas authorisation");
    }
    else if ("role".equals(authorisationType))
    {
      log.info("* Using Aas role authorisation");
      // Add the location of the configuration files.
      extraFilesToLoad.add(ROLE_AUTHORISATION_CONFIG_FILENAME);
      extraFilesToLoad.add(NEW_WS_CLIENT_CONFIG_FILENAME);

    }
    else
    {
      log.info("* Using Aas token authorisation");
      extraFilesToLoad.add(TOKEN_AUTHORISATION_CONFIG_FILENAME);
      extraFilesToLoad.add(NEW_WS_CLIENT_CONFIG_FILENAME);
    }

    return extraFilesToLoad;
  }

  /**
   * Load the appropriate environment configuration classes.
   *
   * @param props
   *          the configuration properties.
   * @return
   *         the name of the configuration files for the environment classes.
   */
  public static List<String> getEnvironmentConfigurationFilesToLoad(Properties props)
  {
    String environmentDatabaseType = props.getProperty(ConfigurationUtil.DATABASE_TYPE_PROPERTY_NAME);
    String environmentAppServerType = props.getProperty(ConfigurationUtil.APPSERVER_TYPE_PROPERTY_NAME);

    List<String> extraFilesToLoad = new ArrayList<String>();
    if (environmentDatabaseType == null || "".equals(environmentDatabaseType))
    {
      extraFilesToLoad.add(DATABASE_DEFAULT_CONFIG_FILENAME);
    }
    else
    {
      StringBuffer configFileNameBuffer = new StringBuffer(DATABASE_CONFIG_FOLDER);
      configFileNameBuffer.append(environmentDatabaseType).append(".xml");
      extraFilesToLoad.add(configFileNameBuffer.toString());
    }

    if (environmentAppServerType == null || "".equals(environmentAppServerType))
    {
      extraFilesToLoad.add(APPSERVER_DEFAULT_CONFIG_FILENAME);
    }
    else
    {
      StringBuffer configFileNameBuffer = new StringBuffer(APPSERVER_CONFIG_FOLDER);
      configFileNameBuffer.append(environmentAppServerType).append(".xml");
      extraFilesToLoad.add(configFileNameBuffer.toString());
    }

    return extraFilesToLoad;
  }

  /**
   *
   * @param props
   *          the current configuration properties
   * @return
   *         List of String which represents the list of audit to
   *         be configured
   *         Example: DirectoryServiceAudit,Log4jServiceAudit
   */
  public static List<String> getListOfAuditType(Properties props)
  {
    List<String> auditTypeList = new ArrayList<String>();
    String auditTypeStringList = props.getProperty(ConfigurationUtil.SERVICE_AUDIT_TYPE_PROPERTY_NAME);
    if (auditTypeStringList != null && auditTypeStringList.length() > 0)
    {
      StringTokenizer st = new StringTokenizer(auditTypeStringList, ",");
      while (st.hasMoreElements())
      {
        auditTypeList.add((String) st.nextElement());
      }
    }
    return auditTypeList;
  }

}
