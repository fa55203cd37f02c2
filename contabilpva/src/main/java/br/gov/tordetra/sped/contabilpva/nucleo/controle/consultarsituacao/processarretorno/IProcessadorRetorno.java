package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.processarretorno;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;

import org.w3c.dom.Document;

/**
 * Interface para os processadores do retorno.
 * O processamento consiste em:
 * 1- Valida o conteúdo do retorno
 * 2- De acordo com o arquivo retornado, atualiza o estado do arquivo, no banco de dados Master.
 *
 */
public interface IProcessadorRetorno {
    /***************************************************************************
    * Seção de constantes relativas à validação dos dados, o caminho dos locais
    * das interfaces de processamento do retorno.
    **************************************************************************/
    //O nome base das classes de validação
    String NOME_CLASSES_VALIDACAO = "ProcessadorRetorno";
	//O caminho dos pacotes de classes de validação
    String PACOTE_CLASSES_VALIDACAO = "br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.processarretorno.";
	
	/**
	 * Validates the returned document and updates the file's state in the Master database.
	 * Database errors propagate as ExcecaoBanco.
	 */
	public RetornoSituacaoEscrituracao processarRetorno(Document retorno) throws ExcecaoBanco;

}
