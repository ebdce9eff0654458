package app.contracts

/**
 * Access to the stored driver profile, settings and session state. The members are declared in
 * UserManagerAccessors (Java), so they can be used as properties or as getters and setters.
 */
interface UserManager : UserManagerAccessors
