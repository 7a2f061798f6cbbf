package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.data.DataSource;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;

/**
 * Contrat commun aux sources de données liées à une file HF.
 */
public interface PagedSource extends DataSource<SelectDescriptor>
{
	/**
	 * Number of pages exposed by the source; the paging tasks below save and restore it around a
	 * fetch.
	 */
	public int getPageCount();

	/**
	 * Reads a slice of length records from start on the given field of the file and returns a
	 * count.
	 */
	public int fetchRange( ColumnDef record, String field, int start, int length );
	public String getFilter();
	public void setSelected( int index, boolean state );
	/**
	 * Binds the sort order, key parts and field used to browse the source, reverse flipping the
	 * direction.
	 */
	public void bindColumns( String orderClause, String[] keyClause, String fieldName, boolean reverse );
	public String getSortOrder();
	public void removeRows(int count);
	public boolean writeValue( WDObjet value, boolean warnOnFailure );
	public boolean selectValue( String joinRef );
	public boolean setFilterName( String filterName );
	public boolean selectTarget( String targetRef );
	public boolean connectTo( String tableRef );
	public boolean setSortName( String sortName );
	public String getTitle();
	public ColumnDef getSource();
	public String getLabel();
	public ColumnDef getQuery();
	public String getDescription();

}
