package com.jalrivo.gov_attendance.Bean;

/**
 * Element type of the unused user lists of Profile and UpdateProfile; nothing fills or reads it.
 */
public class User {
}
