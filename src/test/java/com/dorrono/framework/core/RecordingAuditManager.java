/*
 * Audit manager for tests that keeps each entry in a public list, or throws when fail is set so
 * tests can check that a failed audit rolls the call back.
 */
package com.dorrono.framework.core;

import com.dorrono.framework.audit.AuditEntry;
import com.dorrono.framework.audit.AuditManager;

import java.util.ArrayList;
import java.util.List;

public class RecordingAuditManager implements AuditManager {

	public final List<AuditEntry> entries = new ArrayList<AuditEntry>();

	/**
	 * When set, every audit fails.
	 */
	public boolean fail;

	@Override
	public void audit(AuditEntry auditEntry) {
		if (fail) {
			throw new IllegalStateException("audit down");
		}
		entries.add(auditEntry);
	}
}
