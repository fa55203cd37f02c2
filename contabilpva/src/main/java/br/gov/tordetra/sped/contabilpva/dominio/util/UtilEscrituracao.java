package br.gov.tordetra.sped.contabilpva.dominio.util;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.logging.Level;

/**
 * Classe Utilitária para Escrituração.
 *
 */
public class UtilEscrituracao {

	/**
	 * Altera o estado do objeto Escrituracao para o estado Em Edição.
	 *
	 * @param escrituracao
	 */
	public static void alterarEstadoDoObjetoEscrituracaoParaEdicao(Escrituracao escrituracao){
		// Returning to editing drops every value tied to a saved or signed file, so that none of
		// the old hashes, file path or metadata outlive it.
		escrituracao.setEstado(EnumEstadoEscrituracao.EM_EDICAO);
		escrituracao.setLocalizacaoArquivo(null);
		escrituracao.setHashRequerimento(null);
		escrituracao.setHashArquivoDisco(null);
		escrituracao.setHashArquivoSemAssinatura(null);
		escrituracao.setHashRecibo(null);
		escrituracao.setMetadadosValidacao(null);
		escrituracao.setTamanhoSemAssinatura(0L);
	}
	
	/**
	 * Recupera a última linha de um arquivo pelo ponteiro do arquivo a partir do final do arquivo até o fim da linha.
     * Observação: É necessário que a escrituração esteja salva em disco antes da execução desse método.
	 *
	 * @param escrituracao
	 * @return a última linha do arquivo.
	 */
	public static String ultimaLinha(Escrituracao escrituracao){
		// A null file location throws NullPointerException, which is caught below and gives null.
		try (RandomAccessFile fileHandler = new RandomAccessFile(escrituracao.getLocalizacaoArquivo(), "r")){
			// Reading starts at the last byte before the signature, so the signature block is
			// skipped; with size 0 the pointer is -1 and the result is an empty string.
			long filePointer = escrituracao.getTamanhoSemAssinatura() - 1;
			StringBuilder sb = new StringBuilder();
			int readByte;
			int contadorBarraN = 0;
			
			while (filePointer != -1) {
				fileHandler.seek(filePointer);
				readByte = fileHandler.readByte();
				// The first LF met ends the line just read, because the file ends with a newline;
				// the second LF marks the start of that line. For "A\nB\n" the text is "B".
				if (readByte == 0xA) {
					contadorBarraN++;
					if(contadorBarraN == 2) {
						break;
					} 
				} else if (readByte != 0xD) {
					sb.append((char) readByte);
				}
				--filePointer;
			}
			// Como só estamos construindo a linha de trás pra frente é necessário inverter a string obtida
			String lastLine = sb.reverse().toString();
			return lastLine;
		} catch (FileNotFoundException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		} catch (IOException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		} catch (NullPointerException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
	}
}
