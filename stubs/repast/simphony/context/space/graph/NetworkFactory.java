/* Stand-in for Repast Simphony's NetworkFactory (no registry serves Repast). */
package repast.simphony.context.space.graph;

import repast.simphony.context.Context;
import repast.simphony.space.graph.DefaultNetwork;
import repast.simphony.space.graph.Network;

public class NetworkFactory {

	/**
	 * Makes a network and adds it to the context as a projection of that name.
	 */
	public <T> Network<T> createNetwork(String name, Context<T> context, boolean directed) {
		Network<T> network = new DefaultNetwork<T>(name, directed);
		context.addProjection(network);
		return network;
	}
}
