/*
 * Pairs a display name with a url; id stays empty until it is assigned.
 */
package me.galtevio.supermp3player.helper

class ArchiveFile (var name: String, var url: String) {
    var id = ""
}
