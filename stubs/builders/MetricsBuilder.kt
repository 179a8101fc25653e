// Stand-in for the shrunk datatransport ClientMetrics builder holder.
package builders

class MetricsBuilder(@JvmField val kind: Int)
