package com.dorrono.framework.core;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class is the abstract class for all inputs to services. All services
 * inputs should extend this.
 * 
 * Holds the user information
 */
public abstract class ServiceInput implements Serializable {


	/**
	 * User Information
	 */
	private UserInfo userInfo;
	
	/**
	 * token to check user credentials
	 */
	private transient String token = null;

	/**
	 * Confirm phase flag
	 */
	transient boolean inConfirmPhase;

	/**
	 * Returns user info (if exists) containing userid, bankid, current language
	 * @return UserInfo
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Sets user info (i.e. userId, bankid, current language)
	 * @param userInfo
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Calculates the hash code for the service input object. Assumes all
	 * underlying objects have correct hash code and equals implementations.
	 */
	public int inputHash() {

		// userInfo is excluded, and reflection also skips transient fields, so neither the token
		// nor the confirm flag affects the hash.
		return HashCodeBuilder.reflectionHashCode(this, Arrays.asList("userInfo"));
	}
	
	/**
	 * Compares this service input aginst the user supplied service input
	 * to determine whether the input has changed or not.
	 * Assumes all underlying objects have correct hash code and equals implementations.
	 */
	public boolean inputEquals(ServiceInput other) throws Exception {
		// Uses the same exclusions as inputHash: userInfo and transient fields are ignored, so
		// equal inputs hash alike.
		return EqualsBuilder.reflectionEquals(this, other, Arrays.asList("userInfo"));
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Returns true if the receiver is in confirm phase.
	 * 
	 * @return true if the receiver is in confirm phase, otherwise false.
	 */
	boolean isInConfirmPhase() {
		return inConfirmPhase;
	}

	/**
	 * Sets the confirm phase flag.
	 * @param inConfirmPhase boolean
	 */
	void setInConfirmPhase(boolean inConfirmPhase) {
		this.inConfirmPhase = inConfirmPhase;
	}
	
}
