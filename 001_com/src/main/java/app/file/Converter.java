/*
 * Empty generic interface parameterized by input and output types.
 */
package app.file;

public interface Converter<Input, Output> {
}
