/*
 * Contract for persisting an imported file entity after a situation query, reporting database
 * failures as ExcecaoBanco.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;

public interface IAtualizarMaster {

	void atualizarMaster(EntidadeDeArquivoImportado arquivo) throws ExcecaoBanco;
	
}
