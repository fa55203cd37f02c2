/*
 * Declares the deletion service, in a form that notifies a user interaction and a bare form.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.excluir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Serviço de exclusão da escrituração")
public interface IControleExcluirEscrituracao {

	public static final String AGUARDE_EXCLUIR_ESCRITURACAO = "AGUARDE_EXCLUIR_ESCRITURACAO";

	public void excluirEscrituracao(Escrituracao escrituracao, IInteracaoExcluirEscrituracao interacaoExcluirEscrituracao);
	
	public void excluirEscrituracao (Escrituracao escrituracao);
}
