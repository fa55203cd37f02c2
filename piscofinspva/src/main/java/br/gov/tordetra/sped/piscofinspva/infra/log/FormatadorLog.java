/*
 * Turns each log record into one text line: the logger name, the package implementation version
 * when a package named like the logger is known, the product, Java and OS versions, a GMT-03:00
 * timestamp, the level and the message, then any attached stack trace, closed by CRLF.
 */
package br.gov.tordetra.sped.piscofinspva.infra.log;

import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class FormatadorLog extends Formatter
{
	@Override
	public String format(LogRecord record) 
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append( "[" + record.getLoggerName() + "]" );
		
		// Loggers named after a class rather than a loaded package get no version part.
		if( Package.getPackage( record.getLoggerName() ) != null )
		{
			sb.append( " - [Versão: " + Package.getPackage( record.getLoggerName() ).getImplementationVersion() + "]" );
		}
		
		String versao_java = "  [versão produto: " + VersaoAplicativo.getVersaoProduto()+ " (java" + System.getProperty( "java.version" ) + ")" + " (versao S.O:"+System.getProperty("os.name") + "]";
		
		sb.append( versao_java );
		
		// The time printed is when format runs, not the record's own timestamp.
		Date date = new Date();
        SimpleDateFormat format=new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss z", new Locale( "pt","BR") );        
        format.setTimeZone( TimeZone.getTimeZone("GMT-03:00"));
    	
		sb.append( " - [" + format.format( date ) + "]" );
		sb.append( " - [" );
		sb.append( record.getLevel().getName() );
		sb.append( "]" );
		sb.append( " - [Mensagem: " + record.getMessage() + "]" );
		
		if( record.getThrown() != null )
		{
			sb.append( "\r\n" );
			
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			
			PrintWriter pw = new PrintWriter( byteArray );
			
			record.getThrown().printStackTrace( pw );
			
			// Without this flush the PrintWriter may keep the trace in its buffer and append
			// nothing.
			pw.flush();
			
			sb.append( byteArray.toString() );
		}

		sb.append( "\r\n" );
		
		return sb.toString();
	}
}
