package br.gov.tordetra.sped.piscofinspva.infra.log;

import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilizado para captura todos os logs jogados no throws. Desta forma serão capturadas exceções não tratadas nas demais classes.
 */
public class LogOutputStreamErr extends OutputStream
{
	/**
	 * Has no handler when the FileHandler cannot be created, in which case later writes are
	 * discarded.
	 */
	private static Logger LOGGER = null;
	private StringBuffer strConcatenacaoChars = new StringBuffer();

    /**
     * Runs once, when the class is first used. It opens an appending "Erros" file in the log
     * directory, limited to 1,000,000 bytes with a single file, so the file starts over on
     * rotation.
     */
    static 
    {
        try 
        {
            // Cria o logger da classe
            LOGGER = Logger.getLogger( LogOutputStreamErr.class.getName() );

            // Keeps redirected stderr text out of the root handlers, which could write back to the
            // console and loop.
            LOGGER.setUseParentHandlers( false );

            FileHandler fh = new FileHandler( UtilitarioLog.getDiretorioLog() + 
            	 "Erros - " + VersaoAplicativo.getNomeProduto()+ "-"+VersaoAplicativo.getVersaoProduto() +".txt", 1000000, 1, true );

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
    
	/**
	 * Buffers single bytes until '\n' and then logs the whole line. Each byte is cast to a char,
	 * so multi-byte characters come out split. A '\r' before the '\n' stays in the logged text.
	 */
	@Override
	public void write( int b ) throws IOException 
	{
        //Concatena os character enquanto não for fim de linha, pois
        //a classe Logger imprimi cada linha em uma linha de log.
        char caracter = (char) b;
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
	
	/**
	 * Utilizado para escrever uma exceção no log.
	 */
	@Override
	public void write( byte[] b,int off,int len ) throws IOException 
	{
		// Sends any pending single-byte line first, so the order of the text is kept.
		if( this.strConcatenacaoChars.length() > 0 )
		{
			LOGGER.info( this.strConcatenacaoChars.toString() );
			this.strConcatenacaoChars = new StringBuffer(); 
		}
		
		// Decodes with the platform default charset.
		String strBytes = new String( b, off, len );
		
		// Ignora blocos que sejam apenas a quebra de linha CRLF.
		if( !strBytes.equals("\r\n") )
		{
			LOGGER.info( strBytes );
		}
	}

}
