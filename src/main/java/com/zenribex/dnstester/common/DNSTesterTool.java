package com.zenribex.dnstester.common;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xbill.DNS.Address;
import org.xbill.DNS.DClass;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;

import sun.net.InetAddressCachePolicy;
import sun.net.dns.ResolverConfiguration;

/**
 * Tester class. Used to setup and initiate DNS testing. Used by both GUI and
 * command line.
 *
 */
public class DNSTesterTool
{
    /**
     * Default hostnames to lookup.
     */
    public static String[] DEFAULT_HOSTS = { "www.dnstester.example",
            "en.wikipedia.org", "kernel.org", "www.google.com", "www.dr.dk",
            "www.bbc.co.uk", "www.tv2.dk", "www.cnn.com", "www.tomshardware.com",
            "www.twitter.com", "www.amd.com", "www.intel.com" };


    /**
     * Get a list of DNS servers used by the system
     * @return List of DNS server IP addresses
     */
    public static List<String> getDns()
    {
        // Reads the system resolver setup through a JDK-internal class.
        return ResolverConfiguration.open().nameservers();
    }

    public static void main( String[] args ) throws Exception
    {
        final ExtendedResolver defaultResolver =
            (ExtendedResolver) Lookup.getDefaultResolver();
        // Index 1 goes first so that index 0 still names the first resolver. This needs at least
        // two configured resolvers.
        defaultResolver.deleteResolver( defaultResolver.getResolver( 1 ) );
        defaultResolver.deleteResolver( defaultResolver.getResolver( 0 ) );

        System.out.println( defaultResolver );
        // The resolver to add is the first argument, 192.168.0.1 when none is given.
        defaultResolver.addResolver( new SimpleResolver( args.length > 0 ? args[ 0 ] : "192.168.0.1" ) );

        InetAddress byName = Address.getByName( "www.dnstester.example" );
        System.out.println( byName.getHostAddress() );
    }

    /**
     * @param dns  DNS Server to test
     * @param delay  Delay between hostname requests (milliseconds)
     * @param hosts  List of hostnames to lookup
     * @param run   While run is true, lookups keep running
     * @param logger  DNSLogger to use for logging
     * @param count  How many request to send to DNS server
     * @throws Exception  Thrown on various errors
     */
    public static void main( String dns, int delay, String[] hosts,
                             AtomicBoolean run, final DNSLogger logger, int count ) throws Exception
    {
        // Replaces the resolver for every dnsjava lookup in the JVM, not just for this loop.
        Lookup.setDefaultResolver( new SimpleResolver( dns ) );

        // Disable the JVM's own DNS cache so every lookup hits the server
        Field f =
            InetAddressCachePolicy.class.getDeclaredField( "cachePolicy" );
        // The field is private and static, hence setAccessible and the null target.
        f.setAccessible( true );
        f.setInt( null, 0 );

        // Counts successes and failures across passes over hosts: count 5 with 3 hosts looks up
        // hosts 1, 2, 3, 1, 2. A count of 0 or less stops before any lookup.
        int lookups = 0;
        while( run.get() )
        {
            for( String host : hosts )
            {
                if( !run.get() )
                {
                    break;
                }
                if( lookups >= count )
                {
                    run.set( false );
                    break;
                }

                final long start = System.nanoTime();
                try
                {
                    final InetAddress inet = Address.getByName( host );

                    // Clears dnsjava's class IN cache so the next lookup of the same name goes to
                    // the server again.
                    Lookup.getDefaultCache( DClass.IN ).clearCache();
                    final long end = System.nanoTime();
                    logger.replySuccess( end - start, inet.getHostAddress() );
                }
                catch( Exception e )
                {
                    final long end = System.nanoTime();
                    logger.replyFailure(end - start, host, e );
                }
                // The delay follows every lookup, failed or not.
                if( delay > 0 )
                {
                    Thread.sleep( delay );
                }
                lookups++;
            }
        }
        // Leaves run false however the loop ended, before done() tells the logger.
        run.set( false );
        logger.done();
    }
}
