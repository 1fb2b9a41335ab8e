/*
 * Assembles a DataSourceRepository from the instances returned by LocalDataSource.getInstance and
 * RemoteDataSource.getInstance, giving callers one call that yields the repository with both
 * sources wired in.
 */
package com.nordatec.dsat.util;

import android.content.Context;

import com.nordatec.dsat.data.source.DataSourceRepository;
import com.nordatec.dsat.data.source.local.LocalDataSource;
import com.nordatec.dsat.data.source.remote.RemoteDataSource;

public class Injection {

    public static DataSourceRepository provideRepository(Context context) {
        LocalDataSource localInstance = LocalDataSource.getInstance(context);
        RemoteDataSource remoteInstance = RemoteDataSource.getInstance();
        return DataSourceRepository.getInstance(localInstance, remoteInstance);
    }
}
