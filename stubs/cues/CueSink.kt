// Stand-in for a media3 cue consumer merged by a shrinker.
package cues

import androidx.media3.extractor.text.CuesWithTiming

interface CueSink {
    fun onCues(cues: CuesWithTiming)
}
