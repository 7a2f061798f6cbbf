package fr.pcsoft.wdjava.ws.message;

/**
 * Classe Part.
 */
public class Part implements Releasable {
	// Le binding
	private Binding binding = null;
	// nom
	private String name = "";
	// adresse du port
	private String location = "";
	
	/**
	 * Constructeur
	 * 
	 * @param pName
	 */
	public Part(String pName) {
		super();
		name = pName == null ? "" : pName;
	}
	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	/**
	 * @param pBinding
	 *            the binding to set
	 */
	final void setBinding(Binding pBinding) {
		binding = pBinding;
	}
	/**
	 * @return the location
	 */
	public final String getLocation() {
		return location;
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#release()
	 */
	@Override
	public void release() {
		binding = null;
		name = null;
	}
	/**
	 * @return the binding
	 */
	public final Binding getBinding() {
		return binding;
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#getCatalog()
	 */
	@Override
	public Catalog getCatalog() {
		Catalog catalogue = null;
		if (binding != null) {
			catalogue = binding.getCatalog();
		}
		return catalogue;
	}

	/**
	 * @param pLocation
	 *            the location to set
	 */
	final void setLocation(String pLocation) {
		location = pLocation;
	}
}
