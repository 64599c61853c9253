package com.dorrono.framework.core;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

/**
 * User information for the service object.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 847893137848754302L;
	
	/**
	 * User Id.
	 */

	private String id;
	
	/**
	 * User's name
	 */

	private String name;

	/**
	 * User's locale i.e. language, country etc.
	 */

	private LocaleInfo localeInfo;

	/**
	 * Network address of the user.
	 */
	private String networkAddress;

	/**
	 * Roles defined for the user.
	 */
    private String[] roles;
    
    /**
     * Trimmed upper-case roles for easy lookup.
     */
    private final HashSet<String> roleSet = new HashSet<String>();
	
	/**
	 * Audited and bound to the MDC together with the user id.
	 */
	private String bankID;

    /**
     * Identifies organization unit user is related to
     */
	
	private String orgUnitID;

    /**
     * Identifies whether the user is a superuser or not.
     */
	
	private Boolean superUser;
	
    
    /**
     * TimeZone related to user {@link java.util.TimeZone}.
     */
	private String timeZoneId;

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the locale info.
	 */
	public LocaleInfo getLocaleInfo() {
		return localeInfo;
	}

	/**
	 * @return Returns the networkAddress.
	 */
	public String getNetworkAddress() {
		return networkAddress;
	}

	/**
	 * @param networkAddress
	 *            The networkAddress to set.
	 */
	public void setNetworkAddress(String networkAddress) {
		this.networkAddress = networkAddress;
	}

	/**
	 * @param localeInfo
	 *            The localeInfo to set.
	 */
	public void setLocaleInfo(LocaleInfo localeInfo) {
		this.localeInfo = localeInfo;
	}

	/**
	 * @return value of field
	 */
	public String[] getRoles() {
		return this.roles;
	}

	/**
	 * Sets the roles and also adds the trimmed upper-case values to the roleSet.
	 */
	public void setRoles(String[] rolesArg) {
		// A null array is ignored and leaves the previous roles in place. Otherwise roleSet is
		// rebuilt, so roles from an earlier call no longer match.
		if (rolesArg != null) {
			roles = rolesArg;
			roleSet.clear();
			for (String element : rolesArg) {
	            // Roles are trimmed and upper-cased with the default locale, and blank entries are
	            // kept in roles but not in roleSet. For example, " admin " matches
	            // hasRole("Admin").
	            String role = element.trim().toUpperCase();
				if (role.length() > 0) {
					roleSet.add(role);
				}
			}
		}
	}

    public boolean hasRole(String role) {
    	
        // Null never matches; the lookup normalises the same way setRoles does.
        if (role == null) return false;
        return roleSet.contains(role.trim().toUpperCase()); 
    }

	public String getBankID() {
		return bankID;
	}

	public void setBankID(String bankID) {
		this.bankID = bankID;
	}

	public String getOrgUnitID() {
		return orgUnitID;
	}

	public void setOrgUnitID(String orgUnitID) {
		this.orgUnitID = orgUnitID;
	}

	public Boolean getSuperUser() {
		return superUser;
	}

	public void setSuperUser(Boolean superUser) {
		this.superUser = superUser;
	}

	/**
	 * @return the timeZoneId
	 */
	public String getTimeZoneId() {
		return timeZoneId;
	}

	/**
	 * @param timeZoneId
	 *            the timeZoneId to set
	 */
	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	/**
	 * Defines toString method for this class
	 */
	@Override
	public String toString(){
		return "UserInfo [id=" + id + ", name=" + name
				+ ", localeInfo=" + localeInfo + ", networkAddress=" + networkAddress + ""
						+ ", roles=" + Arrays.toString(roles) + ", roleSet=" + roleSet + ""
						+ ", bankID=" + bankID + ", orgUnitID=" + orgUnitID + ", superUser=" + superUser + ""
								+ ", timeZoneId=" + timeZoneId + "]";
	}
	
}
