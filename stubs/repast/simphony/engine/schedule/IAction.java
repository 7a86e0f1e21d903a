/* Stand-in for Repast Simphony's IAction (no registry serves Repast). */
package repast.simphony.engine.schedule;

public interface IAction {

	public void execute();
}
