package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Exception liée aux rendez-vous.<br>
 */
public class RendezVousException extends CodedException
{
   private int errorCode = 0;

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

   public RendezVousException(int errorCode, String psMessage)
   {
      super(psMessage);
      this.errorCode = errorCode;
   }// RendezVousException()

   @Override
   public int getErrorCode()
   {
      return errorCode;
   }// getErrorCode()

}
