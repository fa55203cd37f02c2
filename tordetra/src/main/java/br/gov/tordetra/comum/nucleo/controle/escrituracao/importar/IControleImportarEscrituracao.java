/*
 * Service contract, declared as a service by its annotations, for loading an escrituração from its
 * text file into an IEscrituracao. Its one method brings together user interaction, progress
 * display, table updating and an exclusion interaction. It declares file, validation, database,
 * signature and persistence exceptions.
 */
package br.gov.tordetra.comum.nucleo.controle.escrituracao.importar;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.IMonitorTransferenciaTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Importação de uma escrituração a partir do arquivo texto. */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de importação da Escrituração")
public interface IControleImportarEscrituracao {

	/**
	 * maximoErros and maximoAdvertencias are caller-given limits for errors and warnings.
	 * seletorTabelas and monitorTransferencia are the same types the table-update service takes,
	 * and interacaoExclusao is the interaction type used when an escrituração is excluded.
	 */
	IEscrituracao importarEscrituracao(String caminhoArquivoEscrituracao, IInteracaoImportacaoEscrituracao interacaoImportacao,
			IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias, ISeletorTabelasAtualizar seletorTabelas,
			IMonitorTransferenciaTabela monitorTransferencia, IInteracaoExcluirEscrituracao interacaoExclusao)
			throws ExcecaoArquivo, ExcecaoEscrituracaoInvalida, ExcecaoBanco, ExcecaoAssinatura, ExcecaoAcessoPersistencia;
}
