package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Interface d'un objet contenant une valeur SOAP
 */
public interface SoapValue {

	/**
	 * Initialisation d'une valeur texte
	 * 
	 * @param _text
	 */
	public void setText(
			String _text);

	/**
	 * Initialise la valeur à partir d'un WDObjet
	 * 
	 * @param _value
	 */
	public void setWDObjet(
			WDObjet _value);

	/**
	 * La valeur est-elle d√©finie
	 * 
	 * @return true si d√©finie
	 */
	public boolean isDefined();

	/**
	 * V√©rifie si le raw est une valeur valide
	 * 
	 * @param _object
	 * @return true si valide
	 */
	public boolean matches(
			Object _object);

	/**
	 * La valeur brute
	 * 
	 * @return valeur brute
	 */
	public Object getRaw();

	/**
	 * Renvoie la classe de la valeur valide
	 * 
	 * @return class de la valeur valide
	 */
	public Class getValueClass();

	/**
	 * Est-ce une valeur vide
	 * 
	 * @return true si c'est vide
	 */
	public boolean isEmpty();

	/**
	 * La valeur est-elle en lecture seule
	 * 
	 * @return true si en lecture seule
	 */
	public boolean isReadOnly();

	/**
	 * Permet la r√©initialisation de la valeur
	 */
	public void reset();

	/**
	 * Duplique l'object
	 * 
	 * @return object
	 */
	public SoapValue duplicate();

	/**
	 * Prend la valeur d'une autre valeur
	 * 
	 * @param _value
	 */
	public void assign(
			SoapValue _value);

	/**
	 * Efface la valeur
	 */
	public void clear();

	/**
	 * Renvoie le texte
	 * 
	 * @return Texte de la valeur
	 */
	public String getText();

	/**
	 * Renvoie la valeur de l'object
	 * 
	 * @return Retourne l'objet actuel
	 */
	public WDObjet getWDObjet();

	/**
	 * Get displayable representation
	 * 
	 * @return Texte display
	 */
	public String getDisplayText();

}
