/*
 * Turns homepage JSON read from a stream into model objects. getHomepageConfig walks the top-level
 * `sections` array, sends advisory sections to parseAdvisory, and turns each other section's items
 * into HomepageBlockItem rows, with the getSafe and getInt extensions supplying defaults for
 * missing keys. getHomecardConfig instead hands a top-level JSON array to Gson to map directly.
 * Both entry points read the whole stream and close it themselves.
 */
package com.ixleto.android.utils

import com.ixleto.android.models.homepage.Advisory
import com.ixleto.android.models.homepage.HomepageBlock
import com.ixleto.android.models.homepage.HomepageBlockItem
import com.ixleto.android.models.homepage.HomepageConfig
import com.ixleto.android.models.newhomepage.NewHomepageModuleConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStream

object HomeParser {

    /**
     * Reads and closes the stream, so callers must pass a fresh one. Example: sections header,
     * advisory, bookNow give two blocks plus the advisory items when isNewAdvisoryEnabled is true,
     * but only the two blocks when it is false, because a disabled advisory section is dropped.
     */
    fun getHomepageConfig(stream: InputStream, isNewAdvisoryEnabled: Boolean): HomepageConfig {
        val buffer = stream.readBytes()
        stream.close()
        val json = String(buffer, charset = Charsets.UTF_8)
        val fullJson = JsonParser.parseString(json).asJsonObject
        // `sections`, and each section's `type` and `items`, get no defaults here, unlike the item
        // fields below.
        val sectionArray = fullJson.getAsJsonArray("sections")
        val sectionElements = sectionArray.iterator()

        val homepageBlocks = mutableListOf<HomepageBlock>()
        val advisories = mutableListOf<Advisory>()

        while (sectionElements.hasNext()) {
            val section = sectionElements.next().asJsonObject

            val sectionType = section.get("type").asString
            val items = section.get("items").asJsonArray

            // Advisories go to their own list instead of becoming a block. The else branch below
            // excludes advisory sections, so they are not kept anywhere when the flag is off.
            if (sectionType == HomepageSectionTypes.TYPE_ADVISORY && isNewAdvisoryEnabled) {
                val advisoryItems = items.iterator()
                while (advisoryItems.hasNext()) {
                    val item = advisoryItems.next().asJsonObject
                    val advisory = parseAdvisory(item)
                    advisories.add(advisory)
                }
            } else if (sectionType != HomepageSectionTypes.TYPE_ADVISORY) {
                // non-advisory section
                val itemList: MutableList<HomepageBlockItem> = mutableListOf()

                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next().asJsonObject

                    // Missing text keys become empty strings and missing numeric keys become 0, so
                    // an item never fails for lack of an optional field.
                    val itemType = item.getSafe("itemType")
                    val title = item.getSafe("title")
                    val subtitle = item.getSafe("subtitle")
                    val buttonText = item.getSafe("buttonText")
                    val tracking = item.getSafe("tracking")
                    val imageUrl = item.getSafe("imageUrl")
                    val actionUrl = item.getSafe("actionUrl")
                    val titleColor = item.getSafe("titleColor")
                    val subtitleColor = item.getSafe("subtitleColor")
                    val titleTopOffset = item.getInt("titleTopOffset")
                    val showIf = item.getSafe("showIf")
                    val height = item.getInt("height")
                    val width = item.getInt("width")

                    val homepageBlockItem = HomepageBlockItem(
                        itemType,
                        title,
                        subtitle,
                        buttonText,
                        tracking,
                        imageUrl,
                        actionUrl,
                        titleColor,
                        subtitleColor,
                        titleTopOffset,
                        showIf,
                        height,
                        width,
                    )
                    itemList.add(homepageBlockItem)
                }

                // Blocks keep the order of sections in the file. A section whose items array is
                // empty still adds a block with no items.
                homepageBlocks.add(HomepageBlock(sectionType, itemList))
            }
        }

        return HomepageConfig(
            homepageBlocks,
            advisories,
        )
    }

    private fun parseAdvisory(json: JsonObject): Advisory {
        return Advisory(
            severity = json.getSafe("severity"),
            iconImageUrl = json.getSafe("iconImageUrl"),
            text = json.getSafe("text"),
            actionUrl = json.getSafe("actionUrl"),
        )
    }

    /**
     * Falls back to the default only when the key is absent. A present value always goes through
     * asString.
     */
    private fun JsonObject.getSafe(key: String, default: String = ""): String {
        return if (this.has(key)) {
            this.get(key).asString
        } else {
            default
        }
    }

    /**
     * Follows the same rule as getSafe. A present value must be a number, or a string that Gson
     * can parse as an int.
     */
    private fun JsonObject.getInt(key: String, default: Int = 0): Int {
        return if (this.has(key)) {
            this.get(key).asInt
        } else {
            default
        }
    }

    /**
     * Expects the top-level JSON to be an array, because asJsonArray throws IllegalStateException
     * before Gson can map anything.
     */
    fun getHomecardConfig(stream: InputStream): NewHomepageModuleConfig {
        val buffer = stream.readBytes()
        stream.close()
        val json = String(buffer, charset = Charsets.UTF_8)
        val moduleConfigArray = JsonParser.parseString(json).asJsonArray
        return Gson().fromJson(moduleConfigArray, NewHomepageModuleConfig::class.java)
    }
}
