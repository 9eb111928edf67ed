/*
 * Keeps a two-way mapping between an interface's current WsdlOperations and the BindingOperations
 * of a new binding, then applies that mapping to the interface. storeOperations seeds both maps by
 * matching binding-operation names. connect and disconnect edit pairs while keeping the two maps
 * consistent. transferOperations updates paired operations, adds binding operations that have no
 * source and removes old operations that have no destination. LinkedHashMaps keep interface order
 * and binding order for iteration, and the other methods only see data after storeOperations has
 * run.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.transfer_operations;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.refactoring.panels.PairAdapter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;

import org.apache.log4j.Logger;

/**
 * Represents a logical set of WsdlOperations (the 'old' operations) and their
 * (current) BindingOperation targets (the 'new' operations). Used as the pair
 * adapter of a NodePairTree; the 'source' model is the WsdlOperations ("old"
 * side).
 */

public class OperationPairs implements PairAdapter<WsdlOperation, BindingOperation>
{
   /**
    * Every source operation is a key, with a null value when unpaired; whenever a maps to b here,
    * b maps back to a in destinationToSource.
    */
   private LinkedHashMap<WsdlOperation, BindingOperation> sourceToDestination = new LinkedHashMap<WsdlOperation, BindingOperation>();
   /**
    * Every binding operation is a key, with a null value when no source is paired with it.
    */
   private LinkedHashMap<BindingOperation, WsdlOperation> destinationToSource = new LinkedHashMap<BindingOperation, WsdlOperation>();
   private static Logger logger = Logger.getLogger( OperationPairs.class );

   public void storeOperations( WsdlInterface wsdlInterface, Binding binding )
   {
      // Clearing first means a repeated call replaces the previous mapping instead of merging with
      // it.
      sourceToDestination.clear();
      destinationToSource.clear();

      // Keyed by binding operation name; if two operations share a name, only the later one is
      // found by the lookup, and the earlier one stays unpaired.
      Map<String, WsdlOperation> operations = new HashMap<String, WsdlOperation>();
      for( int c = 0; c < wsdlInterface.getOperationCount(); c++ )
      {
         WsdlOperation operation = wsdlInterface.getOperationAt( c );
         operations.put( operation.getBindingOperationName(), operation );
         // A null placeholder keeps unmatched operations listed as sources without a destination.
         sourceToDestination.put( operation, null );
      }

      // getBindingOperations returns a raw list, hence the cast on each element.
      for( Object o : binding.getBindingOperations() )
      {
         BindingOperation binop = ( BindingOperation )o;
         WsdlOperation op = operations.get( binop.getName() );
         destinationToSource.put( binop, op );
         // Example: operations A (binding name "a") and B ("b") with binding operations "a" and
         // "c" give A->a, B->null, a->A and c->null.
         if( op != null )
            sourceToDestination.put( op, binop );
      }

      // Logs the full dump of both maps on each call.
      logger.info( "storeOperations: " + this );
   }

   @Override
   public final String toString()
   {
      // Dumps both directions, one line per entry, with "null" for unpaired entries.
      StringBuffer buffer = new StringBuffer( "OperationPairs:" );

      for( WsdlOperation operation : sourceToDestination.keySet() )
      {
         BindingOperation bo = sourceToDestination.get( operation );
         buffer.append( "\n  operation -> binding: " ).append( operation.getName() ).append( " -> " ).append( bo != null ? bo.getName() : "null" );
      }

      for( BindingOperation bo : destinationToSource.keySet() )
      {
         WsdlOperation op = destinationToSource.get( bo );
         buffer.append( "\n  operation <- binding: " ).append( op != null ? op.getName() : "null" ).append( " <- " ).append( bo.getName() );
      }

      return buffer.toString();
   }

   /**
    * Returns the map's live key set in interface order, not a copy.
    */
   public Collection<WsdlOperation> getSourceOperations()
   {
      return sourceToDestination.keySet();
   }

   public Collection<BindingOperation> getDestinationOperations()
   {
      return destinationToSource.keySet();
   }

   /**
    * Returns null both for an unpaired operation and for one not known to this mapping.
    */
   @Override
   public BindingOperation getDestination( WsdlOperation source )
   {
      return sourceToDestination.get( source );
   }

   @Override
   public WsdlOperation getSource( BindingOperation destination )
   {
      return destinationToSource.get( destination );
   }

   @Override
   public BindingOperation adaptDestination( Object object )
   {
      // Anything else, such as the root node's OperationPairs user object, yields null, which the
      // controllers treat as no selection.
      return object instanceof BindingOperation ? ( BindingOperation )object : null;
   }

   @Override
   public WsdlOperation adaptSource( Object object )
   {
      return object instanceof WsdlOperation ? ( WsdlOperation )object : null;
   }

   @Override
   public List<?> getChildren( Object object )
   {
      // Operations are flat leaves with no children.
      return Collections.emptyList();
   }

   /**
    * Breaks any pairing held by either argument before linking them, so each operation stays in at
    * most one pair. Example: with A->a and B->b, connect(A, b) clears A and a, then clears B and
    * b, then sets A->b and b->A, leaving a and B unpaired.
    */
   public void connect( WsdlOperation sourceOperation, BindingOperation destinationOperation )
   {
      BindingOperation existingDestination = getDestination( sourceOperation );
      if( existingDestination != null )
      {
         WsdlOperation existingSource = getSource( existingDestination );
         // Normally existingSource is sourceOperation itself; its entry is overwritten again
         // below.
         if( existingSource != null )
            sourceToDestination.put( existingSource, null );
         destinationToSource.put( existingDestination, null );
      }

      WsdlOperation existingSource = getSource( destinationOperation );
      if( existingSource != null )
      {
         BindingOperation existingDestination2 = getDestination( existingSource );
         if( existingDestination2 != null )
            destinationToSource.put( existingDestination2, null );
         sourceToDestination.put( existingSource, null );
      }

      sourceToDestination.put( sourceOperation, destinationOperation );
      destinationToSource.put( destinationOperation, sourceOperation );

      logger.info( "connect: " + this );
   }

   /**
    * Precondition: the two must currently be paired with each other; otherwise an
    * IllegalStateException is thrown before anything changes.
    */
   public void disconnect( WsdlOperation sourceOperation, BindingOperation destinationOperation )
   {
      if( getDestination( sourceOperation ) != destinationOperation )
         throw new IllegalStateException( "Operation " + sourceOperation.getName() + " is not connected to " + destinationOperation.getName() );
      if( getSource( destinationOperation ) != sourceOperation )
         throw new IllegalStateException( "Binding operation " + destinationOperation.getName() + " is already connected to " + sourceOperation.getName() );

      // Both keys stay with null values so they remain listed as unpaired.
      sourceToDestination.put( sourceOperation, null );
      destinationToSource.put( destinationOperation, null );
   }

   /**
    * Applies the mapping to the interface: paired operations are re-initialized, unpaired binding
    * operations are added and unpaired old operations are deleted last.
    */
   public void transferOperations( WsdlInterface wsdlInterface, boolean dummyRequests )
   {
      logger.info( "transferOperations: " + this );

      // collect old before adding new operations
      LinkedHashSet<WsdlOperation> removed = new LinkedHashSet<WsdlOperation>( sourceToDestination.keySet() );

      // Processed in binding order.
      for( BindingOperation destinationOperation : destinationToSource.keySet() )
      {
         WsdlOperation sourceOperation = destinationToSource.get( destinationOperation );
         if( sourceOperation != null )
         {
            if( sourceOperation.getName().equals( destinationOperation.getName() ) )
               logger.info( "Synchronizing existing operation [" + sourceOperation.getName() + "]" );
            else
               logger.info( "Connecting operation [" + sourceOperation.getName() + "] to [" + destinationOperation.getName() + "]" );
            // Re-initializes the old operation from its new binding operation and notifies the
            // interface's listeners.
            sourceOperation.initFromBindingOperation( destinationOperation );
            wsdlInterface.fireOperationUpdated( sourceOperation );
            // Removing it from the copied set leaves only the unpaired old operations for
            // deletion; the copy keeps sourceToDestination itself unchanged.
            removed.remove( sourceOperation );
         }
         else
         {
            logger.info( "Adding new operation [" + destinationOperation.getName() + "]" );

            // A binding operation with no source becomes a new operation on the interface.
            sourceOperation = wsdlInterface.addNewOperation( destinationOperation );
            if( dummyRequests )
            {
               // With dummyRequests, one request named "Request 1" gets generated content; if
               // generating fails, the error is logged and the request stays.
               WsdlRequest request = sourceOperation.addNewRequest( "Request 1" );
               try
               {
                  request.setRequestContent( sourceOperation.createRequest( true ) );
               }
               catch( Exception e )
               {
                  SoapUI.logError( e );
               }
            }
         }
      }

      // Deletions run only after all updates and additions.
      for( WsdlOperation operation : removed )
      {
         logger.info( "Deleting operation [" + operation.getName() + "]" );
         wsdlInterface.removeOperation( operation );
      }
   }
}
