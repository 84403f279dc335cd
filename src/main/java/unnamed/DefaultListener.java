/*
 * Concrete Listener that adds no members, so Listener's own method bodies apply.
 */
package unnamed;

public class DefaultListener implements Listener {}
