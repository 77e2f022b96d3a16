package widget

/** Stand-in for the provider of a div's views. */
interface ViewProvider
