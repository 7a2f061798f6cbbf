package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Exception liée aux rendez-vous.<br>
 */
public class RendezVousException extends CodedException
{
   private int type = 0;

   /**
    * Constructeur de l’exception sur rendez-vous.<br>
    *
    * @param psMessage
    *           Le message de l’exception.
    */
   public RendezVousException(String psMessage)
   {
      super(psMessage);
   }// RendezVousException()

   public RendezVousException(String psName, String psMessage)
   {
      super(psName, psMessage);
   }// RendezVousException()

   public RendezVousException(int type, String psMessage)
   {
      super(psMessage);
      this.type = type;
   }// RendezVousException()

   @Override
   public int getErrorCode()
   {
      return type;
   }// getErrorCode()

}
