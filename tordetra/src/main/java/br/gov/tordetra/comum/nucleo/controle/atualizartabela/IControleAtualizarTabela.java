package br.gov.tordetra.comum.nucleo.controle.atualizartabela;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.nucleo.interacaousuario.IInteracaoUsuario;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

import java.util.List;

/** Atualização das tabelas externas a partir do servidor de tabelas. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de atualização das tabelas externas")
public interface IControleAtualizarTabela {

	/** Atualiza e recarrega as tabelas; true se algum pacote foi atualizado. */
	boolean atualizarTabelas(ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia,
			boolean retornarOk) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado;

	/**
	 * Declares the same two checked exceptions as the other update methods. Callers must handle a
	 * cancelled or closed process (ExcecaoProcessoCanceladoOuFechado) apart from an update failure
	 * (ExcecaoAtualizarTabela).
	 */
	boolean atualizarTabelasSemMensagemSucesso(ISeletorTabelasAtualizar seletorTabelas,
			IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado;

	/** Atualiza só as tabelas dadas. */
	void atualizarTabelas(ISeletorTabelasAtualizar seletorTabelas, IMonitorTransferenciaTabela monitorTransferencia,
			List<Tabela> tabelasAtualizar) throws ExcecaoAtualizarTabela, ExcecaoProcessoCanceladoOuFechado;

	/** Pergunta ao usuário (se configurado) e atualiza as tabelas externas. */
	void atualizarTabelasExternas(IInteracaoUsuario interacao, ISeletorTabelasAtualizar seletorTabelas,
			IMonitorTransferenciaTabela monitorTransferencia) throws ExcecaoProcessoCanceladoOuFechado;
}
