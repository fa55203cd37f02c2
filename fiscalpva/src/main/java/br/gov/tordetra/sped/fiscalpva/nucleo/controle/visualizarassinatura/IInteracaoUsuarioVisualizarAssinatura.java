package br.gov.tordetra.sped.fiscalpva.nucleo.controle.visualizarassinatura;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;

/**
 * Interface com as interações necessárias para a interface do usuário da
 * funcionalidade  Visualizar Assinatura
 */
public interface IInteracaoUsuarioVisualizarAssinatura {

  /**
   * Called when the bookkeeping state has no signature to show.
   */
  void exibirMensagemEstadoEscrituracaoInvalido();

  /**
   * Shows the report built from the signature data.
   */
  void exibirRelatorioComAssinatura(Assinatura assinatura)
			throws ExcecaoBanco;

}
