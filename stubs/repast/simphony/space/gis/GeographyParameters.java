/* Stand-in for Repast Simphony's GeographyParameters (no registry serves Repast): the stand-in geography takes no settings. */
package repast.simphony.space.gis;

public class GeographyParameters<T> {
}
