package de.almelor.project.android.core.jobs;

import com.firebase.jobdispatcher.JobService;

/**
 * The app's job service (AppDatabaseHolder.getJobServiceClass).
 */
public class CoreJobService extends JobService {
}
