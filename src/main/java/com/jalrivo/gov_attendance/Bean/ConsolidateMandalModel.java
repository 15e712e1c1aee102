package com.jalrivo.gov_attendance.Bean;

/**
 * One mandal's attendance counts for a date in a mandal cluster, as text (location id and name with
 * the counts of Consolidatedmodel).
 */
public class ConsolidateMandalModel extends Consolidatedmodel {
}
