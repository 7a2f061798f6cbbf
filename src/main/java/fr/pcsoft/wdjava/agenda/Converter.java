/*
 * A two-way mapping between a raw text value and a typed value T, used to read and write property
 * values.
 */
package fr.pcsoft.wdjava.agenda;

interface Converter<T> {
    T decode(String value);

    String encode(T value);
}
