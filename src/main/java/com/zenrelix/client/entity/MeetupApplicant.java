package com.zenrelix.client.entity;

/**
 * One applicant of a meetup (GET /meetup/applicant); no member is read yet.
 */
public class MeetupApplicant {
}
