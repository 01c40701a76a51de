package com.ralraria.personalia.models;

/**
 * The app version that VersionResponse carries; no screen reads its fields.
 */
public class Version {
}
