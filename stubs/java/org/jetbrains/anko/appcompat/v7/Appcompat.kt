// Stand-in for Anko's appcompat alert factory: names the androidx AlertDialog builder.
package org.jetbrains.anko.appcompat.v7

object Appcompat
