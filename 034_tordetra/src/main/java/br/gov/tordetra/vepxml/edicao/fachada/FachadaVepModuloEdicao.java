package br.gov.tordetra.vepxml.edicao.fachada;

import java.awt.Component;
import java.io.InputStream;
import java.util.Map;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

/** Ponto de entrada do módulo de edição. */
public class FachadaVepModuloEdicao {

	private FachadaVepModuloEdicao() {
	}

	/**
	 * Abre a escrituração do banco indicado para edição, com a configuração de IoC do recurso
	 * informado e os componentes customizados por código de componente.
	 */
	public static EdicaoEscrituracao abrirEscrituracaoParaEdicao(Component componentePai, ITratadorExcecao tratadorExcecao,
			DescritorEscrituracao descritor, String nomeBD, ConfiguracaoConexaoPersistencia configuracaoConexao,
			String recursoConfiguracaoIoc, Map<Integer, ComponenteCustomizado> componentesCustomizados) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Painel do relatório de validação em que a seleção de um erro abre o registro na árvore. */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(ArvoreEdicao arvore,
			EdicaoEscrituracao edicaoEscrituracao, DescritorEscrituracao descritor, ITratadorExcecao tratadorExcecao,
			SelecaoErroRelatorioValidacaoListenerDefault listener, SessaoVep sessao, Object relatorioCabecalho,
			IDataSourceRelatorio dataSourceCabecalho) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Como o anterior, com a configuração de IoC da edição e a indicação de exibir o rodapé de importação. */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(ArvoreEdicao arvore,
			EdicaoEscrituracao edicaoEscrituracao, DescritorEscrituracao descritor, ITratadorExcecao tratadorExcecao,
			SelecaoErroRelatorioValidacaoListenerDefault listener, SessaoVep sessao, Object relatorioCabecalho,
			IDataSourceRelatorio dataSourceCabecalho, InputStream configuracaoIocEdicao, boolean exibirRodapeImportacao) {
		throw new UnsupportedOperationException("TODO");
	}
}
