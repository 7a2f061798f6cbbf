/*
 * Generates database-specific SQL and connection behaviour on top of BaseDialect. Every statement
 * is built by joining entries of a static fragment table with names, sizes and values taken from
 * SelectDescriptor and ColumnDef objects. getCreateStatements calls getColumnDefinition for each
 * non-virtual column and collects index statements, and formatRange delegates to formatTableName.
 * queryLong and connect use the inherited connection field. queryLong records failures in the
 * inherited errorCode and errorMessage fields instead of throwing.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.requete.parsing.HfQueryParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HfSqlDialect extends BaseDialect implements Dialect
{
	/**
	 * Pattern passed to StringUtils.format by escapeName, with the unquoted name as the first
	 * argument and the name as received as the second.
	 */
	private static final String quoteMarker=xorChars(toCharBuffer(""));
	/**
	 * Methods read these entries by fixed index, so reordering or removing one changes the SQL of
	 * every method that uses it. Each entry is built once at class initialisation through
	 * toCharBuffer and then xorChars.
	 */
	private final static String[] sqlFragments={
		xorChars(toCharBuffer("")), //0
		xorChars(toCharBuffer("")), //1
		xorChars(toCharBuffer("")), //2
		xorChars(toCharBuffer("")), //3
		xorChars(toCharBuffer("")), //4
		xorChars(toCharBuffer("")), //5
		xorChars(toCharBuffer("")), //6
		xorChars(toCharBuffer("")), //7
		xorChars(toCharBuffer("")), //8
		xorChars(toCharBuffer("")), //9
		xorChars(toCharBuffer("")), //10
		xorChars(toCharBuffer("")), //11
		xorChars(toCharBuffer("")), //12
		xorChars(toCharBuffer("")), //13
		xorChars(toCharBuffer("")), //14
		xorChars(toCharBuffer("")), //15
		xorChars(toCharBuffer("")), //16
		xorChars(toCharBuffer("")), //17
		xorChars(toCharBuffer("")), //18
		xorChars(toCharBuffer("")), //19
		xorChars(toCharBuffer("")), //20
		xorChars(toCharBuffer("")), //21
		xorChars(toCharBuffer("")), //22
		xorChars(toCharBuffer("")), //23
		xorChars(toCharBuffer("")), //24
		xorChars(toCharBuffer("")), //25
		xorChars(toCharBuffer("")), //26
		xorChars(toCharBuffer("")), //27
		xorChars(toCharBuffer("")), //28
		xorChars(toCharBuffer("")), //29
		xorChars(toCharBuffer("")), //30
		xorChars(toCharBuffer("")), //31
		xorChars(toCharBuffer("")), //32
		xorChars(toCharBuffer("")), //33
		xorChars(toCharBuffer("")), //34
		xorChars(toCharBuffer("")), //35
		xorChars(toCharBuffer("")), //36
		xorChars(toCharBuffer("")), //37
		xorChars(toCharBuffer("")), //38
		xorChars(toCharBuffer("")), //39
		xorChars(toCharBuffer("")), //40
		xorChars(toCharBuffer("")), //41
	};

	@Override
	public String getDriverName()
	{
		return sqlFragments[17];
	}

	/**
	 * Builds fragment 15, then the column name, then fragment 16, then the table name. It returns
	 * the first column of the first row, or -1 after an SQLException, with errorCode and
	 * errorMessage filled from that exception.
	 */
	@Override
	public long queryLong(final SelectDescriptor pRequete, ColumnDef pRubrique)
	{
		Statement st=null;
		try
		{
			final StringBuffer sbSQL=new StringBuffer()
				.append(sqlFragments[15])
				.append(pRubrique.getName(true, this))
				.append(sqlFragments[16])
				.append(pRequete.getName(true, this));
			
			st=connection.createStatement();
			
			st.executeQuery(sbSQL.toString());
			// next() moves to the first row, and getLong(1) reads its first column. An empty
			// result gives 0 rather than -1, so callers can tell "no row" apart from "query
			// failed".
			return st.getResultSet().next() ? st.getResultSet().getLong(1) : 0;
		}
		catch (SQLException e)
		{
	    	// Erreur d'exécution de la requête.
			errorCode=e.getErrorCode();
			errorMessage=e.getLocalizedMessage();
		}
		finally
		{
			// The statement is closed on every path. A failure to close also overwrites the stored
			// error fields.
			if (st!=null)
			{
				try
				{
					st.close();
				}
				catch (SQLException e)
				{
			    	// Erreur d'exécution de la requête.
					errorCode=e.getErrorCode();
					errorMessage=e.getLocalizedMessage();
					return -1;
				}
			}
		}
		return -1;
	}
	
	@Override
	public boolean supportsSchemas()
	{
		return false;
	}

	@Override
	public boolean supportsCatalogs()
	{
		return false;
	}
	
	@Override
	public boolean canAlterColumn(SelectDescriptor pRequete, ColumnDef pRubrique)
	{
		return false;
	}

	@Override
	public QueryParser createParser()
	{
		return new HfQueryParser(this);
	}
	
	/**
	 * A non-negative pId adds fragment 39 followed by the number; for example, 10 gives fragment
	 * 39 then "10". A negative pId adds fragment 41 instead. Catalog, fragment 40, schema, table
	 * and alias are then appended with no separators of their own. A null argument is appended as
	 * the text "null", as StringBuffer does.
	 */
	@Override
	public String formatTableName(String pCatalog, String pSchema, String pTable, String pAlias, int pId)
	{
		StringBuffer sbSQL=new StringBuffer("");
		if (pId>-1)
		{
			sbSQL.append(sqlFragments[39]);
			sbSQL.append(pId);
		}
		else
		{
			sbSQL.append(sqlFragments[41]);
		}
		return sbSQL.append(pCatalog)
					.append(sqlFragments[40])
					.append(pSchema)
					.append(pTable)
					.append(pAlias)
					.toString();
	}
	
	/**
	 * Produces the column name, a space, a type fragment chosen by the column's numeric type code,
	 * an optional default clause and an optional not-null fragment. A type code missing from the
	 * switch leaves nothing after the space.
	 */
	@Override
	public String getColumnDefinition(SelectDescriptor pRequete, ColumnDef pRubrique)
	{
		StringBuffer sbSQL=new StringBuffer("");
		
		sbSQL.append(pRubrique.getName(true, this));
		sbSQL.append(" "); 
	    switch (pRubrique.getType())
	    {
	    	case 3 : case 9 :
	    		sbSQL.append(sqlFragments[36]);
	    		break;
	    	case 4 :
	    		sbSQL.append(sqlFragments[31]);
	    		break;
	    	case 5 : case 26 :
	    		sbSQL.append(sqlFragments[22]);
	    		break;
	    	case 6 :
	    		sbSQL.append(sqlFragments[28]);
	    		break;
	    	case 7 : case 41 :
	    		sbSQL.append(sqlFragments[24]);
	    		break;
	    	// The size follows the fragment directly; for example, size 50 yields fragment 30
	    	// followed by "50".
	    	case 2 : case 39 :
	    		// Type suivi de la taille de la rubrique
	    		sbSQL.append(sqlFragments[30]);
	    		sbSQL.append(pRubrique.getSize());
	    		sbSQL.append("");
	    		break;
	    	case 11 : case 14 : case 34 :
	    		sbSQL.append(sqlFragments[23]);
	    		break;
	    	case 12 :
	    		sbSQL.append(sqlFragments[33]);
	    		break;
	    	case 17 :
	    		sbSQL.append(sqlFragments[20]);
	    		break;
	    	case 24 :
	    		sbSQL.append(sqlFragments[35]);
	    		break;
	    	case 25 : case 27 : case 35 :
	    		sbSQL.append(sqlFragments[32]);
	    		break;
	    	case 28 :
	    		// Type suivi de la taille de la rubrique
	    		sbSQL.append(sqlFragments[25]);
	    		sbSQL.append(pRubrique.getSize());
	    		sbSQL.append("");
	    		break;
	    	case 29 : case 40 :
	    		sbSQL.append(sqlFragments[21]);
	    		break;
	    	case 30 :
	    		sbSQL.append(sqlFragments[34]);
	    		break;
	    	case 36 :
	    		sbSQL.append(sqlFragments[27]);
	    		break;
	    	case 37 :
	    		sbSQL.append(sqlFragments[26]);
	    		break;
	    	case 38 :
	    		sbSQL.append(sqlFragments[38]);
	    		break;
	    }
	    
 	    // Détermine si on est une valeur par défaut
	    if ((pRubrique.getDefaultValue()!=null) && (!pRubrique.isDefaultIgnored()))
        {
	    	// Détermine la valeur par défaut
 	    	sbSQL.append(sqlFragments[37]);
 	    	sbSQL.append(formatValue(pRubrique, pRubrique.getDefaultValue(), 0));
        }
	    
	    // Détermine si la colonne peut être NULL
	    if (!pRubrique.isNullable() && !pRubrique.isAutoIncrement())
	    {
	    	sbSQL.append(sqlFragments[29]);
	    }
	    
	    return sbSQL.toString();
	}
	
	/**
	 * Returns the table creation statement first, followed by one index statement per column that
	 * produced a non-empty one. Virtual columns add no column definition but are still asked for
	 * an index statement.
	 */
	@Override
	public String[] getCreateStatements(SelectDescriptor pRequete)
	{
		ArrayList<String> alSQL=new ArrayList<String>();

		StringBuffer sbSQL= new StringBuffer(sqlFragments[19]);
		sbSQL.append(pRequete.getName(true, this));
		sbSQL.append("");
		
	    // Boucle sur chaque colonne
		for(ColumnDef rubrique: pRequete.getColumns().values())
	    {
	    	// Récupére la création de la table plus les éventuels index
	    	if (!rubrique.isVirtual())
	    	{
	    		// Fragment 18 follows every definition, including the last one, which is why the
	    		// trailing comma is trimmed below.
	    		sbSQL.append(getColumnDefinition(pRequete, rubrique));
		    	sbSQL.append(sqlFragments[18]);
	    	}
	    	String sIndexStatement=buildIndexStatement(pRequete, rubrique);
	    	if (sIndexStatement!=null && (!sIndexStatement.equals("")))
	    	{
	    		alSQL.add(sIndexStatement);
	    	}
	    }
	    
	    String sCreateTable=sbSQL.toString().trim();
	    // After trimming whitespace, a single trailing comma is removed. For example, "x a,b,"
	    // becomes "x a,b".
	    sCreateTable=(sCreateTable.lastIndexOf(',')==sCreateTable.length()-1 ? sCreateTable.substring(0,sCreateTable.length()-1) : sCreateTable);
	    
	    // Inserting at index 0 places the creation before every index statement gathered in the
	    // loop.
	    alSQL.add(0, sCreateTable+"");
	    
	    alSQL.trimToSize();
	    
	    String[] aSQL=new String[alSQL.size()];
	    
	    int i=0;
	    for(String sql : alSQL)
	    {
	    	aSQL[i++]=sql;
	    }
	    
		return aSQL;
	}

	@Override
	public Object getDefaultOptions()
	{
    	return null;
	}

	/**
	 * Type codes 50 and 51 map to fragment 13, and 54 and 55 map to fragment 14. Every other code
	 * uses the base class name.
	 */
	@Override
	public String getTypeName(int pType)
	{
		String sType;
		switch (pType)
		{
	    	case 50 : case 51 :
	    	{
	    		sType=sqlFragments[13];
	    	}
	    	break;
	    	case 54 : case 55 :
	    	{
	    		sType=sqlFragments[14];
	    	}
	    	break;
			default :
				sType=super.getTypeName(pType);
		}
		return sType;
	}

	@Override
	public boolean executeStatement(String pSQL, Object[] pParams)
	{
		return super.executeStatement(pSQL, pParams);
	}
	
	/**
	 * The user name is inserted twice and the database name once, in the order fragment 8, user,
	 * fragment 9, base, fragment 6, user, fragment 7. Both values are inserted as given.
	 */
	@Override
	public String buildUserStatement(String pBase, String pUsername)
	{
		return new StringBuffer(sqlFragments[8])
			.append(pUsername)
			.append(sqlFragments[9])
			.append(pBase)
			.append(sqlFragments[6])
			.append(pUsername)
			.append(sqlFragments[7])
			.toString();
	}

	/**
	 * The base connection result is returned unchanged. The isolation step only runs after a
	 * successful connect, and a failure there is reported but does not turn the result into false.
	 */
	@Override
	public boolean connect(String pServer, String pUser, String pPassword, String pDatabase, String pOptions)
	{
		boolean bConnected=super.connect(pServer, pUser, pPassword, pDatabase, pOptions);
		if (bConnected)
		{
			try
			{
				// Lecture non validée si le pilote la gère
				if (connection!=null && connection.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED))
				{
					connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				}
			}
			catch (SQLException e)
			{
				// Two localized templates are joined by a newline: fragment 10 takes the server
				// and database, and fragment 11 takes the database, the error code as text and the
				// driver message.
				WDErreurManager.reportError(LocalizedResources.getFormattedText(sqlFragments[10], pServer, pDatabase) + "\n"
					+ LocalizedResources.getFormattedText(sqlFragments[11], pDatabase, String.valueOf(e.getErrorCode()), e.getMessage()));
			}
		}
		return bConnected;
	}
	
	@Override
	public int getLastErrorCode()
	{
		return 0;
	}
	
	/**
	 * Only a range starting at 0 yields text. That text is the table name with pFin used as the
	 * numeric id, so pDebut 0 and pFin 100 give fragment 39 followed by "100". Any other start
	 * returns an empty string.
	 */
	@Override
	public String formatRange(String pCatalog, String pSchema, String pTable, String pAlias, long pDebut, long pFin, String pWhereClauseInUse, boolean pNotDeleted)
	{
		String sql="";
		if (pDebut==0)
		{
			sql=formatTableName(pCatalog, pSchema, pTable, pAlias, (int)pFin);
		}
		return sql;
	}

	/**
	 * One character is stripped from each end only when the identifier quote is non-empty and the
	 * name both starts and ends with it. For example, with quote q, "qabcq" becomes "abc". The raw
	 * and original forms are then both handed to the quoteMarker pattern.
	 */
	@Override
	public String escapeName(String pName)
	{
		String sQuote=getIdentifierQuote();
		// Ne retire le préfixe que si la string commence et se termine par celui-ci.
		String sRawName=sQuote!=null && (!sQuote.equals("")) && pName.startsWith(sQuote) && pName.endsWith(sQuote) && pName.length()>1 
			// Supprime les préfixe/suffixe de la string
			? pName.substring(1, pName.length()-1) : pName;
		return StringUtils.format(quoteMarker, new String[]{sRawName, pName});
	}
	
	/**
	 * Type codes 11, 14 and 34 are read as timestamps. getColumnDefinition and wrapTypedValue
	 * treat these same codes as one group. Other codes fall back to the base reader.
	 */
	@Override
	protected Object readValue(final ColumnDef pRubrique, final ResultSet pResultSet, final int pPosition) throws SQLException
	{
		switch (pRubrique.getType())
		{
			// Dates et heures
			case 11 : case 14 : case 34 :
				return pResultSet.getTimestamp(pPosition);
		}
		return super.readValue(pRubrique, pResultSet, pPosition);
	}

	public String getSuffix()
	{
		return sqlFragments[12];
    }
	
	/**
	 * Wraps the value in a prefix and suffix pair chosen by type: 14 uses fragments 5 and 2, 11
	 * uses 3 and 0, and 34 uses 4 and 1. Any other type returns an empty string, not the bare
	 * value.
	 */
	public static String wrapTypedValue(String valeurRubrique, int typeRubrique)
	{
		StringBuffer sbSQL= new StringBuffer();
		switch (typeRubrique)
		{
			case 14 :
			{
				sbSQL.append(sqlFragments[5]);
				sbSQL.append(valeurRubrique);
				sbSQL.append(sqlFragments[2]);
				break;
			}
			case 11 :
			{
				sbSQL.append(sqlFragments[3]);
				sbSQL.append(valeurRubrique);
				sbSQL.append(sqlFragments[0]);
				break;
			}
			case 34 :
			{
				sbSQL.append(sqlFragments[4]);
				sbSQL.append(valeurRubrique);
				sbSQL.append(sqlFragments[1]);
			}
		}
	
		return sbSQL.toString();
	}
    
    /**
     * Modifies the buffer in place, XOR-ing each character with a key picked by its position
     * modulo 5: 24, 81, 'A', 14 and 41 for positions 0 to 4. It then returns the interned string,
     * so equal results share one instance.
     */
    private static String xorChars(final char[] pBuffer)
	{
		for(int i=0, n=pBuffer.length; n>i; ++i)
		{
			char c= pBuffer[i];
			
			switch (i%5)
			{
				case 0 : pBuffer[i]=(char)(c^24); break;
				case 1 : pBuffer[i]=(char)(c^81); break;
				case 3 : pBuffer[i]=(char)(c^14); break;
				case 2 : pBuffer[i]=(char)(c^'A'); break;
				default :
					pBuffer[i]=(char)(c^41);
			}
		}
		return new String(pBuffer).intern();
	}
    
    /**
     * For a one-character input, that character is XOR-ed with 41 here. xorChars then XORs
     * position 0 with 24, so the combined key for single characters is 41 ^ 24 = 49. Longer inputs
     * pass through unchanged.
     */
    private static char[] toCharBuffer(final String pString)
    {
    	final char[] cIn=pString.toCharArray();
    	if(cIn.length==1)
    	{
    		cIn[0]^=41;
    	}
    	return cIn;
    }
}
