package app.interactor

/**
 * The navigation screen's support session; implemented by SupportSessionRepositoryImpl.
 */
interface LocationService
