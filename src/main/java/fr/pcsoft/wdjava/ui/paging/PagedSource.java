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
	 * Keeps the current record of the file (on the browsing field) and returns the id under which
	 * it is kept, or -1 without a file; WDHF_Manager.restorePosition takes that id back.
	 */
	public int savePosition();

	/**
	 * Reads a slice of length records from start on the given field of the file and returns a
	 * count.
	 */
	public int fetchRange( ColumnDef record, String field, int start, int length );
	public String getFilter();
	public void setSelected( int index, boolean state );
	/**
	 * Sets the file (source), the browsing, target, filter and sort field names (positionFilter[0..3]),
	 * the filter value and whether the browse is ascending.
	 */
	public void bindColumns( String source, String[] positionFilter, String filter, boolean ascending );
	public String getSortOrder();
	public void releasePosition(int position);
	public boolean writeValue( WDObjet value, boolean apply );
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
