package fr.pcsoft.wdjava.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

/**
 * Boucle de messages imbriquée : un traitement qui attend une réponse de l'utilisateur (fenêtre
 * modale) fait traiter les événements de son thread jusqu'à l'obtenir.
 */
public class EventLoop {

	private static Method next;

	/**
	 * Traite le prochain message du thread courant.
	 *
	 * @param delai -1 pour attendre qu'un message arrive ; sinon, attente d'au plus delai millisecondes.
	 */
	public static void processEvents(int delai) {
		final MessageQueue queue = Looper.myQueue();
		// Un message vide, sans effet, réveille l'attente au bout du délai.
		final Handler reveil = delai >= 0 ? new Handler(Looper.myLooper()) : null;
		if (reveil != null) {
			reveil.sendEmptyMessageDelayed(0, delai);
		}
		final Message message;
		try {
			if (next == null) {
				next = MessageQueue.class.getDeclaredMethod("next");
				next.setAccessible(true);
			}
			message = (Message) next.invoke(queue);
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (reveil != null) {
			reveil.removeMessages(0);
		}
		if (message != null) {
			message.getTarget().dispatchMessage(message);
		}
	}
}
