/*
 * Counterpart of the error stream for normal output, writing records to a "SPEDFiscal-Saida" file
 * under its own class-named logger. The static block attaches a 1,000,000-byte, single-file,
 * appending FileHandler, keeps records away from parent handlers, and logs a banner with JVM
 * details. Single-byte writes are collected until '\n' and logged as one line. A block write first
 * logs any pending text, then logs the block itself.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.log;

import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogOutputStreamOut extends OutputStream {

    private static Logger LOGGER;
    private StringBuffer strConcatenacaoChars = new StringBuffer();


    static { 
        try {
            LOGGER = PVALogger.getLogger(LogOutputStreamOut.class.getName());
            // On SecurityException or IOException the trace is printed and the handler, level and
            // banner steps are skipped.
            FileHandler fh = new FileHandler(UtilitarioLog.getDiretorioLog() + "SPEDFiscal-Saida" + VersaoCorrenteAplicativo.getNomeProduto() +  "-" +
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
        char caracter = (char) b;
        // Bytes are cast straight to char, so only single-byte characters come out intact.
        if(caracter != '\n') {
            strConcatenacaoChars.append((char)b);
        }else {
            // The line is logged without its '\n' and the buffer is replaced by an empty one.
            LOGGER.info(strConcatenacaoChars.toString());
            strConcatenacaoChars = new StringBuffer();
        }
    }


    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Logging pending text first keeps a partial line from being merged into later output.
        if (strConcatenacaoChars.length() > 0) {
            LOGGER.info(strConcatenacaoChars.toString());
            strConcatenacaoChars = new StringBuffer();
        }
        String strBytes = new String(b,off,len);
        // A block that is only "\r\n" is skipped; any other block is logged.
        if(!strBytes.equals("\r\n")) {
            LOGGER.info(strBytes);
        }
    }

}
