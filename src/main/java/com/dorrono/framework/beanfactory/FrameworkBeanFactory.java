package com.dorrono.framework.beanfactory;

import com.dorrono.framework.authorisation.AbstractAuthorisationManager;
import com.dorrono.framework.core.EmbeddedFrameworkApplication;
import com.dorrono.framework.exception.UnableToRetrieveResourceException;
import com.dorrono.framework.i18n.MessageResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.util.Assert;

/**
 * Provides access to Framework beans and resources.
 */
public class FrameworkBeanFactory {
	/**
	 * The resource loader used by this class.
	 */
	private static final ResourceLoader resourceLoader = new DefaultResourceLoader();

	/**
	 * A logger for this class.
	 */
	private static final Log LOG = LogFactory.getLog(FrameworkBeanFactory.class);

	/**
	 * The application context against which the bean factory is initialized.
	 */
	private static ApplicationContext applicationContext = null;

	/**
	 * A flag indicating whether the factory has been initialized.
	 */
	private static boolean initialised = false;

	/**
	 * A flag indicating that the factory is in the process of being initialized.
	 */
	private static boolean initialising = false;

	/**
	 * Empty list of embedded applications
	 */
	private static final ArrayList<EmbeddedFrameworkApplication> EMPTY_LIST = new ArrayList<EmbeddedFrameworkApplication>(
			0);

	/** name of default Spring config files list based on classpath */
	public static final String DEFAULT_CONFIG_FILE = "SpringConfigFileList.txt";

	/**
	 * Initialises the factory by wiring the default configured bean context. The
	 * Spring config files to load are listed in the default file
	 * <code>SpringConfigFileList.txt</code>.
	 * 
	 * @throws BeanFactoryInitialisationException
	 *             If the factory cannot be initialized.
	 */
	public static void initialise() throws BeanFactoryInitialisationException {
		initialise(DEFAULT_CONFIG_FILE);
	}

	/**
	 * Initialises the factory by wiring the configured bean context.
	 * 
	 * @param configFile
	 *            The external config file name which should be used to load a list
	 *            of Spring config file names.
	 * @throws BeanFactoryInitialisationException
	 *             If the factory cannot be initialized.
	 */
	public static void initialise(final String configFile) throws BeanFactoryInitialisationException {
		initialise(configFile, EMPTY_LIST, null, null);
	}

	/**
	 * Initialises the factory by wiring the configured bean context with additional
	 * environnemental Spring config files. This initialise method must be called by
	 * the application in order to the embedded framework (if necessary) to be
	 * correctly initialised. It must be called only once by the app and should be
	 * called before any attempts of execution.
	 * 
	 * @param configFileList          Original spring config files list.
	 * @param extraConfigFiles        additional spring config files to load after
	 *                                the app's config files
	 * @param environmentConfigFiles  environment specific config files, loaded
	 *                                before the app's config files list
	 * 
	 * @throws BeanFactoryInitialisationException If the factory cannot be
	 *                                            initialized.
	 */
	public static void initialise(final String configFileList, final String[] extraConfigFiles,
			final String[] environmentConfigFiles) throws BeanFactoryInitialisationException {
		initialise(configFileList, EMPTY_LIST, extraConfigFiles, environmentConfigFiles);
	}

	/**
	 * Initialises the factory by wiring the configured bean context with additional
	 * environnemental Spring config files. This initialise method must be called by
	 * the application in order to the embedded framework (if necessary) to be
	 * correctly initialised. It must be called only once by the app and should be
	 * called before any attempts of execution.
	 * 
	 * @param configFileList          Original spring config files list.
	 * @param embeddedApps            embedded applications whose config files,
	 *                                messages and exempted services are added
	 * @param extraConfigFiles        additional spring config files to load before
	 *                                the embedded ones
	 * @param environmentConfigFiles  environment specific config files, loaded
	 *                                before the app's config files list
	 * 
	 * @throws BeanFactoryInitialisationException If the factory cannot be
	 *                                            initialized.
	 */
	public static void initialise(final String configFileList, final List<EmbeddedFrameworkApplication> embeddedApps,
			final String[] extraConfigFiles, final String[] environmentConfigFiles)
			throws BeanFactoryInitialisationException {
		final String[] configFileArray = readListOfConfigFiles(configFileList);
		initialise(configFileArray, embeddedApps, extraConfigFiles, environmentConfigFiles);
	}

	/**
	 * Initialises the factory by wiring the configured bean context with additional
	 * Spring config files. This initialise method must be called by the application
	 * in order to the embedded framework (if necessary) to be correctly
	 * initialised. It must be called only once by the app and should be called
	 * before any attempts of execution.
	 * 
	 * @param listOfConfigFiles       Original list of spring config files
	 * @param embeddedApps            embedded applications whose config files,
	 *                                messages and exempted services are added
	 * @param extraConfigFiles        additional spring config files to load (i.e.
	 *                                DAO, server and client)
	 * @param environmentConfigFiles  environment specific config files, loaded
	 *                                before the app's config files list
	 * 
	 * @throws BeanFactoryInitialisationException If the factory cannot be
	 *                                            initialized.
	 */
	public static void initialise(final String[] listOfConfigFiles, final List<EmbeddedFrameworkApplication> embeddedApps,
			final String[] extraConfigFiles, final String[] environmentConfigFiles)
			throws BeanFactoryInitialisationException {

		List<EmbeddedFrameworkApplication> embeddedListOfApps = embeddedApps;
		if (embeddedListOfApps == null) {
			embeddedListOfApps = EMPTY_LIST;
		}

		// Just used to construct correct array of files for spring
		final List<String> configList = new ArrayList<String>();
		if (environmentConfigFiles != null) {
			for (final String confFile : environmentConfigFiles) {
				configList.add(confFile);
			}
		}
		if (listOfConfigFiles != null) {
			for (final String confFile : listOfConfigFiles) {
				configList.add(confFile);
			}
		}
		if (extraConfigFiles != null) {
			for (final String confFile : extraConfigFiles) {
				configList.add(confFile);
			}
		}

		for (final EmbeddedFrameworkApplication embeddedFrameworkApplication : embeddedListOfApps) {
			final List<String> embeddedFileList = embeddedFrameworkApplication.getListOfConfigFileToLoad();
			if (embeddedFileList != null) {
				configList.addAll(embeddedFileList);
			}
		}

		final String[] finalList = configList.toArray(new String[configList.size()]);

		if (LOG.isDebugEnabled()) {
			LOG.debug("The framework will load the following files:");
			for (final String filename : finalList) {
				LOG.debug(filename);
			}
		}

		loadSpringContexts(finalList);

		for (final EmbeddedFrameworkApplication embeddedFrameworkApplication : embeddedListOfApps) {
			final MessageResourceManager msgRsrcMngr = (MessageResourceManager) getBean("Application:MessageResourceManager");
			msgRsrcMngr.addMessages(embeddedFrameworkApplication.getI18Messages());
		}

		for (final EmbeddedFrameworkApplication embeddedFrameworkApplication : embeddedListOfApps) {

			try {
				AbstractAuthorisationManager authorisationManager = (AbstractAuthorisationManager)FrameworkManagerFactory.getAuthorisationManager();
				if (authorisationManager != null) {
					authorisationManager.addFileOfExemptedServices(embeddedFrameworkApplication.getExemptedServiceFilename());
				}
			} catch (IOException e) {
				LOG.error("Error while adding exempted services file " + embeddedFrameworkApplication.getExemptedServiceFilename(), e);
			} catch (ClassCastException cce) {
				LOG.debug("The authorisation manager was not of the correct type");
			}

		}

	}

	/**
	 * Initialises the factory by wiring the configured bean context with additional
	 * Spring config files. This initialise method must be called by the application
	 * in order to the embedded framework (if necessary) to be correctly
	 * initialised. It must be called only once by the app and should be called
	 * before any attempts of execution.
	 * 
	 * @param configFileList         file listing the original spring config files
	 * @param extraConfigFileArray   additional spring config files to load (i.e.
	 *                               DAO, server and client)
	 * 
	 * @throws BeanFactoryInitialisationException If the factory cannot be
	 *                                            initialized.
	 */
	public static void initialise(final String configFileList, final String[] extraConfigFileArray)
			throws BeanFactoryInitialisationException {
		if (extraConfigFileArray == null) {
			initialise(configFileList);
			return;
		}

		final String[] configFileArray = readListOfConfigFiles(configFileList);

		final int configFileArrayLength = configFileArray.length;
		final String[] finalList = new String[configFileArrayLength + extraConfigFileArray.length];
		for (int i = 0; i < configFileArrayLength; i++) {
			finalList[i] = configFileArray[i];
		}
		for (int i = 0; i < extraConfigFileArray.length; i++) {
			finalList[i + configFileArrayLength] = extraConfigFileArray[i];
		}

		loadSpringContexts(finalList);
	}

	/**
	 * Initialises the factory by wiring the configured bean context.
	 * 
	 * @param configFileArray
	 *            Array of external config files.
	 * @throws BeanFactoryInitialisationException
	 *             If the factory cannot be initialized.
	 */
	public static void initialise(final String[] configFileArray) throws BeanFactoryInitialisationException {
		loadSpringContexts(configFileArray);
	}

	/**
	 * Prepares the bean factory for discard, by making sure any resources held by
	 * the factory are released.
	 */
	public static void destroy() {
		if (applicationContext != null) {
			((AbstractApplicationContext) applicationContext).close();
		}

		initialised = false;
	}

	/**
	 * Retrieves a bean from the factory using a specified bean name. This method
	 * allows retrieval of any registered bean; however, it should NOT be made
	 * public. It is defined with protected accessibility.
	 * 
	 * @param beanName
	 *            the name of the Bean to retrieve from the factory.
	 * @return the bean stored in the factory under the specified name.
	 * @exception BeanFactoryInitialisationFrameworkException
	 *                Thrown if the factory has not been initialised.
	 * @exception com.dorrono.framework.exception.UnableToRetrieveResourceException
	 *                Thrown if no bean has the specified name.
	 */
	protected static Object getBean(final String beanName) {
		if (!initialised) {
			throw new BeanFactoryInitialisationFrameworkException("The factory has not been initialised.");
		} else {
			return getBean(beanName, null);
		}
	}

	/**
	 * Retrieves a bean from the factory using a specified bean name. This method
	 * allows retrieval of any registered bean; however, it should NOT be made
	 * public. It is defined with protected accessibility.
	 * 
	 * @param beanName
	 *            the name of the Bean to retrieve from the factory.
	 * @param requiredType
	 *            the type that the bean must match; can be an interface or
	 *            superclass.
	 * @return the bean stored in the factory under the specified name.
	 * @exception com.dorrono.framework.exception.UnableToRetrieveResourceException
	 *                Thrown if no bean has the specified name.
	 */
	protected static Object getBean(final String beanName, final Class<?> requiredType) {
		try {
			final Object bean = applicationContext.getBean(beanName);

			if (requiredType != null) {
				Assert.isAssignable(requiredType, bean.getClass());
			}

			return bean;
		} catch (final NoSuchBeanDefinitionException nsbde) {
			throw new UnableToRetrieveResourceException("The resource " + beanName + " could not be found");
		}
	}

	/**
	 * Retrieves a freely accessible resource from the bean factory using a
	 * specified resource name.
	 * 
	 * @param beanName
	 *            the name by which the resource is known.
	 * @return the resource corresponding to the specified name.
	 * @throws com.dorrono.framework.exception.UnableToRetrieveResourceException
	 *             Thrown if the requested resource cannot be obtained from the
	 *             factory.
	 */
	public static Object getResource(final String beanName) throws UnableToRetrieveResourceException {
		if (FrameworkBeanFactory.initialising) {
			throw new UnableToRetrieveResourceException("The framework is still being initialised.");
		} else if (!FrameworkBeanFactory.freelyAccessible(beanName)) {
			throw new UnableToRetrieveResourceException(new StringBuilder().append("The resource ").append(beanName)
					.append(" is not freely accessible and can not be accessed through the ")
					.append("FrameworkBeanFactory.getResource( ) method.").toString());
		} else {
			Object resource = null;
			try {
				resource = getBean(beanName);
			} catch (final Exception ex) {
				throw new UnableToRetrieveResourceException("Unable to retrieve " + beanName, ex);
			}
			return resource;
		}
	}

	/**
	 * Checks the freely accessible flag of a resource. The freely accessible flag
	 * of a resource specifies whether this resource may be accessed by developers
	 * through the {@link #getResource(String)} method. Any non-null resource whose
	 * name does not start with 'framework' (case insensitive) is considered to be
	 * freely accessible.
	 * 
	 * @param beanName
	 *            the name by which the resource is known to the Bean Factory.
	 * @return Boolean True if freely accessible. False otherwise.
	 */
	public static boolean freelyAccessible(final String beanName) {
		return ((beanName != null)
				&& ((beanName.length() < 9) || (!beanName.substring(0, 9).equalsIgnoreCase("framework"))));
	}

	/**
	 * Actually performs the mapping of bean names to object declarations from a
	 * specified set of Spring XML context files. Any previous context is
	 * destroyed first.
	 * 
	 * @param configFiles
	 *            an array of strings representing the various XML Spring context
	 *            files that should be loaded.
	 * @exception BeanFactoryInitialisationException
	 *                Thrown if the factory is already being initialised or cannot
	 *                load the various Spring context files. The factory, in such
	 *                an event, will consider itself 'uninitialised'.
	 */
	private static void loadSpringContexts(final String[] configFiles) throws BeanFactoryInitialisationException {
		if (initialising) {
			throw new BeanFactoryInitialisationException("Framework is already being initialised.");
		}
		initialising = true;

		try {
			destroy();
			applicationContext = new ClassPathXmlApplicationContext(configFiles);
		} catch (final Exception e) {
			initialising = false;
			throw new BeanFactoryInitialisationException("Fatal error; unable to create Spring application context.", e);
		}

		initialising = false;
		initialised = true;
	}

	/**
	 * This method will open and read the file into a string array
	 * 
	 * @param configFileName
	 *            - configuration file that lists the spring configuration files to
	 *            be loaded
	 * @return String[] - containing spring configuration files
	 */
	private static String[] readListOfConfigFiles(final String configFileName) throws BeanFactoryInitialisationException {
		InputStream inputStream = null;

		try {
			final Resource resource = resourceLoader.getResource(configFileName);

			if (!resource.exists()) {
				throw new BeanFactoryInitialisationException("Config file name not found:" + resource.getDescription());
			}

			inputStream = resource.getInputStream();
			return FrameworkBeanFactory.readListOfConfigFiles(new InputStreamReader(inputStream));

		} catch (final IOException ioe) {
			throw new BeanFactoryInitialisationException(
					"IO Error reading list of framework Spring config files from file " + configFileName, ioe);
		} catch (final BeanFactoryInitialisationException e) {
			throw e;
		} catch (final Exception e) {
			throw new BeanFactoryInitialisationException(e.getMessage(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (final IOException e) {
				}
			}
		}
	}

	protected static String[] readListOfConfigFiles(final Reader inputReader) throws IOException {

		final ArrayList<String> configFileList = new ArrayList<String>();

		final StreamTokenizer tokenizer = new StreamTokenizer(inputReader);
		tokenizer.commentChar('#');
		tokenizer.wordChars('/', '/');
		tokenizer.wordChars('\\', '\\');
		tokenizer.wordChars(':', ':');
		tokenizer.wordChars('_', '_');

		int tokenType = -1;
		while ((tokenType = tokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
			if (tokenType == StreamTokenizer.TT_WORD) {
				String springConfigFilename = tokenizer.sval;
				springConfigFilename = springConfigFilename.trim();
				if (springConfigFilename.length() > 0) {
					configFileList.add(springConfigFilename);
				}
			}
		}

		final String[] configFileArray = new String[configFileList.size()];
		for (int i = 0; i < configFileArray.length; i++) {
			configFileArray[i] = configFileList.get(i);
		}

		return configFileArray;
	}

	/**
	 * @return the initialised
	 */
	public static boolean isInitialised() {
		return initialised;
	}

	/**
	 * @param beanName
	 *            the name of the bean to look for
	 * @return Returns bean is present or not
	 */
	public static boolean containsBean(String beanName) {
		return applicationContext.containsBean(beanName);
	}
}
