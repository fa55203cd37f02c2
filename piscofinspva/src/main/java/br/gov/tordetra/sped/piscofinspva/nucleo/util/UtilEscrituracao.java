package br.gov.tordetra.sped.piscofinspva.nucleo.util;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Classe que provê métodos para serem utilizados em operações lógicas e relativas
 * para o Objeto do DOMÍNIO Escrituração
 *
 */
public class UtilEscrituracao {

	/**
	 * 
	 * Responsável por alterar o estado do objeto Escrituração para o estado de EM_EDICAO,
	 * limpando os dados de hash, os metadados de validação e o tamanho sem assinatura.
	 * 
	 * @param escrituracao Escrituração que será alterada para estado EM_EDICAO
	 */
	public static void alterarEstadoDoObjetoEscrituracaoParaEdicao( Escrituracao escrituracao ) {
		// All hash and validation data are cleared together with the state change, so an edited
		// escrituração never keeps hashes of content that no longer matches. The unsigned size
		// goes back to 0.
		escrituracao.setEstado( EnumEstadoEscrituracao.EM_EDICAO );
		escrituracao.setHashArquivo( null );
		escrituracao.setHashArquivoDisco( null );
		escrituracao.setHashRecibo( null );
		escrituracao.setMetadadosValidacao( null );
		escrituracao.setTamanhoSemAssinatura( 0L );
	}
	
	/**
     * Retorna a última linha de um Arquivo de Escrituração
     * 
     * @param escrituracao Escrituração a qual se deseja a última linha
     * @return <code>String</code> última linha de um Arquivo de Escrituração ou <code>null</code> caso não foi possível encontrar alguma.
     */
    public static String ultimaLinha(Escrituracao escrituracao) {
        StringBuilder sb = null;
        int contadorBarraN = 0;
        try ( RandomAccessFile fileHandler = new RandomAccessFile( escrituracao.getLocalizacaoArquivo(), "r" ); ) {

        	sb = new StringBuilder();
        	
        	// Lê o arquivo de trás para frente até encontrar a segunda quebra de linha
        	for ( long filePointer = escrituracao.getTamanhoSemAssinatura() - 1; filePointer != -1; filePointer-- ) {

						fileHandler.seek( filePointer );
						int readByte = fileHandler.readByte();

						if ( readByte == 0xA ) {
								if ( ++contadorBarraN == 2 ) {
										break;
								}
						} else if ( readByte != 0xD ) {
								sb.append( ( char ) readByte );
						}
				}

        	// The bytes were collected from back to front, so reversing restores the order of the
        	// line.
        	String lastLine = sb.reverse().toString();
        	
        	return lastLine;
        	
        } catch ( IOException | NullPointerException e ) {
            TratadorExcecao.getSingleton().tratarExcecao( e );
            return null;
        }		    
    }
    
    
    /**
     * Recria a tabela de estabelecimentos, removendo-a e criando-a novamente.
     * 
     * @param persistencia Persistência em que a tabela será recriada
     */
    public static void recriarTabelaEstabelecimentos( IPersistencia persistencia ) {        
                
        try {
            
            List<ParametroCampoValor> parametros = new ArrayList<>();
          
            // The drop comes first so that the create starts from an empty table. A failure in
            // either step is only printed, and the caller gets no signal.
            persistencia.getRegistroDAO().executarAlteracao( EnumQueries.DROP_TABLE_ESTABELECIMENTO.name(), parametros );
            persistencia.getRegistroDAO().executarAlteracao( EnumQueries.CREATE_TABLE_ESTABELECIMENTO.name(), parametros );
                
        } catch( ExcecaoAcessoPersistencia e ) {
            e.printStackTrace();
        }
    }
}
