/*
 * Frames one numbered PDF object. write stores the number it is given, emits the "n 0 obj" header,
 * lets the subclass write the body through writeTo, then closes the object with endobj.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

/**
 * Objet numéroté d'un fichier PDF : « n 0 obj », son contenu, « endobj ».
 */
public abstract class Block
{
	/**
	 * Numéro de l'objet dans le fichier, donné à son écriture (0 tant qu'il n'est pas écrit).
	 */
	protected int id = 0;

	final void write(int objectNumber, PdfWriter writer) throws IOException
	{
		// The number is stored before writeTo runs, so the body and any later getObjectNumber call
		// see it rather than 0.
		id = objectNumber;
		final PdfOutputStream stream = writer.getStream();
		stream.writeTextLine(objectNumber + " 0 obj");
		writeTo(writer);
		stream.writeTextLine("endobj");
	}

	/**
	 * Ecrit le contenu de l'objet.
	 */
	protected abstract void writeTo(PdfWriter writer) throws IOException;

	public abstract void release();

	public final int getObjectNumber()
	{
		return id;
	}
}
