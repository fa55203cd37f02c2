package br.gov.tordetra.sped.piscofinspva.infra.log;

import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilizado para captura todos os logs jogados no out. Desta forma serão capturadas informações impressas em todas as classes.
 */
public class LogOutputStreamOut extends OutputStream
{
	private static Logger LOGGER = null;
	private StringBuffer strConcatenacaoChars = new StringBuffer();

    /**
     * Same setup as the error stream, but for the "Saida" file. It is also limited to 1,000,000
     * bytes with one appending file.
     */
    static 
    {
        try
        {
            // Cria o logger da classe
            LOGGER = Logger.getLogger( LogOutputStreamOut.class.getName() );

            // Prevents redirected stdout from being echoed again by the parent handlers.
            LOGGER.setUseParentHandlers( false );

            FileHandler fh = new FileHandler( UtilitarioLog.getDiretorioLog() + 
            	 "Saida - " +  VersaoAplicativo.getNomeProduto()+ "-"+VersaoAplicativo.getVersaoProduto() +".txt", 1000000, 1, true );

            fh.setFormatter( new FormatadorLogSimples() );

            LOGGER.addHandler( fh );

            LOGGER.setLevel( Level.ALL );
            
            LOGGER.info("############### Início da Aplicação ###############");
            LOGGER.info( UtilitarioLog.imprimirInformacoesJVM() );
            
        }
        catch( SecurityException | IOException e ) 
        {
            e.printStackTrace();
        }
    }
    
	@Override
	public void write( int b ) throws IOException 
	{
        //Concatena os character enquanto não for fim de linha, pois
        //a classe Logger imprimi cada linha em uma linha de log.
        char caracter = (char) b;
		// A line is only logged when '\n' arrives, so a trailing fragment without a newline stays
		// in the buffer.
		if( caracter != '\n' )
		{
			this.strConcatenacaoChars.append( (char) b );
		}
		else
		{
			LOGGER.info( this.strConcatenacaoChars.toString() );
			this.strConcatenacaoChars = new StringBuffer(); 
		}
	}
	
	@Override
	public void write( byte[] b,int off,int len ) throws IOException 
	{
		if( this.strConcatenacaoChars.length() > 0 )
		{
			LOGGER.info( this.strConcatenacaoChars.toString() );
			this.strConcatenacaoChars = new StringBuffer(); 
		}
		
		String strBytes = new String( b, off, len );
		
		// A block that is only CRLF is discarded without being logged.
		if( !strBytes.equals("\r\n") )
		{
			LOGGER.info( strBytes );
		}
	}

}
