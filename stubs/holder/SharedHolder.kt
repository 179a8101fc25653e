// Stand-in for a shrunk library holder type.
package holder

class SharedHolder
