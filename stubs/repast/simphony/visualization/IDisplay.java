/* Stand-in for Repast Simphony's IDisplay (no registry serves Repast): a display the host keeps in its GUI registry. */
package repast.simphony.visualization;

public interface IDisplay {

	public void init();

	public void update();
}
