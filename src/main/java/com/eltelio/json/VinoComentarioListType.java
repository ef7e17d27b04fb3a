/*
 * Gson type token capturing the generic type ArrayList<VinoComentario>, letting a JSON array be
 * deserialized into that list.
 */
package com.eltelio.json;

import com.eltelio.regvinos.VinoComentario;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Extend Google's TypeToken
final class VinoComentarioListType
		extends TypeToken<ArrayList<VinoComentario>> {
	VinoComentarioListType(JSONParserVino json) {
		super();
	}
}
