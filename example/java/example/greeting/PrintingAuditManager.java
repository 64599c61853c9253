/*
 * Audit manager that prints each entry's text form, indenting every following line by two spaces.
 */
package example.greeting;

import com.dorrono.framework.audit.AuditEntry;
import com.dorrono.framework.audit.AuditManager;

/**
 * Prints each audit entry's XML.
 */
public class PrintingAuditManager implements AuditManager {

	@Override
	public void audit(AuditEntry auditEntry) {
		System.out.println("  audit: " + auditEntry.toString().replace("\n", "\n  "));
	}
}
