/*
 * Holds display data for one city: the name is fixed by the constructor, the capital flag can
 * change later, and population class and country stay null until their setters are called.
 */
package ucl.salinization.displays;

public class City {
	
	private String name;
	private String populationClass;
	private String country;
	private boolean capital;
	
	public City(String name, boolean capital) {
		this.name = name;
		this.capital = capital;
	}
	
	public boolean isCapital() {
		return capital;
	}
	public String getName() {
		return name;
	}
	public String getPopulationClass() {
		return populationClass;
	}
	public void setPopulationClass(String populationClass) {
		this.populationClass = populationClass;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setCapital(boolean capital) {
		this.capital = capital;
	}
	
}
