/* Stand-in for Repast Simphony's Parameters (no registry serves Repast): the run's named parameter values. */
package repast.simphony.parameter;

public interface Parameters {

	public Object getValue(String name);

	public String getValueAsString(String name);

	public void setValue(String name, Object value);
}
