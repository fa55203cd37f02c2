/*
 * Callbacks for showing the report with a signature, or reporting an invalid bookkeeping state.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.entidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

public interface IInteracaoUsuarioVisualizarAssinatura {
	public void exibirRelatorioComAssinatura(Assinatura assinatura) throws ExcecaoBanco;
	public void exibirMensagemEstadoEscrituracaoInvalido();	
}
