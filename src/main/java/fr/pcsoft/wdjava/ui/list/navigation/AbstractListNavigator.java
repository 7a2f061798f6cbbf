/*
 * Binds a list control to a data file read record by record, in pages. fillFrom stores the
 * starting rank and rebuilds the items between the subclass hooks beforeFill and afterFill.
 * addItem then reads the file forward and stores each record's position with its item. Commands
 * reach the subclass through handleCommand and navigate, and refresh reopens the file and refills
 * from the same rank. Most DataBinding notifications do nothing here, and filling is synchronous,
 * so the binding never reports itself busy and waitUntilIdle returns at once.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingExpression;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.ui.champs.ListControl;

/**
 * Liaison paginée d'un champ liste à un fichier de données parcouru par une rubrique : ses
 * éléments sont recréés à partir d'un rang (fillFrom) ; ses commandes (handleCommand, navigate) le
 * remplissent ou le rafraîchissent.
 */
public abstract class AbstractListNavigator extends PagedBindingList
{
	/** Lignes du champ qui ne montrent pas d'enregistrement. */
	protected int reservedRowCount = 0;
	/** Rang dans le parcours du premier enregistrement montré. */
	protected int position = 0;

	public AbstractListNavigator(ListControl liste)
	{
		super(liste);
	}

	public abstract int getMaxRowCount();

	/** Exécute une commande de remplissage du champ. */
	public abstract void navigate(String commande);

	protected abstract void beforeFill();

	protected abstract void afterFill();

	public abstract void setFirstVisibleRow(int ligne, boolean avecSelection);

	public abstract void setVisibleRowCount(int nbLignes);

	public int getStartIndex()
	{
		return position;
	}

	/** Nombre de lignes du champ. */
	public int getRowCount()
	{
		return bindingList.getModelItemCount();
	}

	public int getVisibleLimit()
	{
		return getVisibleLimit(false);
	}

	@Override
	public int getVisibleRowIndex()
	{
		// The visible row index reported is the subclass's maximum row count, not the position of
		// a row.
		return getMaxRowCount();
	}

	/** Les éléments du champ sont recréés à partir de ce rang (0 pour le premier). */
	@Override
	public void fillFrom(int rang)
	{
		beforeFill();
		// position is set before resetBinding rebuilds the items, so getStartIndex already returns
		// the new rank during the rebuild.
		position = rang;
		resetBinding(rang);
		afterFill();
	}

	/**
	 * Ajoute nb éléments à partir de cet indice : l'enregistrement en cours puis les suivants du parcours
	 * (moins au bout du fichier) ; chacun garde la position de son enregistrement. Le fichier reste sur le dernier.
	 */
	@Override
	protected void addItem(int indice, int nb)
	{
		// The first pass uses the record the file is already on. Each later pass calls readNext
		// first, and the loop stops when that read fails, so fewer than nb items are added at the
		// end of the file. Example: indice 5 and nb 3, with one record after the current one, adds
		// items 5 and 6 and then stops. savePosition runs after the read, so each item keeps its
		// own record's position.
		for (int i = 0; i < nb && (i == 0 || file.readNext(currentRecord, ascending, true, 1L, 0L)); i++)
		{
			super.addItem(indice + i, savePosition());
		}
	}

	/** Supprime les éléments du champ. */
	public void clearBuffer()
	{
		// removeItems gets the model's current item count, so every item is removed.
		removeItems(bindingList.getModelItemCount(), true);
	}

	/** Relit le fichier et remplit à nouveau le champ depuis le même rang. */
	public void refresh()
	{
		// The file is reopened first, then the items are rebuilt from the unchanged position.
		file.open(null, 0);
		fillFrom(position);
	}

	/** Le champ se redessine (les indicateurs ne changent rien ici). */
	public void update(boolean refaireSelection, boolean positionner)
	{
		bindingList.notifyDataSetChanged();
	}

	@Override
	public void handleCommand(String commande)
	{
		navigate(commande);
	}

	@Override
	public void updateTotalCount()
	{
		length = (int) countRows();
	}

	@Override
	public boolean canLoad()
	{
		return isReady();
	}

	@Override
	public int computeSize()
	{
		return size();
	}

	@Override
	public int getSize()
	{
		return size();
	}

	@Override
	public SelectDescriptor getCollection()
	{
		return file;
	}

	/** Les colonnes du champ lisent les rubriques du fichier : aucune expression ne porte sur la liaison. */
	@Override
	public WDObjet getLinkedElement(BindingExpression expression)
	{
		return BindingExpression.NO_VALUE;
	}

	@Override
	public void refreshBinding() throws WDException
	{
		// Only connect can raise the declared WDException, because addBindingItems declares none;
		// the items are added once the connection succeeds.
		connect();
		addBindingItems();
	}

	@Override
	public String getExpression()
	{
		return getLabel();
	}

	@Override
	public boolean isItemVisible(int indice)
	{
		return isIndexVisible(indice);
	}

	/** La hauteur du contenu suit le nombre d'enregistrements : le champ se redessine. */
	@Override
	public void setRowHeight(int hauteur)
	{
		bindingList.notifyDataSetChanged();
	}

	@Override
	protected void onFocusLost()
	{
		// rien par défaut
	}

	@Override
	public boolean isSuppressed()
	{
		return false;
	}

	@Override
	public boolean isItemLocked(int indice)
	{
		return false;
	}

	@Override
	public void onItemVisibilityChanged(int indice, boolean visible)
	{
		// rien par défaut
	}

	@Override
	public void onEnabledChanged(boolean actif)
	{
		// rien par défaut
	}

	@Override
	public boolean canMoveItem(int depuis, int vers)
	{
		return false;
	}

	@Override
	public void onRangeUpdated(int debut, int fin, boolean filtre)
	{
		// rien par défaut
	}

	@Override
	public void waitUntilIdle()
	{
		// le remplissage est synchrone
	}

	@Override
	public boolean isBusy()
	{
		return false;
	}
}
