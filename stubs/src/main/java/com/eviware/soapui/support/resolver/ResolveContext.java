// Stand-in for the host framework's collection of unresolved paths (missing files etc.) of a
// project, with the resolvers offered for each: written from this project's callers.
package com.eviware.soapui.support.resolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.eviware.soapui.model.ModelItem;

public class ResolveContext<T extends ModelItem>
{
    private final T modelItem;
    private final List<PathToResolve> pathsToResolve = new ArrayList<PathToResolve>();

    public ResolveContext( T modelItem )
    {
        this.modelItem = modelItem;
    }

    public T getModelItem()
    {
        return modelItem;
    }

    public PathToResolve addPathToResolve( ModelItem owner, String description, String path, Resolver... resolvers )
    {
        PathToResolve p = new PathToResolve( owner, description, path );
        p.addResolvers( resolvers );
        pathsToResolve.add( p );
        return p;
    }

    public List<PathToResolve> getPathsToResolve()
    {
        return pathsToResolve;
    }

    public int getUnresolvedCount()
    {
        int count = 0;
        for( PathToResolve p : pathsToResolve )
        {
            if( !p.isResolved() )
                count++ ;
        }
        return count;
    }

    public interface Resolver
    {
        boolean resolve();

        boolean isResolved();

        String getResolvedPath();

        String getDescription();
    }

    /**
     * Resolves a path by pointing it at an existing file.
     */
    public static abstract class FileResolver implements Resolver
    {
        private final String description;
        private File file;

        protected FileResolver( String description )
        {
            this.description = description;
        }

        public abstract boolean apply( File newFile );

        public boolean resolve()
        {
            return file != null && apply( file );
        }

        public void setFile( File file )
        {
            this.file = file;
        }

        public boolean isResolved()
        {
            return file != null;
        }

        public String getResolvedPath()
        {
            return file == null ? null : file.getAbsolutePath();
        }

        public String getDescription()
        {
            return description;
        }

        @Override
        public String toString()
        {
            return description;
        }
    }

    public static class PathToResolve
    {
        private final ModelItem owner;
        private final String description;
        private final String path;
        private final List<Resolver> resolvers = new ArrayList<Resolver>();

        public PathToResolve( ModelItem owner, String description, String path )
        {
            this.owner = owner;
            this.description = description;
            this.path = path;
        }

        public void addResolvers( Resolver... r )
        {
            resolvers.addAll( Arrays.asList( r ) );
        }

        public List<Resolver> getResolvers()
        {
            return resolvers;
        }

        public ModelItem getOwner()
        {
            return owner;
        }

        public String getDescription()
        {
            return description;
        }

        public String getPath()
        {
            for( Resolver r : resolvers )
            {
                if( r.isResolved() )
                    return r.getResolvedPath();
            }
            return path;
        }

        public String getUnresolvedPath()
        {
            return path;
        }

        public boolean isResolved()
        {
            for( Resolver r : resolvers )
            {
                if( r.isResolved() )
                    return true;
            }
            return false;
        }
    }
}
