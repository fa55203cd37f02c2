/*
 * Shows selection dialogs over the platform main window for escriturações fiscais, contribuintes
 * and OIEs, and returns what the user picked. Every dialog method follows one pattern: gather rows
 * (passed in, loaded from a controller, or merged per requested state), wrap them in the matching
 * table model, build a DialogSelecionarEscrituracao with the title and help text from
 * TitulosFronteira, draw Date cells with RenderizadorData, set single or multiple-interval
 * selection, show it, and read back getObjetoSelecionado or getObjetosSelecionados. The result is
 * read right after setVisible(true), so the code depends on that call returning only once the user
 * is done. The contribuinte picker can also add a footer button that creates, saves and selects a
 * new contribuinte.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscal.fronteira.selecionarescrituracao.DialogSelecionarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.criar.DialogCriarContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.selecionar.escrituracao.RenderizadorData;
import br.gov.tordetra.sped.fiscalpva.fronteira.selecionar.escrituracao.TableModelEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.selecionar.oie.TableModelOIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.selecionarcontribuinte.TableModelContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.ControleContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.contribuinte.cadastro.IControleCadastroContribuinte;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.oie.ControleOIE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleFronteiraFiscalPVA {
	
	/**
	 * Created on the first getSingleton call and reused after that; the private constructor means
	 * this class builds no other instance.
	 */
	private static ControleFronteiraFiscalPVA singleton;
	
	private ControleFronteiraFiscalPVA()
	{
	}
	
	public static ControleFronteiraFiscalPVA getSingleton()
	{
		if (singleton == null)
		{
			singleton = new ControleFronteiraFiscalPVA();
		}
		return singleton;
	}
	
	/**
	 * Loads every existing escrituração from the controller and delegates to the overload that
	 * takes a list, so ExcecaoBanco from that load reaches the caller.
	 */
	public EscrituracaoFiscal exibirJanelaSelecaoEscrituracaoFiscal(TitulosFronteira titulos)
			throws ExcecaoBanco
	{
		List<EscrituracaoFiscal> escrituracoesFiscais = ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisExistentes();
		return exibirJanelaSelecaoEscrituracaoFiscal(titulos,escrituracoesFiscais);
	}
	
	public EscrituracaoFiscal exibirJanelaSelecaoEscrituracaoFiscal(TitulosFronteira titulos, List<EscrituracaoFiscal> escrituracoesFiscais)
			throws ExcecaoBanco
	{
		// The rows are taken exactly as the caller passed them; this overload does no filtering.
		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);
		
		DialogSelecionarEscrituracao<EscrituracaoFiscal> telaSelecao =
			new DialogSelecionarEscrituracao<EscrituracaoFiscal>(model,
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
						titulos.getDescricaoAjuda());
		
		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class, new RenderizadorData());
		
		// Single selection pairs with getObjetoSelecionado below; the list-returning methods use
		// MULTIPLE_INTERVAL_SELECTION with getObjetosSelecionados instead.
		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		
		telaSelecao.setVisible(true);
		
		return telaSelecao.getObjetoSelecionado();
	}
	
	/**
	 * Works like the single-choice overload on a list given by the caller, but lets the user pick
	 * several ranges of rows and returns them all.
	 */
	public List<EscrituracaoFiscal> exibirJanelaSelecaoEscrituracoesDeLista(
			TitulosFronteira titulos, List<EscrituracaoFiscal> escrituracoesFiscais)
			throws ExcecaoBanco
	{
		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);
		
		DialogSelecionarEscrituracao<EscrituracaoFiscal> telaSelecao =
			new DialogSelecionarEscrituracao<EscrituracaoFiscal>(model,
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
						titulos.getDescricaoAjuda());
		
		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class, new RenderizadorData());
		
		telaSelecao.setModoSelecao(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		telaSelecao.setVisible(true);
		
		return telaSelecao.getObjetosSelecionados();
	}

	public List<EscrituracaoFiscal> exibirJanelaSelecaoEscrituracoesFiscais(TitulosFronteira titulos)
			throws ExcecaoBanco
	{
		// Passing null as estados makes the overload below list every existing escrituração.
		return exibirJanelaSelecaoEscrituracoesFiscais(titulos,null);
	}

	public List<EscrituracaoFiscal> exibirJanelaSelecaoEscrituracoesFiscais(TitulosFronteira titulos, List<EnumEstadoEscrituracao> estados)
			throws ExcecaoBanco
	{
		List<EscrituracaoFiscal> escrituracoesFiscais = new ArrayList<EscrituracaoFiscal>();
		// A non-empty list appends each state's results in list order, so estados [A, B] with 2
		// and 3 matches gives 5 rows, A's first. A state listed twice adds its rows twice. A null
		// or empty list falls back to all existing escriturações.
		if (estados!= null && !estados.isEmpty())
		{
			for (EnumEstadoEscrituracao estado: estados)
			{
				escrituracoesFiscais.addAll(ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisPorEstado(estado));
			}
			
		}
		else
		{
			// The controller's list replaces the empty ArrayList and goes straight into the table
			// model.
			escrituracoesFiscais = ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisExistentes();
		}
		
		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);

		DialogSelecionarEscrituracao<EscrituracaoFiscal> telaSelecao =
			new DialogSelecionarEscrituracao<EscrituracaoFiscal>(model,
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
						titulos.getDescricaoAjuda());

		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class, new RenderizadorData());

		telaSelecao.setModoSelecao(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		telaSelecao.setVisible(true);

		return telaSelecao.getObjetosSelecionados();
	}

	/**
	 * Uses the same state filtering as exibirJanelaSelecaoEscrituracoesFiscais, but with single
	 * selection, and returns one escrituração instead of a list.
	 */
	public EscrituracaoFiscal exibirJanelaSelecaoEscrituracaiFiscalUnicaComFiltroEstados(TitulosFronteira titulos, List<EnumEstadoEscrituracao> estados)
			throws ExcecaoBanco
	{
		List<EscrituracaoFiscal> escrituracoesFiscais = new ArrayList<EscrituracaoFiscal>();
		if (estados!= null && !estados.isEmpty())
		{
			for (EnumEstadoEscrituracao estado: estados)
			{
				escrituracoesFiscais.addAll(ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisPorEstado(estado));
			}

		}
		else
		{
			escrituracoesFiscais = ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisExistentes();
		}

		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);

		DialogSelecionarEscrituracao<EscrituracaoFiscal> telaSelecao =
			new DialogSelecionarEscrituracao<EscrituracaoFiscal>(model,
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
					titulos.getDescricaoAjuda());

		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class, new RenderizadorData());

		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);

		telaSelecao.setVisible(true);

		return telaSelecao.getObjetoSelecionado();
	}
	

	/**
	 * Exibe a janela de seleção de vários contribuintes.
	 * 
	 * @param titulos
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<Contribuinte> exibirJanelaSelecaoContribuintes(
			TitulosFronteira titulos)
					throws ExcecaoBanco
					{
		// Loads all existing contribuintes before delegating; this load is where ExcecaoBanco can
		// come from, since the overload below declares none.
		final List<Contribuinte> contribuintesDisponiveis = ControleContribuinte.getSingleton().getContribuintesExistentes();

		return exibirJanelaSelecaoContribuintes(titulos, contribuintesDisponiveis);
					}

	/**
	 * Shows exactly the contribuintes passed in, allows several to be picked and does no lookup of
	 * its own.
	 */
	public List<Contribuinte> exibirJanelaSelecaoContribuintes(
			TitulosFronteira titulos, List<Contribuinte> contribuintes) {
		final TableModelContribuinte model = new TableModelContribuinte(contribuintes);

		final DialogSelecionarEscrituracao<Contribuinte> telaSelecao;
		telaSelecao =
				new DialogSelecionarEscrituracao<Contribuinte>(model,
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true,
						titulos.getTitulo(), titulos.getDescricaoAjuda());

		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class,
				new RenderizadorData());
		telaSelecao.setModoSelecao(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		telaSelecao.setVisible(true);

		return telaSelecao.getObjetosSelecionados();

	}
	
	/**
	 * Exibe a janela de seleção de um contribuinte.
	 * 
	 * @param titulos
	 * @return
	 * @throws ExcecaoBanco
	 */
	public Contribuinte exibirJanelaSelecaoContribuinte(
			final TitulosFronteira titulos) throws ExcecaoBanco
			{
		// Plain single-choice picker with no create button.
		return exibirJanelaSelecaoContribuinte(titulos, false);
			}

	/**
	 * Exibe a janela de seleção de um contribuinte, com a opção de criar um contribuinte
	 * 
	 * @param titulos
	 * @return
	 * @throws ExcecaoBanco
	 */
	public Contribuinte exibirJanelaSelecaoCriacaoContribuinte(
			final TitulosFronteira titulos) throws ExcecaoBanco
			{
		// The same picker, with the create button added to the footer.
		return exibirJanelaSelecaoContribuinte(titulos, true);
			}
	
	/**
	 * Exibe a janela de seleção de um contribuinte, podendo ser habilitada a opção
	 * para que o usuário crie um novo contribuinte.
	 * 
	 * @param titulos Titulo e subtitulo a serem exibidos a tela de seleção.
	 * @param botaoCriar se true, exibe o botão para permitir a criação de um contribuinte.
	 * 
	 * @return Contribuinte selecionado pelo usuário na janela.
	 * @throws ExcecaoBanco
	 */
	public Contribuinte exibirJanelaSelecaoContribuinte(
			final TitulosFronteira titulos, boolean botaoCriar) throws ExcecaoBanco
			{
		// The table is filled once, before the dialog opens; a contribuinte made through the
		// create button is not added as a row and is only set as the selection.
		final List<Contribuinte> contribuintesDisponiveis = ControleContribuinte.getSingleton().getContribuintesExistentes();

		final TableModelContribuinte model = new TableModelContribuinte(
				contribuintesDisponiveis);

		final DialogSelecionarEscrituracao<Contribuinte> telaSelecao;
		telaSelecao =
			new DialogSelecionarEscrituracao<Contribuinte>(model,
					PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true,
					titulos.getTitulo(), titulos.getDescricaoAjuda());
		// Adiciona o botão de criar contribuinte na tela de seleção
		if (botaoCriar) {
			// The button must be added before setVisible(true) so that it is already in the footer
			// when the dialog appears.
			adicionarBotaoCriar(telaSelecao);
		}
		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class,
				new RenderizadorData());
		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);

		telaSelecao.setVisible(true);

		// When the create flow produced a contribuinte, the listener has set it through
		// setObjetoSelecionado, so that contribuinte is what this returns.
		return telaSelecao.getObjetoSelecionado();
	}
	/**
	 * Adiciona o botão de criar contribuinte na tela de seleção
	 * 
	 * @param telaSelecao
	 */
	private  void adicionarBotaoCriar(final DialogSelecionarEscrituracao<Contribuinte> telaSelecao) {
		
		// The button label is fixed here and is not taken from TitulosFronteira.
		final JButton btnCriarContribuinte = new JButton("Cadastrar Contribuinte");
		btnCriarContribuinte.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Oculta o dialog de seleção
				telaSelecao.setVisible(false);
				// Instancia o dialog de Criar contribuinte
				final DialogCriarContribuinte dialogCriarContribuinte = new DialogCriarContribuinte(
						PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
						true);
				// Exibe a tela para criar contribuinte
				dialogCriarContribuinte.setVisible(true);
				// Após a criação de contribuinte
				final Contribuinte contribuinteCriar = 
					dialogCriarContribuinte.getContribuinteCriado();
				// A null from getContribuinteCriado skips saving and leaves the current selection
				// as it was.
				if (contribuinteCriar != null) {
	
					// The cadastro service is fetched from FabricaControle only when there is a
					// contribuinte to save.
					final IControleCadastroContribuinte controleCadastroContribuinte = 
						(IControleCadastroContribuinte) FabricaControle.getSingleton().getServico(
								IControleCadastroContribuinte.class);
	
					try {
						// Grava o contribuinte
						controleCadastroContribuinte.criarContribuinte(contribuinteCriar);
					} catch (ExcecaoBanco e1) {
						// The error is only reported, and the step below still sets the
						// contribuinte as selected, whether or not it was stored.
						TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
					}
					// Seta o contribuinte criado como contribuinte selecionado
					telaSelecao.setObjetoSelecionado(contribuinteCriar);
				}
			}
		});
		// The button is appended to the panel that getPnlRodape returns.
		telaSelecao.getPnlRodape().add(btnCriarContribuinte);
	}
	
	public List<OIE> exibirJanelaSelecaoOIEs(
			final TitulosFronteira titulos)
					throws ExcecaoBanco
					{
		// Null estados means every existing OIE, through the filtering overload at the end.
		return exibirJanelaSelecaoOIEs(titulos, null);
					}

	/**
	 * Exibe a janela de seleção de um OIE.
	 * 
	 * @param titulos
	 * @return
	 * @throws ExcecaoBanco
	 */
	public OIE exibirJanelaSelecaoOIE(final TitulosFronteira titulos)
			throws ExcecaoBanco
			{
		// Loads every existing OIE and delegates to the overload below, which shows that list for
		// a single choice.
		final List<OIE> oies = ControleOIE.getSingleton().getOIEsExistentes();

		return exibirJanelaSelecaoOIE(titulos, oies);
			}

	/**
	 * Exibe a janela de seleção de um OIE.
	 * 
	 * @param titulos
	 * @return
	 * @throws ExcecaoBanco
	 */
	public OIE exibirJanelaSelecaoOIE(final TitulosFronteira titulos, List<OIE> oies )
			throws ExcecaoBanco
			{
		// Uses the caller's list as given, with no state filtering.
		final TableModelOIE model = new TableModelOIE(oies);

		final DialogSelecionarEscrituracao<OIE> telaSelecao;
		telaSelecao = new DialogSelecionarEscrituracao<OIE>(model,
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true,
				titulos.getTitulo(), titulos.getDescricaoAjuda());

		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class,
				new RenderizadorData());
		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);

		telaSelecao.setVisible(true);

		return telaSelecao.getObjetoSelecionado();
			}
	
	/**
	 * Exibe a janela de seleção de vários OIES.
	 * 
	 * @param titulos
	 * @return
	 * @throws ExcecaoBanco
	 */
	public List<OIE> exibirJanelaSelecaoOIEs(final TitulosFronteira titulos, List<EnumEstadoEscrituracao> estados)
			throws ExcecaoBanco
			{
		List<OIE> oies = new ArrayList<OIE>();
		// Merges the same way as for escriturações: each state's OIEs are appended in the order of
		// estados, and a null or empty list means all existing OIEs.
		if (estados!= null && !estados.isEmpty())
		{
			for (EnumEstadoEscrituracao estado: estados)
			{
				oies.addAll(ControleOIE.getSingleton().getOIEsPorEstado(estado));
			}
			
		}
		else
		{
			oies = ControleOIE.getSingleton().getOIEsExistentes();
		}

		final TableModelOIE model = new TableModelOIE(oies);

		final DialogSelecionarEscrituracao<OIE> telaSelecao;
		telaSelecao =
			new DialogSelecionarEscrituracao<OIE>(model, PlataformaPPGD
					.getPlataforma().getJanelaPrincipal(), true,
					titulos.getTitulo(), titulos.getDescricaoAjuda());
		
		telaSelecao.getTabela().setDefaultRenderer(java.util.Date.class,
				new RenderizadorData());
		// Multiple-interval selection lets the user pick several OIEs, and the whole picked list
		// is returned.
		telaSelecao.setModoSelecao(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		telaSelecao.setVisible(true);

		return telaSelecao.getObjetosSelecionados();
			}

}
