// Stand-in for the owner of a view's state that is kept in its tag.
package state

interface StateOwner
