/*
 * Plain holder whose fields are set and read directly within the package; the strings start empty
 * and the numbers start at zero.
 */
package fr.pcsoft.wdjava.database.hf.webservice;

/**
 * Pièce jointe citée dans le texte d'une requête : fichier envoyé, position et longueur de sa balise, encodage demandé.
 */
final class Attachment {

	String path = "";
	int offset = 0;
	int size = 0;
	String encoding = "";
}
