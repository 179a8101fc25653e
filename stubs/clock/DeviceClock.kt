// Stand-in for datatransport WallTimeClock/UptimeClock merged by a shrinker.
package clock

class DeviceClock(@JvmField val kind: Int)
