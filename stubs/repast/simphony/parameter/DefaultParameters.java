/* Stand-in for Repast Simphony's DefaultParameters (no registry serves Repast). */
package repast.simphony.parameter;

import java.util.HashMap;
import java.util.Map;

public class DefaultParameters implements Parameters {

	private final Map<String, Object> values = new HashMap<String, Object>();

	@Override
	public Object getValue(String name) {
		// Unknown names give null here; Repast's DefaultParameters throws.
		return values.get(name);
	}

	@Override
	public String getValueAsString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	@Override
	public void setValue(String name, Object value) {
		values.put(name, value);
	}
}
