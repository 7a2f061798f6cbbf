/*
 * Keeps a count of the graphics states saved (q) in the current page's content so that applyState
 * can restore to any level with Q. setPage resets the count to zero for a new page.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Dessin dans la page courante : les opérateurs sont ajoutés au contenu de la page.
 */
public class PageDrawing
{
	CoordinatesSection content;

	/**
	 * Nombre d'états graphiques sauvegardés (q) dans la page.
	 */
	private int depth = 0;

	PageDrawing(CoordinatesSection page)
	{
		content = page;
	}

	/**
	 * Une nouvelle page commence avec l'état graphique par défaut.
	 */
	final void setPage(CoordinatesSection page)
	{
		content = page;
		depth = 0;
	}

	/**
	 * Revient à l'état graphique sauvegardé au niveau donné (Q), puis le sauvegarde de nouveau (q) si demandé.
	 */
	final void applyState(int index, boolean save)
	{
		final TextBufferSection buffer = content.getBuffer();
		// Pops states down to the requested level, then pushes one if asked. For example, with
		// depth 3, applyState(1, true) writes Q twice and then q, leaving depth at 2; an index at
		// or above the depth writes no Q.
		for(;depth > index;depth--)
			buffer.append('Q').append('\n');
		if(save)
		{
			buffer.append('q').append('\n');
			depth++;
		}
	}

	public void release()
	{
		content = null;
	}
}
