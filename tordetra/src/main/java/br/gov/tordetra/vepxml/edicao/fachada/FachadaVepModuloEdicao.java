/*
 * Static entry point that opens an escrituração for editing and builds the validation report
 * linked to the edit tree. abrirEscrituracaoParaEdicao registers extra Swixml components and opens
 * the persistence. It then reads an optional IoC XML and maps persistence, session, descriptor,
 * exception handler, title generator and object factory into one configuration, returning the
 * bundle as an EdicaoEscrituracao. getRelatorioValidacaoIntegradoComEdicao builds the report panel
 * over that same persistence. When a listener is given, it injects the listener through a separate
 * factory and routes each selected inconsistency through abrirInconsistencia, which loads the
 * record and hands it on.
 */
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

import net.sf.jasperreports.engine.JasperReport;
import java.io.InputStream;
import java.util.Map;

import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.vepxml.edicao.relatorio.validacao.listener.SelecaoErroRelatorioValidacaoListenerDefault;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.ComponenteCustomizado;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.relatorio.swing.PainelVisualizarRelatorioResultadoValidacao;

/** Ponto de entrada do módulo de edição. */
public class FachadaVepModuloEdicao {

	/**
	 * The constructor is private because the class is used only through its static methods.
	 */
	private FachadaVepModuloEdicao() {
	}

	/**
	 * Abre a escrituração do banco indicado para edição, com a configuração de IoC do recurso
	 * informado e os componentes customizados por código de componente.
	 */
	public static EdicaoEscrituracao abrirEscrituracaoParaEdicao(Component componentePai, ITratadorExcecao tratadorExcecao,
			DescritorEscrituracao descritor, String nomeBD, ConfiguracaoConexaoPersistencia configuracaoConexao,
			String recursoConfiguracaoIoc, Map<Integer, ComponenteCustomizado> componentesCustomizados) {
		// Built-in Swixml components are configured first, so the lookup below already sees them,
		// and a custom component never replaces a code that is already registered.
		ConfiguradorVepEdicao.configurarComponentesSwixml();
		if (componentesCustomizados != null) {
			for (Map.Entry<Integer, ComponenteCustomizado> componente : componentesCustomizados.entrySet()) {
				if (EnumComponentesSwixml.getConfigurador(componente.getKey()) == null) {
					ConfiguradorComponenteSwixml configurador = new ConfiguradorComponenteSwixml();
					configurador.setCodigo(componente.getKey());
					Class<?> classe = componente.getValue().getClasseComponente();
					configurador.setClasseComponente(classe);
					// The Swixml tag is the class's simple name with a lower-case first letter: a
					// class named CampoValor gets the tag campoValor.
					configurador.setTag(Character.toLowerCase(classe.getSimpleName().charAt(0)) + classe.getSimpleName().substring(1));
					EnumComponentesSwixml.registrarComponenteCustomizado(configurador);
				}
			}
		}
		// The persistence manager is chosen from the descriptor, and the connection opened here is
		// the instance later mapped for IPersistencia.
		IPersistencia persistencia = FachadaVepModuloPersistencia.getGerentePersistencia(descritor).abrirPersistencia(nomeBD, descritor,
				configuracaoConexao);
		ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();
		// A null resource name and a resource missing from the classpath both fall back to an
		// empty configuration; try-with-resources closes the stream, and a read error is rethrown
		// unchecked.
		InputStream xmlIoc = recursoConfiguracaoIoc == null ? null : FachadaVepModuloEdicao.class.getResourceAsStream(recursoConfiguracaoIoc);
		if (xmlIoc != null) {
			try (InputStream xml = xmlIoc) {
				configuracao = new LeitorConfiguracaoXml(xml).getConfiguracaoFabricaObjetos();
			} catch (IOException e) {
				throw new ExcecaoVEPNaoChecada(e);
			}
		}
		SessaoVep sessao = new SessaoVep();
		// These mappings are added after the XML is read, so they are present whatever the XML
		// declared.
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
		configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(DescritorEscrituracao.class, descritor);
		if (tratadorExcecao != null) {
			configuracao.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, tratadorExcecao);
		}
		// A title generator is supplied only when the configuration has none, so an IGeradorTitulo
		// declared in the XML is kept.
		if (configuracao.getImplementacao(IGeradorTitulo.class) == null) {
			configuracao.adicionarMapeamentoInterfaceImplementacao(IGeradorTitulo.class, new GeradorTituloCabecalhoRotuloDescritor());
		}
		// The factory is built from the configuration and then mapped into that same
		// configuration, so objects it injects later can receive the factory itself.
		FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(descritor, configuracao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(FabricaObjetosVep.class, fabricaObjetos);
		return new EdicaoEscrituracao(persistencia, fabricaObjetos, sessao, descritor);
	}

	/** Painel do relatório de validação em que a seleção de um erro abre o registro na árvore. */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(ArvoreEdicao arvore,
			EdicaoEscrituracao edicaoEscrituracao, DescritorEscrituracao descritor, ITratadorExcecao tratadorExcecao,
			SelecaoErroRelatorioValidacaoListenerDefault listener, SessaoVep sessao, Object relatorioCabecalho,
			IDataSourceRelatorio dataSourceCabecalho) {
		// The short form passes no IoC XML and hides the import footer.
		return getRelatorioValidacaoIntegradoComEdicao(arvore, edicaoEscrituracao, descritor, tratadorExcecao, listener, sessao,
				relatorioCabecalho, dataSourceCabecalho, null, false);
	}

	/**
	 * Como o anterior, com a configuração de IoC da edição e a indicação de exibir o rodapé de
	 * importação. O relatório lê as inconsistências do banco da edição; o ouvinte recebe, por
	 * injeção, a persistência, o descritor, a sessão e o tratador de exceções (e o que a
	 * configuração de IoC declarar), e cada clique numa mensagem com registro gravado chega a ele
	 * com o registro lido do banco.
	 *
	 * @param relatorioCabecalho o cabeçalho do programa (JasperReport), ou null
	 * @param configuracaoIocEdicao XML de LeitorConfiguracaoXml, ou null
	 */
	public static PainelVisualizarRelatorioResultadoValidacao getRelatorioValidacaoIntegradoComEdicao(ArvoreEdicao arvore,
			EdicaoEscrituracao edicaoEscrituracao, DescritorEscrituracao descritor, ITratadorExcecao tratadorExcecao,
			SelecaoErroRelatorioValidacaoListenerDefault listener, SessaoVep sessao, Object relatorioCabecalho,
			IDataSourceRelatorio dataSourceCabecalho, InputStream configuracaoIocEdicao, boolean exibirRodapeImportacao) {
		IPersistencia persistencia = edicaoEscrituracao.getPersistencia();
		// A null descriptor or session falls back to the one in the edit bundle; the persistence
		// always comes from the bundle.
		DescritorEscrituracao descritorRelatorio = descritor != null ? descritor : edicaoEscrituracao.getDescritor();
		SessaoVep sessaoRelatorio = sessao != null ? sessao : edicaoEscrituracao.getSessao();
		if (listener != null) {
			// The listener is injected before the panel is built, using a factory separate from
			// the edit one.
			injetarOuvinte(listener, persistencia, descritorRelatorio, sessaoRelatorio, tratadorExcecao, configuracaoIocEdicao);
		}
		// A header object that is not a JasperReport is passed as null; the two flags are passed
		// as false and true.
		PainelVisualizarRelatorioResultadoValidacao painel = FachadaVepModuloValidador.getRelatorioValidacao(persistencia,
				descritorRelatorio, relatorioCabecalho instanceof JasperReport ? (JasperReport) relatorioCabecalho : null,
				dataSourceCabecalho, false, true, sessaoRelatorio);
		if (listener != null) {
			// The lambda captures the resolved descriptor and persistence, so the metadata it
			// looks up match the ones the report used.
			painel.setSelecaoInconsistencia(
					(inconsistencia, mensagem) -> abrirInconsistencia(arvore, persistencia, descritorRelatorio, tratadorExcecao, listener,
							inconsistencia, mensagem));
		}
		// The import footer is hidden unless the caller asks for it.
		painel.getPnlRodapeImportacao().setVisible(exibirRodapeImportacao);
		return painel;
	}

	private static void injetarOuvinte(SelecaoErroRelatorioValidacaoListenerDefault listener, IPersistencia persistencia,
			DescritorEscrituracao descritor, SessaoVep sessao, ITratadorExcecao tratadorExcecao, InputStream configuracaoIocEdicao) {
		ConfiguracaoFabricaObjetos configuracao = new ConfiguracaoFabricaObjetos();
		if (configuracaoIocEdicao != null) {
			try (InputStream xml = configuracaoIocEdicao) {
				configuracao = new LeitorConfiguracaoXml(xml).getConfiguracaoFabricaObjetos();
			} catch (IOException e) {
				throw new ExcecaoVEPNaoChecada(e);
			}
		}
		configuracao.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, persistencia);
		configuracao.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(DescritorEscrituracao.class, descritor);
		if (tratadorExcecao != null) {
			configuracao.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, tratadorExcecao);
		}
		FabricaObjetosVep fabrica = new FabricaObjetosVep(descritor, configuracao);
		configuracao.adicionarMapeamentoInterfaceImplementacao(FabricaObjetosVep.class, fabrica);
		fabrica.injetarAtributosDoObjeto(listener);
	}

	/**
	 * Lê do banco o registro da inconsistência selecionada e o passa ao ouvinte. Uma inconsistência de
	 * registro filho ausente (FabricaInconsistencia.getErroPai: o id é o do pai) abre o registro pai.
	 */
	static void abrirInconsistencia(ArvoreEdicao arvore, IPersistencia persistencia, DescritorEscrituracao descritor,
			ITratadorExcecao tratadorExcecao, SelecaoErroRelatorioValidacaoListenerDefault listener, Inconsistencia inconsistencia,
			String mensagem) {
		try {
			// Without a registro name known to the descriptor, or without a record id, there is
			// nothing to open, and the click is ignored.
			MetadadosRegistro metadados = inconsistencia.getNomeRegistro() == null ? null
					: descritor.getMetadadosRegistro(inconsistencia.getNomeRegistro());
			if (metadados == null || inconsistencia.getIdRegistro() == null) {
				return;
			}
			String idCampo = inconsistencia.getIdentificadorCampo();
			// When the record id equals the parent id, the inconsistency points at the parent. The
			// metadata move to the parent type and the field id is dropped. For example,
			// idRegistro 15 and idRegistroPai 15 on a child type of X load record 15 of type X
			// with no field.
			if (inconsistencia.getIdRegistro().equals(inconsistencia.getIdRegistroPai()) && metadados.getMetadadosRegistroPai() != null) {
				metadados = metadados.getMetadadosRegistroPai();
				idCampo = null;
			}
			Registro registro = persistencia.getRegistroDAO().selecionarRegistro(metadados, inconsistencia.getIdRegistro());
			// A record that can no longer be found comes back as null, and the click is ignored.
			if (registro == null) {
				return;
			}
			listener.erroSelecionado(arvore, inconsistencia.getIdentificador(), mensagem, metadados, idCampo, registro);
		} catch (RuntimeException e) {
			// Without a handler, the runtime exception propagates to the caller of the selection;
			// with a handler, the handler receives it and nothing is rethrown.
			if (tratadorExcecao == null) {
				throw e;
			}
			tratadorExcecao.tratarExcecao(e);
		}
	}
}
