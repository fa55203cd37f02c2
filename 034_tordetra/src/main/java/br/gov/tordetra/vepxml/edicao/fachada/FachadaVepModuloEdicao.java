package br.gov.tordetra.vepxml.edicao.fachada;

import java.io.IOException;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.vepxml.edicao.configuracao.ConfiguradorVepEdicao;
import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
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
		ConfiguradorVepEdicao.configurarComponentesSwixml();
		if (componentesCustomizados != null) {
			for (Map.Entry<Integer, ComponenteCustomizado> componente : componentesCustomizados.entrySet()) {
				if (EnumComponentesSwixml.getConfigurador(componente.getKey()) == null) {
					ConfiguradorComponenteSwixml configurador = new ConfiguradorComponenteSwixml();
					configurador.setCodigo(componente.getKey());
					Class<?> classe = componente.getValue().getClasseComponente();
					configurador.setClasseComponente(classe);
					configurador.setTag(Character.toLowerCase(classe.getSimpleName().charAt(0)) + classe.getSimpleName().substring(1));
					EnumComponentesSwixml.registrarComponenteCustomizado(configurador);
				}
			}
		}
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeBD, descritor,
				configuracaoConexao);
		ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();
		InputStream xmlIoc = recursoConfiguracaoIoc == null ? null : FachadaVepModuloEdicao.class.getResourceAsStream(recursoConfiguracaoIoc);
		if (xmlIoc != null) {
			try (InputStream xml = xmlIoc) {
				configuracao = new LeitorConfiguracaoXml(xml).getConfiguracaoFabricaObjetos();
			} catch (IOException e) {
				throw new ExcecaoVEPNaoChecada(e);
			}
		}
		SessaoVep sessao = new SessaoVep();
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
		configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(DescritorEscrituracao.class, descritor);
		if (tratadorExcecao != null) {
			configuracao.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, tratadorExcecao);
		}
		if (configuracao.getImplementacao(IGeradorTitulo.class) == null) {
			configuracao.adicionarMapeamentoInterfaceImplementacao(IGeradorTitulo.class, new GeradorTituloCabecalhoRotuloDescritor());
		}
		FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(descritor, configuracao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(FabricaObjetosVep.class, fabricaObjetos);
		return new EdicaoEscrituracao(persistencia, fabricaObjetos, sessao, descritor);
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
