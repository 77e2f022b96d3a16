// Stand-in for the div kit's typeface provider (none of its members is called here).
package typeface

interface TypefaceProvider
