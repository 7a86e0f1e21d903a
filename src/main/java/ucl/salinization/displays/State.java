package ucl.salinization.displays;

/**
 * A state drawn by StateStyle, known by its name.
 */
public class State {
	
	/**
	 * May hold null, but StateStyle then throws a NullPointerException when it reads the name.
	 */
	private String name;
	
	public State(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
}
