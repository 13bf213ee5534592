/*
 * Turns a JSONObject's top-level members into a map keyed by member name.
 */
package json

import org.json.JSONObject

object JsonUtils {

    /** The object's members as a map; a nested object or array stays a JSONObject / JSONArray. */
    @JvmStatic
    fun toMap(json: JSONObject): Map<String, Any> = json.keys().asSequence().associateWith { json.get(it) }
}
