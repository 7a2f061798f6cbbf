/*
 * Checks annotation retention and inheritance by reflection on a small class pair. Base carries
 * every annotation on its type, field and method, and Derivee adds none, so anything Derivee
 * reports must come down through inheritance.
 */
package fr.pcsoft.wdjava.core.annotations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Les annotations se lisent à l'exécution ; seule TypeInfoAnnotation passe aux sous-classes. */
public class AnnotationsTest {

	@TypeInfoAnnotation(names = { "Personne" }, types = { String.class })
	@TypeNameAnnotation(name = "Personne")
	static class Base {
		@FieldMarkerAnnotation
		int champ;

		@MethodAnnotation(@MethodAttribute)
		@MethodDescriptorAnnotation(@MethodDescriptor)
		void methode() {
		}
	}

	static class Derivee extends Base {
	}

	@Test
	public void annotationsLuesALExecution() throws Exception {
		assertArrayEquals(new String[] { "Personne" }, Derivee.class.getAnnotation(TypeInfoAnnotation.class).names());
		// Class.getAnnotation returns inherited annotations only for types marked @Inherited, so
		// null here shows TypeNameAnnotation is not one of them.
		assertNull(Derivee.class.getAnnotation(TypeNameAnnotation.class));
		assertNotNull(Base.class.getDeclaredField("champ").getAnnotation(FieldMarkerAnnotation.class));
		// The nested MethodAttribute and MethodDescriptor values are readable at run time through
		// value().
		assertNotNull(Base.class.getDeclaredMethod("methode").getAnnotation(MethodAnnotation.class).value());
		assertNotNull(Base.class.getDeclaredMethod("methode").getAnnotation(MethodDescriptorAnnotation.class).value());
	}
}
