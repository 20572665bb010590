package com.zalrivo.prs.repository;

/**
 * Lesson lookups. Only constructed so far (ReportLessonManager's test main); lessons are found
 * through LessonRepository.
 */
public class LessonQuery {
}
