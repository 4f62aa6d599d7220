package transform

/** Crops an image to a circle: coil's own circle crop. */
typealias CircleTransformation = coil.transform.CircleCropTransformation
