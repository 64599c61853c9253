/*
 * Test service whose logic first inserts the name into the ECHO table and only then picks a path
 * by that name. Every failing path therefore leaves a row unless the framework rolls the call
 * back, and stored lets tests count those rows. getInputClass and getOutputClass give the
 * framework the classes it checks the input against and builds default or error outputs from.
 */
package com.dorrono.framework.core;

import com.dorrono.framework.error.FieldError;
import com.dorrono.framework.error.ServiceWarning;
import com.dorrono.framework.exception.ApplicationException;
import com.dorrono.framework.exception.FieldsFrameworkException;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stores the name in the ECHO table and echoes it; "fail", "boom", "fields", "warn" and "none" take the
 * other paths of a service.
 */
public class EchoService extends AbstractService {

	private DataSource dataSource;

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public String getInputClass() {
		return EchoInput.class.getName();
	}

	@Override
	public String getOutputClass() {
		return EchoOutput.class.getName();
	}

	@Override
	protected ServiceOutput doBusinessLogic(ServiceInput input, List<ServiceWarning> warnings) {
		String name = ((EchoInput) input).getName();
		// The insert comes before every branch, so a count of zero after a failed call shows that
		// the call was rolled back.
		new JdbcTemplate(dataSource).update("INSERT INTO ECHO (NAME) VALUES (?)", name);
		if ("fail".equals(name)) {
			throw new ApplicationException(1001, "name refused", new Object[] { name });
		}
		if ("boom".equals(name)) {
			throw new IllegalStateException("boom");
		}
		if ("fields".equals(name)) {
			throw new FieldsFrameworkException(999, "fields", null,
					new FieldError[] { new FieldError(5, "name", new int[] { 2 }, "bad") });
		}
		if ("warn".equals(name)) {
			warnings.add(new ServiceWarning(7, "careful"));
		}
		// Returning null makes the framework supply a default EchoOutput with no echo, error or
		// warnings.
		if ("none".equals(name)) {
			return null;
		}
		EchoOutput output = new EchoOutput();
		output.setEcho(name);
		return output;
	}

	/**
	 * @return the number of rows stored for the name
	 */
	public int stored(String name) {
		return new JdbcTemplate(dataSource).queryForObject("SELECT COUNT(*) FROM ECHO WHERE NAME = ?", Integer.class,
				name);
	}
}
