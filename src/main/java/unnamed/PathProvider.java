package unnamed;

/**
 * Marker for a source of a path; PathSource narrows it to an android Path.
 */
public interface PathProvider {
}
