package fr.pcsoft.wdjava.core;

/**
 * Options de lecture d'un fichier (FileHelper.readBytes) ; les appelants n'en donnent pas (null).
 */
public class ReadOptions {
}
