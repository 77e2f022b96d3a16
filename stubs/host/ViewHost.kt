package host

/** Stand-in for the div view host that the layout pieces are bound to. */
interface ViewHost
