package fr.pcsoft.wdjava.api;

/**
 * Fonctions HF du langage (fonctions H*), sur les fichiers de données et les requêtes.
 */
public class WDAPIHF {
}
