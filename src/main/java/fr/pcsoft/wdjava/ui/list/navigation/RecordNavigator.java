/*
 * Drives navigation for a list control whose rows come from a file or HF query bound through the
 * inherited fields. The first visible row and row capacity are delegated to bindingList. navigate
 * compares a command string with the commands table: some branches re-execute the query, and the
 * fill branches refill from row 0 and set a flag. The outer finally block then selects the first
 * row and may force appelPCode(33). refresh trims the selection when rows disappear, and the fill
 * and layout hooks are left empty.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.RowSelectionModel;
import fr.pcsoft.wdjava.ui.PCodeElement;

public abstract class RecordNavigator
  extends AbstractListNavigator
{
  // Liste des commandes
  private final static String[] commands = {
    decrypt(toKeyChars("")),
    decrypt(toKeyChars("")),
    decrypt(toKeyChars(""))
  };
  
  public RecordNavigator(ListControl p_composant)
  {
    super(p_composant);
  }
  
  @Override
  public int computeSeekPosition(boolean p_premier)
  {
    return getStartIndex();
  }
  
  @Override
  protected boolean isLastPageVisible()
  {
    // Rows reached by the bottom of the view: for example, first index 10, limit 8 and
    // reservedRowCount 1 give 17, so the last page counts as visible once getRowCount() is 17 or
    // less.
    int iNbLigne = getFirstVisibleIndex() + getVisibleLimit(false) - reservedRowCount;
    return iNbLigne >= getRowCount();
  }
  
  @Override
  public int getFirstVisibleIndex()
  {
    return bindingList.getFirstVisibleElement();
  }
  
  @Override
  public int getMaxRowCount()
  {
    // Reserved rows are added back here, mirroring their subtraction in isLastPageVisible.
    return bindingList.getMaxVisibleRowCount() + reservedRowCount;
  }
  
  @Override
  public void navigate(String p_cmdNavig)
  {
    boolean bSelectionnerPremiereLigne = false;
    try
    {
      if (p_cmdNavig.equalsIgnoreCase(commands[0])||p_cmdNavig.equalsIgnoreCase(""))
      {
        // appelPCode(14) runs only for commands[0] and is paired with appelPCode(35) in the
        // finally below, so 35 still runs if filling throws.
        if (p_cmdNavig.equalsIgnoreCase(commands[0]))
        {
          ((PCodeElement)bindingList).appelPCode(14);
        }
        try
        {
          // A query not yet executed or with an invalid result is rerun through the commands[1]
          // branch instead of filling from a stale result.
          if ((file != null) && 
            (file.isRequete()) &&
            ((!((RequeteHF)file).isResultatValide())||(!((RequeteHF)file).isExecutee())))
          {
            navigate(commands[1]);
          }
          else
          {
            fillFrom(0);
            bSelectionnerPremiereLigne = true;
          }
        }
        finally
        {
          if (p_cmdNavig.equalsIgnoreCase(commands[0]))
          {
            ((PCodeElement)bindingList).appelPCode(35);
          }
        }
      }
      else if (p_cmdNavig.equalsIgnoreCase(commands[1]))
      {
        if (file.isRequete()==false)
        {
          navigate("");
        }
        else
        {
          // The buffer is emptied before re-execution so rows from the previous result are not
          // shown with the new one.
          clearBuffer();
          boolean r = ((RequeteHF)file).executerRequeteSimple("", 0, null, true);
          if(r)
          {
            if(params[1].equals(""))
            {
              // On mémorise la ligne courante
              currentRecord = file.getRubriqueParcours();
            }
            
            fillFrom(0);
            bSelectionnerPremiereLigne = true;
          }
          else
          {
            // Message d'erreur
            WDErreurManager.reportError(WDAPIHF.hErreurInfo(1089).getString(), new String[]{WDAPIHF.hErreurInfo(1070).getString()});
          }
        }
      }
      else if (p_cmdNavig.equalsIgnoreCase(""))
      {
        fillFrom(getFirstVisibleIndex());
      }
      else if (p_cmdNavig.equalsIgnoreCase(""))
      {
        refresh();
        update(true, true);
      }
      else
      {
        WDErreurManager.raiseError(LocalizedResources.getFormattedText(commands[2], p_cmdNavig));
      }
    }
    finally
    {
      // Si aprés l'appel au pcode (s'il y en a) le nombre de lignes de la liste est supérieur à zéro
      // On sélectionne la premiére ligne
      if((bSelectionnerPremiereLigne)&&(getRowCount()>0))
      {
        RowSelectionModel sm = bindingList.getSelectionModel();
        sm.setSelectionInterval(0, 0);
        if(sm.getSelectionMode()!=99)
        {
          if(sm.isSelectedIndex(0))
          {
            // On force l'appel au pCode
            ((PCodeElement)bindingList).appelPCode(33);
          }
        }
      }
    }
  }

  @Override
  protected void beforeFill()
  {
  }
  
  @Override
  public void setFirstVisibleRow(int p_iNumLigne, boolean p_BAvecSelection)
  {
    bindingList.setFirstVisibleElement(p_iNumLigne);
  }
  
  @Override
  protected void onSelectionReset()
  {
  }
  
  @Override
  public void setVisibleRowCount(int p_iNbLigneVisible)
  {
  }
  
  @Override
  protected void afterFill()
  {
  }
  
  @Override
  protected void refreshLayout()
  {
  }
  
  @Override
  public void refresh()
  {
    // Counts are taken around super.refresh() so only a shrinking list changes the selection.
    int iNbLigne = getRowCount();
    super.refresh();
    int iNbLigneApres = getRowCount();
    
    if((iNbLigneApres<iNbLigne)&&(iNbLigneApres>=0))
    {
      RowSelectionModel sm = bindingList.getSelectionModel();
      // Suppression de toutes les lignes
      if(iNbLigneApres==0)
      {
        sm.clearSelection();
      }
      else
      {
        // Si on a une sélection et que l'index le plus grand sélectionné dépasse
        // le dernier élément...
        if(!sm.isSelectionEmpty()&&(sm.getMaxSelectionIndex()>=iNbLigneApres))
        {
          // ...On sélectionne la derniére ligne
          iNbLigneApres--;
          sm.setSelectionInterval(iNbLigneApres, iNbLigneApres);
        }
        else
        {
          // ...sinon on ajuste la sélection entre la nouvelle et l'ancienne derniére ligne
          iNbLigneApres--;
          iNbLigne--;
          sm.adjustSelectionInterval(iNbLigneApres, iNbLigne);
        }
      }
    }
  }
  
  private static String decrypt(char[] data)
  {
    // Each character is XORed with one of five constants picked by its index modulo 5; the result
    // is interned so equal strings share one instance.
    int l = data.length;
    for(int i=0;l>i;i++)
    {
      char caractere = data[i];
      switch(i % 5)
      {
        case 0:
        {
          caractere^=0x1f;
        }
        break;
        case 1:
        {
          caractere^=0x7b;
        }
        break;
        case 2:
        {
          caractere^=0x1a;
        }
        break;
        case 3:
        {
          caractere^=0x4f;
        }
        break;
        default:
        {
          caractere^=0x2b;
        }
      }
      data[i] = caractere;
    }
    return new String(data).intern();
  }
  
  private static char[] toKeyChars(String data)
  {
    // A one-character input is XORed with 0x2b before decrypt; longer inputs pass through
    // unchanged.
    char[] key = data.toCharArray();
    if(key.length==1)
    {
      key[0]^=0x2b;
    }
    return key;
  }
}
