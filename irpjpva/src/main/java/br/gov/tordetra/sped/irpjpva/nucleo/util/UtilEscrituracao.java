package br.gov.tordetra.sped.irpjpva.nucleo.util;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.InterfaceDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class UtilEscrituracao {
	
	/**
	 * Recupera o conteúdo da penúltima linha de 
	 * um arquivo de escrituração.
	 * 
	 * @param escrituracao Escrituração cuja penúltima linha será retornada
	 * @return A penúltima linha da escrituração
	 */
	public static String ultimaLinha(Escrituracao escrituracao) {
		try {
			RandomAccessFile arq = new RandomAccessFile(escrituracao.getLocalizacaoArquivo(), "r");
			StringBuilder sb =  new StringBuilder();

			// Posiciona o ponteiro no último byte anterior à assinatura 
			long pos = escrituracao.getTamanhoSemAssinatura()-1;
			// total counts line breaks seen walking backward; the first is the one ending the last
			// line, so the second marks the start of the penultimate line.
			int c = 0, total = 0;

			// Reads one byte at a time from the end toward offset 0; if fewer than two line breaks
			// exist, the loop stops at pos -1 and the result holds everything read so far.
			while (pos != -1) {
				arq.seek(pos);
				c = arq.readByte();

				if (c == '\n') {
					total++;	
					if (total == 2) {
						break;						
					}
				}
				else if (c != '\r') {
					sb.append((char) c);
				}
				pos--;
			}

			// Characters were collected back to front, so reversing restores reading order.
			String saida = sb.reverse().toString();
			if (arq != null) {
				arq.close();
			}
			return saida;
			
		} catch (FileNotFoundException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		} catch (NullPointerException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}

		// Reached only after an exception has been handed to the handler; callers must accept
		// null.
		return null;
	}	

	/**
	 * Pega enumerador com a versão do descritor e layout a serem utilizados 
	 * pela Escrituração passada como parâmetro, de acordo com a versão do
	 * PVA em que ela foi transmitida
	 * 
	 * @param escrituracao Escrituração transmitida
	 * @return O enum correspondente ao descritor e layout usados para a 
	 * transmissão da Escrituração
	 * @see EnumXmlDescritorEscrituracao
	 */
	public static EnumXmlDescritorEscrituracao getEnumXmlDescritorEscrituracao(Escrituracao escrituracao) {
		
		EnumXmlDescritorEscrituracao descritor = null;
		
		//Descobrir a versão do PVA usada na transmissão 
		if (escrituracao.isSituacaoEspecial()) {
			Calendar c =  Calendar.getInstance();
			c.setTime(escrituracao.getDataFinal());
			c.set(Calendar.YEAR, c.get(Calendar.YEAR)-1);		
			descritor = EnumXmlDescritorEscrituracao.get(c.getTime());
		} else {
			descritor = EnumXmlDescritorEscrituracao.get(escrituracao.getDataFinal());
		}			
		
		return descritor;
	}
	
	
	/**
	 * Insere a escrituracao no master
	 * OU, se já existir a escrituração, simplesmente atualiza os campos necessários.
	 * @param escrituracao escrituracao a ser inserida no master. 
	 * @param atualizar Se true, a escrituracao ja existe no master, e será atualizado apenas o hash
	 */
	public static void inserirEscrituracaoNoMaster(Escrituracao escrituracao, boolean atualizar) throws ExcecaoBanco {
		IPersistencia persistencia = null;
		try {
			
			// Atualiza apenas o hash da escrituração
			if (atualizar) {
				escrituracao.setHash(escrituracao.obterHashCalculado());
			} else {
				persistencia = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
				InterfaceDAO<Assinante> daoAssinante = (InterfaceDAO<Assinante>) persistencia.getDao(Assinante.class);
				// Existing signers are cleared first so that re-inserting the current list leaves
				// no duplicates or stale entries.
				daoAssinante.removerTodos();
				
				for (IAssinante assinante  : escrituracao.getAssinantes()){
					daoAssinante.inserir((Assinante)assinante);
				}				
				
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw FabricaExcecao.getExcecaoAcessoBanco(e);
		} finally {
			// persistencia is only opened in the insert branch, so the update branch skips
			// closing; a failure to close is printed and not rethrown, so it never masks the
			// original exception.
			if (persistencia != null) {
				try {
					persistencia.fecharPersistencia();
				} catch (ExcecaoAcessoPersistencia e) {
					e.printStackTrace();
				} 
			}
		}
	}
}
