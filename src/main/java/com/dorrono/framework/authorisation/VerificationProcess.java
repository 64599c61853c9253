package com.dorrono.framework.authorisation;

import java.io.Serializable;

/**
 * Defines a Verification Process to be used eg. by a maker checker
 * implementation of a service
 */
public class VerificationProcess implements Serializable {
    /** <code>1 Makers</code> */
    public static final VerificationProcess TWO_EYES        = new VerificationProcess(1, false);
    /** <code>2 Makers</code> */
    public static final VerificationProcess FOUR_EYES       = new VerificationProcess(2, false);
    /** <code>2 Blind Makers</code> */
    public static final VerificationProcess BLIND_FOUR_EYES = new VerificationProcess(2, true);
    /** <code>3 Makers</code> */
    public static final VerificationProcess SIX_EYES        = new VerificationProcess(3, false);
    /** <code>3 Blind Makers</code> */
    public static final VerificationProcess BLIND_SIX_EYES  = new VerificationProcess(3, true);

    // properties

    private int     nbSteps     = 1;
    private boolean blind       = false;

    /**
     * Default constructor: one step, not blind
     */
    public VerificationProcess() {
        super();
    }


    /**
     * Sets {@link VerificationProcess} properties from a string 
     * @param name two characters: a prefix ('B' for blind) followed by the number of steps
     */
    public void setFromString(String name) {
      assignFromString(name);
    }

    /**
     * Sets {@link VerificationProcess} properties from a string 
     * @param name two characters: a prefix ('B' for blind) followed by the number of steps
     */
    private void assignFromString(String name) {

        if (name == null || name.length() != 2) {
            throw new RuntimeException("Invalid verification process name " + name);
        }

        nbSteps = Integer.parseInt(name.substring(1, 2));

        if (nbSteps == 1) {
            blind = false;
        } else {
            blind = "B".equals(name.substring(0, 1));
        }
    }

    /**
     * constructs a Verification Process with given arguments
     * @param nbSteps is the number of maker steps
     * @param blind is a flag to enable blind verification (ie each maker does not know who's made previous changes)
     */
    private VerificationProcess(final int nbSteps, final boolean blind) {
        super();
        this.nbSteps = nbSteps;
        this.blind = blind;
    }

    /**
     * Returns the number of verification steps
     */
    public int getNbSteps() {
        return nbSteps;
    }

    /**
     * Returns <code>true</code> if the verification steps are done blind, <code>false</code> otherwise
     */
    public boolean isBlind() {
        return blind;
    }

    /**
     * Sets the number of verification steps to <code>nbSteps</code>
     */
    public void setNbSteps(final int nbSteps) {
        this.nbSteps = nbSteps;
    }

    /**
     * Sets the "blindness" to <code>blind</code>
     */
    public void setBlind(final boolean blind) {
        this.blind = blind;
    }


    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (blind ? 1231 : 1237);
        result = prime * result + nbSteps;
        return result;
    }


    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final VerificationProcess other = (VerificationProcess) obj;
        if (blind != other.blind) {
            return false;
        }
        if (nbSteps != other.nbSteps) {
            return false;
        }
        return true;
    }

	
}
