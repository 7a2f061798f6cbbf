package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Allocateur de rendez vous
 */
public class RendezVousAllocator implements IWDAllocateur
{
   /**
    * {@inheritDoc}<br>
    *
    * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getClasseWD()
    */
   @SuppressWarnings("rawtypes")
   @Override
   public Class getClasseWD()
   {
      return WDRendezVous.class;
   }// getClasseWD()

   /**
    * {@inheritDoc}<br>
    *
    * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#creerInstance()
    */
   @Override
   public WDObjet creerInstance()
   {
      return new WDRendezVous();
   }// creerInstance()

   /**
    * {@inheritDoc}<br>
    *
    * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getTypeWL()
    */
   @Override
   public int getTypeWL()
   {
      return 111;
   }// getTypeWL()

   /**
    * {@inheritDoc}<br>
    *
    * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#isDynamique()
    */
   @Override
   public boolean isDynamique()
   {
      return false;
   }// isDynamique()

}
