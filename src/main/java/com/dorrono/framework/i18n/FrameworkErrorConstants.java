package com.dorrono.framework.i18n;

/**
 * FrameworkErrorConstants class. The major class for the Framework Constants
 * used to hold all Internationalisations Messages and Codifications.
 */

public class FrameworkErrorConstants {
	// declare framework related IDs

	// Language Container Errors
	public static final int ILLEGAL_ARGUMENT_EXCEPTION = 9000;
	/**
	 * Framework codes 9000 to 9037 run consecutively. Each code becomes the last segment of a
	 * property key, for example "com.dorrono.framework.EN.Error.9001". Two constants sharing a
	 * value would therefore always read the same text.
	 */
	public static final int PARAMETER_NUMBER_NOT_VALID_FOR_MESSAGE = 9001;
	public static final int EXCEPTION_RESOURCE_NOT_VALID = 9002;
	public static final int FILE_BUNDLE_NOT_LOADED = 9003;
	public static final int COULD_NOT_SAVE_RESOURCES = 9004;
	public static final int COULD_NOT_LOAD_RESOURCES = 9005;

	// Authorisation and verification Errors
	public static final int NOT_AUTHORISED = 9006;
	public static final int CLASS_NOT_FOUND = 9007;
	public static final int RESOURCE_NOT_FOUND = 9008;

	public static final int MISSING_USER_INFO = 9009;
	public static final int MISSING_SERVICE_DEPENDENCY = 9010;
	public static final int PROTECH_MAPPING_ERROR = 9011;
	public static final int MULTIPLE_RESOURCES_FOUND = 9012;

	// DB access Error
	public static final int DB_ACCESS_EXCEPTION = 9013;
	public static final int WRAPPED_SQL_EXCEPTION = 9014;

	// Spring Manager Errors
	public static final int MANAGER_INITIALISATION_EXCEPTION = 9015;
	public static final int WRONG_SPECIAL_PARAMETER = 9016;
	public static final int GENERIC_EXCEPTION = 9017;
	public static final int UNABLE_TO_LOAD_SPRING_CONTEXT = 9018;
	public static final int CONTEXT_LOADER_NOT_INIITIALISED = 9019;
	public static final int MANAGER_RETRIEVAL_ERROR = 9020;
	public static final int RESOURCE_RETRIEVAL_ERROR = 9021;
	public static final int SERVICE_RETRIEVAL_EXCEPTION = 9022;
	public static final int AAS_SERVICE_EXCEPTION = 9023;

	// Service and authorisation 
	public static final int INVALID_EXEMPTED_SERVICES_FILE = 9024;

	// JMS errors and warnings
	public static final int JMS_SENDING_ERROR = 9025;
	public static final int INVALID_VERSION_FILE = 9026;
	public static final int JMS_CONFIGURATION = 9027;
	public static final int JMS_MINOR = 9028;
	/* User information mapping error */
	public static final int USER_INFO_MAPPING_ERROR = 9029;

	/**
	 * This sequence continues the 9000 block. The next free value here is 9038, because 9998 and
	 * 9999 are set apart for the service codes.
	 */
	public static final int INVALID_NUMBER_OF_STEPS = 9030;
	public static final int USER_NOT_ALLOWED_TO_CONFIRM = 9031;
	public static final int TIMEZONE_ID_NOT_FOUND = 9032;
	public static final int TIMEZONE_IS_MANDATORY = 9033;
	public static final int WRONG_DATE_FORMAT = 9034;
	public static final int WRONG_DATE_FORMAT_MORE = 9035;
	public static final int WRONG_TIME_FORMAT = 9036;
	public static final int WRONG_TIME_FORMAT_MORE = 9037;

	// Service Exceptions
	public static final int AUTHORISATION_EXPIRED = 9998;
	/**
	 * The service codes sit at the top of the four-digit range, away from the consecutive 9000
	 * block.
	 */
	public static final int INVALID_TOKEN = 9999;

	// metadata inspection errors
	private static final int BASE_ANNO = 50000;

	/**
	 * These literals equal BASE_ANNO + 0 to BASE_ANNO + 4. For that reason, the constraint codes
	 * below start at offset 5.
	 */
	public static final int FIELD_TYPE_NOT_VALID = 50000;
	public static final int METHOD_GET_TYPE_NOT_VALID = 50001;
	public static final int METHOD_SET_TYPE_NOT_VALID = 50002;
	public static final int METHOD_FIND = 50003;
	public static final int METHOD_INVOKE = 50004;

	// metadata inspection constraints errors
	public static final int FIELD_IS_NULL = BASE_ANNO + 5;
	public static final int FIELD_IS_EMPTY = BASE_ANNO + 6;
	public static final int FIELD_IS_TOO_SHORT = BASE_ANNO + 7;
	public static final int FIELD_IS_TOO_LONG = BASE_ANNO + 8;
	public static final int FIELD_IS_NOT_LOWERCASE = BASE_ANNO + 9;
	public static final int FIELD_IS_NOT_UPPERCASE = BASE_ANNO + 10;
	public static final int FIELD_IS_NOT_FIRSTUPPER = BASE_ANNO + 11;
	public static final int FIELD_CONTAIN_WHITESPACE = BASE_ANNO + 12;
	public static final int FIELD_IS_LESS_THAN = BASE_ANNO + 13;
	public static final int FIELD_IS_GREATHER_THAN = BASE_ANNO + 14;
	public static final int FIELD_CONTAIN_INVALID_VALUE = BASE_ANNO + 15;
	public static final int FIELD_CONTAIN_INVALID_CHAR = BASE_ANNO + 16;
	/**
	 * The next free value in this block is BASE_ANNO + 18, which is 50018. It stays well below the
	 * database codes that start at 60001.
	 */
	public static final int FIELD_CONTAIN_INVALID_TIME = BASE_ANNO + 17;

	// validation configuration errors
	private static final int VALIDATION_CONFIG_BASE = 4999000;

	/**
	 * These codes are 4999000 to 4999005. The base lies 1000 below VALIDATION_CONSTRAINT_BASE, so
	 * up to 1000 configuration codes fit before they would collide.
	 */
	public static final int DATA_WAS_NULL = (VALIDATION_CONFIG_BASE + 0);
	public static final int REFLECTION_ERROR = (VALIDATION_CONFIG_BASE + 1);
	public static final int NO_FIELDS_DEFINED = (VALIDATION_CONFIG_BASE + 2);
	public static final int WRONG_DIMENSION = (VALIDATION_CONFIG_BASE + 3);
	public static final int WRONG_TYPE_FOR_CONSTRAINT = (VALIDATION_CONFIG_BASE + 4);
	public static final int NO_ATTACHED_FIELD = (VALIDATION_CONFIG_BASE + 5);

	// validation constraint errors
	private static final int VALIDATION_CONSTRAINT_BASE = 5000000;

	/**
	 * Offsets run from 0 to 27 without gaps: AND_FIELDS is 5000000 and EXACTLY_ONE_OF_THE_FIELDS
	 * is 5000027.
	 */
	public static final int AND_FIELDS = (VALIDATION_CONSTRAINT_BASE + 0);
	public static final int DOES_NOT_MATCH_REGEX = (VALIDATION_CONSTRAINT_BASE + 1);
	public static final int GREATER_THAN = (VALIDATION_CONSTRAINT_BASE + 2);
	public static final int GREATER_THAN_OR_EQUAL = (VALIDATION_CONSTRAINT_BASE + 3);
	public static final int HEXADECIMAL = (VALIDATION_CONSTRAINT_BASE + 4);
	public static final int LESS_THAN = (VALIDATION_CONSTRAINT_BASE + 5);
	public static final int LESS_THAN_OR_EQUAL = (VALIDATION_CONSTRAINT_BASE + 6);
	public static final int MANDATORY = (VALIDATION_CONSTRAINT_BASE + 7);
	public static final int MATCHES_REGEX = (VALIDATION_CONSTRAINT_BASE + 8);
	public static final int MAX_LENGTH = (VALIDATION_CONSTRAINT_BASE + 9);
	public static final int MIN_LENGTH = (VALIDATION_CONSTRAINT_BASE + 10);
	public static final int NAND_FIELDS = (VALIDATION_CONSTRAINT_BASE + 11);
	public static final int NEGATIVE = (VALIDATION_CONSTRAINT_BASE + 12);
	public static final int NO_NULL_VALUES = (VALIDATION_CONSTRAINT_BASE + 13);
	public static final int NO_WHITESPACE = (VALIDATION_CONSTRAINT_BASE + 14);
	public static final int NOT_EMPTY = (VALIDATION_CONSTRAINT_BASE + 15);
	public static final int NOT_NEGATIVE = (VALIDATION_CONSTRAINT_BASE + 16);
	public static final int NOT_POSITIVE = (VALIDATION_CONSTRAINT_BASE + 17);
	public static final int NOT_ZERO = (VALIDATION_CONSTRAINT_BASE + 18);
	public static final int NOXOR_FIELDS = (VALIDATION_CONSTRAINT_BASE + 19);
	public static final int ONE_OF_THE_FIELDS = (VALIDATION_CONSTRAINT_BASE + 20);
	public static final int ONLY_ONE_OF_THE_FIELDS = (VALIDATION_CONSTRAINT_BASE + 21);
	public static final int OR_FIELDS = (VALIDATION_CONSTRAINT_BASE + 22);
	public static final int POSITIVE = (VALIDATION_CONSTRAINT_BASE + 23);
	public static final int XOR_FIELDS = (VALIDATION_CONSTRAINT_BASE + 24);
	public static final int COMPLEX_DATA_TYPE = (VALIDATION_CONSTRAINT_BASE + 25);
	public static final int AGGREGATED_CONSTRAINT = (VALIDATION_CONSTRAINT_BASE + 26);
	/**
	 * A new constraint code takes offset 28, which is 5000028.
	 */
	public static final int EXACTLY_ONE_OF_THE_FIELDS = (VALIDATION_CONSTRAINT_BASE + 27);

	// Database exception Codes
	/**
	 * Code value for update related exceptions
	 */
	public static final int UPDATE_EXCEPTION = 60001;

	/**
	 * Code value for create related exceptions
	 */
	public static final int CREATE_EXCEPTION = 60002;

	/**
	 * Code value for delete related exceptions
	 */
	public static final int DELETE_EXCEPTION = 60003;

	/**
	 * Code value for read related exceptions
	 */
	public static final int READ_EXCEPTION = 60004;

	/**
	 * Code value for primary key constraint violation
	 */
	public static final int CONSTRAINT_PK_VIOLATION = 60005;

	/**
	 * Code value for foreign key constraint violation reported on create
	 */
	public static final int CONSTRAINT_FK_VIOLATION_CREATE = 60006;

	/**
	 * Code value for foreign key constraint violation reported on update
	 */
	public static final int CONSTRAINT_FK_VIOLATION_UPDATE = 60007;

	/**
	 * Code value for foreign key constraint violation reported on delete
	 */
	public static final int CONSTRAINT_FK_VIOLATION_DELETE = 60008;

	/**
	 * Code value for update performed without matching record
	 */
	public static final int NOMATCHING_RECORDS_UPDATE = 60009;

	/**
	 * Code value for delete performed without matching record
	 */
	public static final int NOMATCHING_RECORDS_DELETE = 60010;

	/**
	 * Code value for non-null column receiving null value reported on create
	 */
	public static final int NULL_VALUE_CREATE = 60011;

	/**
	 * Code value for non-null column receiving null value reported on update
	 */
	public static final int NULL_VALUE_UPDATE = 60012;

	/**
	 * Code value for string column receiving string of bigger length reported on
	 * create
	 */
	public static final int STRING_VALUE_LONG_CREATE = 60013;

	/**
	 * Code value for string column receiving string of bigger length reported on
	 * update
	 */
	public static final int STRING_VALUE_LONG_UPDATE = 60014;

	/**
	 * DB connection error
	 */
	public static final int DATABASE_CONNECTION_LOST = 60015;

}
