/*
 * Exposes speech recognition to the runtime in two ways. recognizeSpeech blocks until one
 * recognition finishes and returns its text, while registerListener attaches callbacks to the
 * current window that fire on recognition results. The static listeners list is shared with
 * SpeechWindowListener, which removes itself when its window closes, and with
 * SpeechResultReceiver, which calls dispatchResult before handing the joined text to the waiting
 * task. The list is only created on the first registration, so every reader checks it for null.
 */
package fr.pcsoft.wdjava.voix.recognition;

import android.app.Activity;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.WDMediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognition
{

    private final static String [] strings = {                
        /* 0 */ decode(toChars("")),
        /* 1 */ decode(toChars("")),
        /* 2 */ decode(toChars("")),
        /* 3 */ decode(toChars(""))
    };

	 /**
	  * Null until the first registerListener call. Entries keep registration order, which decides
	  * which listener fires first in dispatchResult.
	  */
	 static ArrayList<SpeechWindowListener> listeners = null;
	
	 
	 
	 // Lancement d'une conversion de la voix en texte
	 public final static String recognizeSpeech(String title) throws WDMediaException
     {
         Activity activity = ActivityTracker.getCurrentActivity();
         Intent intent = new Intent(strings[0]);
         // If no installed activity can handle the recognition intent, it fails early with a
         // localized error, so the task is never launched without a handler.
         final List<android.content.pm.ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent,0);
         if (list.isEmpty())
         {
             throw new WDMediaException(LocalizedResources.getFormattedText(strings[1]));
         }
         BlockingTask task = new SpeechIntentTask(intent,title,activity);
         try
         {
             // Any exception from the task is rethrown as a WDMediaException: an existing one is
             // kept as is, and any other is wrapped using only its message.
             task.execute();
         }
         catch (final Exception e)
         {
             if (e instanceof WDMediaException)
             {
                 throw (WDMediaException) e;
             }
             throw new WDMediaException(e.getMessage());
         }
         // On a cancel the receiver delivers an empty string, so the caller gets "" for a
         // cancelled request.
         return task.getResult().toString();
     }
     
     // Enregistrement d'un écouteur
     public final static int registerListener(String filter, ProcedureRef callback) throws WDMediaException
     {
         // A listener belongs to the window that is current when it is registered. Without such a
         // window the call fails with a localized error and nothing is added.
         WDFenetre win = WDAppelContexte.getContexte().getFenetreEnCours();
         if(win != null) {
             SpeechWindowListener listener = new SpeechWindowListener(win,filter,callback);
             if(listeners == null) {
            	 listeners = new ArrayList<SpeechWindowListener>(5);            
             }
             listeners.add(listener);
             // This id is the value unregisterListener later takes.
             return listener.listenerId;
         } 
         else 
         {
        	 throw new WDMediaException(LocalizedResources.getFormattedText(strings[2]));
         }            
     }
     
     
     // Déclenchement des écouteurs (internal)
     static void dispatchResult(String[] result)
     {
         // At most one callback fires per dispatch. Each alternative is normalized with the same
         // settings as the filter and tested by prefix, an empty filter matches anything, and the
         // method returns after the first hit. For example, with results ["open file", "open
         // door"] and a filter "open", only "open file" is passed.
         if(result != null && listeners != null && !listeners.isEmpty()) 
         {
        	 // Listeners are matched against the name of the window current at dispatch time, so
        	 // listeners of other windows stay silent.
        	 WDFenetre win = WDAppelContexte.getContexte().getFenetreEnCours();
             if(win == null) {
            	 return;
             }
             final String windowName = win.getName();
         	 for(SpeechWindowListener listener : listeners)
             {
         		if(listener.windowName.equals(windowName)) 
         		{
         			for(int i=0;i<result.length;i++) 
         			{
                        String val = StringUtils.normalize(result[i],68,0);
                        if(val.startsWith(listener.filterPrefix) || listener.filterPrefix.equals("")) 
                        {
                        	 // The callback gets the raw, unnormalized text as its first argument,
                        	 // or no argument if it declares none. Any further parameters stay
                        	 // null.
                        	 int nbParamCallback = listener.callback.getParameterCount();
                             WDObjet [] params = new WDObjet[nbParamCallback];
                             if(nbParamCallback > 0) {
                            	 params[0] = WDCallback.toWDObjet(result[i]);
                             }                               
                             listener.callback.execute(params);
                             return;                
                         }
         			}
         		}            		
             }         		
         }
     }
     
     
     // Suppression d'un écouteur
     
    public final static void unregisterListener(int id) throws WDMediaException
    {
        // Searches for the id. On a hit the listener is released and removed, and the immediate
        // return keeps the loop from going on after the list has changed. An unknown id or an
        // empty list ends in a localized error that carries the id.
        if(listeners != null && !listeners.isEmpty())
        {
            for(SpeechWindowListener listener : listeners)
            {
                if(listener.listenerId == id) 
                {
                	listener.release();
                    listeners.remove(listener);
                    return;
                }
            }         
        }            
        throw new WDMediaException(LocalizedResources.getFormattedText(strings[3],String.valueOf(id)));
    }

    // Décodage de la table des chaînes
    private static String decode(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = chars[i];
            int key = i % 5;
            // Same position-keyed XOR as the other classes, with keys 122, 13, 84, 117 and 112.
            chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 112 : 117 : 84 : 13 : 122));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 0x70;
        }
        return chars;
    }

}
