/* Stand-in for Repast Simphony's ContextBuilder (no registry serves Repast): the model's start, called by the host with the root context. */
package repast.simphony.dataLoader;

import repast.simphony.context.Context;

public interface ContextBuilder<T> {

	public Context build(Context<T> context);
}
