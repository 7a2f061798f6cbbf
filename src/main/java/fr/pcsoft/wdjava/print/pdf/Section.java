/*
 * Routes Block's writeTo to write(PdfWriter); writeTo is final, so subclasses cannot change how
 * Block frames the object.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;

/**
 * Objet PDF dont le contenu est écrit par write(PdfWriter).
 */
public abstract class Section extends Block
{
	@Override
	protected final void writeTo(PdfWriter writer) throws IOException
	{
		write(writer);
	}

	protected abstract void write(PdfWriter writer) throws IOException;
}
