/*
 * Gson type token that carries the generic type ArrayList<Vino> for deserializing a list.
 */
package com.eltelio.json;

import com.eltelio.regvinos.Vino;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Extend Google's TypeToken
final class SearchVinosListType extends TypeToken<ArrayList<Vino>> {
	SearchVinosListType(JSONParserVino json) {
		super();
	}
}
