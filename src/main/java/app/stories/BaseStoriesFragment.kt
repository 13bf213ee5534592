package app.stories

import androidx.fragment.app.Fragment

/** A page of a channel's stories. */
open class BaseStoriesFragment : Fragment()
