/*
 * Resets a fiscal bookkeeping entity to the editing state and reads the last text line of its
 * stored file by scanning backwards from the unsigned length. The reset clears the file location
 * and size that ultimaLinha reads, so calling ultimaLinha after it ends in the caught exception
 * and a null result.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UtilEscrituracao {

	public static void alterarEstadoDoObjetoEscrituracaoParaEdicao(EscrituracaoFiscal escrituracao) {
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
		escrituracao.setLocalizacaoArquivo(null);
		escrituracao.setHashArquivo(null);
		escrituracao.setHashArquivoDisco(null);
		escrituracao.setHashRecibo(null);
		escrituracao.setMetadadosValidacao(null);
		escrituracao.setTamanhoSemAssinatura(0L);
	}
	
	public static String ultimaLinha(EscrituracaoFiscal escrituracao) {
        try {
            RandomAccessFile fileHandler = new RandomAccessFile(escrituracao.getLocalizacaoArquivo(), "r");
            StringBuilder sb = new StringBuilder();
            int barraN = 0;
            // Bytes are read one at a time from the end of the unsigned part down to offset 0, so
            // nothing past tamanhoSemAssinatura is read. For content A, LF, B, C, LF with size 5,
            // index 4 is the first LF, C and B are collected, index 1 is the second LF and stops
            // the loop, and reversing "CB" gives "BC".
            long filePointer = escrituracao.getTamanhoSemAssinatura() - 1;
            for (filePointer = escrituracao.getTamanhoSemAssinatura() - 1; filePointer != -1; filePointer--) {
                fileHandler.seek(filePointer);
                int readByte = fileHandler.readByte();
                if (readByte == 0xA) {
                    barraN++;
                    if (barraN == 2)
                        break;
                } else if (readByte == 0xD) {
                    // Carriage returns are dropped so CRLF endings give the same line as LF
                    // endings.
                    continue;
                } else
                    sb.append((char) readByte);
            }

            String lastLine = sb.reverse().toString();
            if (fileHandler != null) fileHandler.close();
            return lastLine;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
