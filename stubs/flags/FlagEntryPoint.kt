// Stand-in for the Hilt entry point that the flag reader asks the application component for.
package flags

interface FlagEntryPoint
