/*
 * Declares no members, so it injects nothing into any activity.
 */
package app.injection;

public final class EmptyActivityInjector {
}
