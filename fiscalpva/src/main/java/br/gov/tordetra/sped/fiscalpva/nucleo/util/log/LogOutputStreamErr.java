/*
 * Used as a byte sink for error output, turning the bytes it receives into log records in a
 * product- and version-named error file under the log directory. The static block sets up one
 * shared logger with a FileHandler (limit 1,000,000 bytes, one file, append mode). It turns off
 * parent handlers so records reach only that file, then logs a start banner and JVM details.
 * Single-byte writes build up a line; block writes are logged as whole records.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.log;

import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogOutputStreamErr extends OutputStream {

    private static Logger LOGGER;
    private StringBuffer strConcatenacaoChars = new StringBuffer();


    static { 
        try {
            LOGGER = PVALogger.getLogger(LogOutputStreamErr.class.getName());
            // If this handler cannot be created, the exception is only printed. The logger then
            // keeps its parent handlers, because the lines after this one are not reached.
            FileHandler fh = new FileHandler(UtilitarioLog.getDiretorioLog() + "SPEDFiscal-Erros" + VersaoCorrenteAplicativo.getNomeProduto() +  "-" +
                    VersaoCorrenteAplicativo.getVersao() + ".txt", 1000000, 1, true);
            fh.setFormatter(new FormatadorLogSimples());
            LOGGER.addHandler(fh);
            LOGGER.setUseParentHandlers(false);
            LOGGER.setLevel(Level.ALL);
            LOGGER.info("############### início DA APLICAÇÃO ###############");
            LOGGER.info(UtilitarioLog.imprimirInformacoesJVM());
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    
    @Override
    public void write(int b) throws IOException {
        // Each byte becomes the char with the same code, so the bytes of a multi-byte character
        // are appended separately rather than decoded together.
        char caracter = (char) b;
        if(caracter != '\n') {
            strConcatenacaoChars.append((char)b);
        }else {
            // The '\n' itself is not logged; a '\r' before it stays in the buffer and ends up in
            // the record.
            LOGGER.info(strConcatenacaoChars.toString());
            strConcatenacaoChars = new StringBuffer();
        }
    }


    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Pending single-byte text is logged first so that records keep the order in which they
        // were written.
        if (strConcatenacaoChars.length() > 0) {
            LOGGER.info(strConcatenacaoChars.toString());
            strConcatenacaoChars = new StringBuffer();
        }
        // Decodes the block with the platform default charset.
        String strBytes = new String(b,off,len);
        // A block that is only "\r\n" is skipped; any other block is logged as is, even if it
        // holds '\n'.
        if(!strBytes.equals("\r\n")) {
            LOGGER.info(strBytes);
        }
    }


}
