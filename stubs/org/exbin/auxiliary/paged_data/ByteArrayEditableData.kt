// Stand-in for the binary data holder of the BinEd libraries under the name the code uses; the
// served org.exbin.auxiliary:binary_data has the class under another package and without `data`.
package org.exbin.auxiliary.paged_data

/** Bytes loaded from a file. */
class ByteArrayEditableData(val data: ByteArray)
