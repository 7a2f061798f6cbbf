package fr.pcsoft.wdjava.core;

/**
 * Options de lecture d'un fichier sous le nom que FileHelper.readFile reçoit.
 */
public class ReadContext extends ReadOptions {
}
