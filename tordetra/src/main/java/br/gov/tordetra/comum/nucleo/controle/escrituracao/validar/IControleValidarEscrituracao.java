/*
 * Contract of the validation service for one escrituração, tagged with the module id and service
 * description that the annotations carry. The caller passes in the escrituração together with the
 * user interaction, the progress display, limits, table-update helpers and the session, and gets
 * back a ResultadoValidacao.
 */
package br.gov.tordetra.comum.nucleo.controle.escrituracao.validar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.importar.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

/** Validação de uma escrituração. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de validação da Escrituração")
public interface IControleValidarEscrituracao {

	/**
	 * The two ints are limits the caller supplies for errors and warnings. A database failure
	 * reaches the caller as the checked ExcecaoBanco.
	 */
	ResultadoValidacao validarEscrituracao(IEscrituracao escrituracao, IInteracaoImportacaoEscrituracao interacao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, ISeletorTabelasAtualizar seletor,
			IMonitorTransferenciaTabela monitor, SessaoVep sessao) throws ExcecaoBanco;
}
