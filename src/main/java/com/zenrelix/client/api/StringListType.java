package com.zenrelix.client.api;

import java.util.ArrayList;

/**
 * Utility type class to parse json string array to a list object of
 * {@code ArrayList<String>}.
 */
final class StringListType extends com.google.gson.reflect.TypeToken<ArrayList<String>>
{}
