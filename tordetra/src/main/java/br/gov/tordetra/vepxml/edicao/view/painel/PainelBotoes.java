/*
 * Builds a left-aligned bar of buttons for one record type. Incluir and Excluir come first, each
 * wired to an action built by UtilEdicao.criarAcao from its id and a default class. Then come the
 * buttons declared in the descriptor's button panel, skipping the four standard ids and any whose
 * action is an ActionBotaoSalvar, and adding only those whose exibir() returns true. Each action
 * created adds its shortcut key to a list read through getConfiguracaoDasTeclasDeAtalho, and
 * declared buttons are cached by id.
 */
package br.gov.tordetra.vepxml.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoIncluir;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoRegistro;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Barra de botões de um painel de registros: os botões padrão e os declarados no descritor. */
public class PainelBotoes extends JPanel {

	private static final long serialVersionUID = 1L;

	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;
	protected IPainelExibirRegistro painelExibirRegistroPai;

	/** Botões declarados no descritor, pelo id do botão. */
	protected Map<Object, JButton> botoesDefinidosNoXml = new HashMap<Object, JButton>();

	/** Teclas de atalho das ações dos botões. */
	protected List<ConfiguracaoTeclaAtalho> configuracoesTeclasAtalho = new ArrayList<ConfiguracaoTeclaAtalho>();

	public PainelBotoes(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos,
			IPainelExibirRegistro painelExibirRegistroPai) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.metadadosRegistro = metadadosRegistro;
		this.fabricaObjetos = fabricaObjetos;
		this.painelExibirRegistroPai = painelExibirRegistroPai;
		// The order of these calls fixes the bar order: Incluir, then Excluir, then the declared
		// buttons.
		adicionarBotaoPadrao(UtilEdicao.BOTAO_INCLUIR, "Incluir", ActionBotaoIncluir.class);
		adicionarBotaoPadrao(UtilEdicao.BOTAO_EXCLUIR, "Excluir", ActionBotaoExcluir.class);
		// metadadosRegistro must be non-null here. A missing edition block or button panel leaves
		// the bar with only the two standard buttons.
		MetadadosEdicaoRegistro edicao = metadadosRegistro.getMetadadosEdicaoRegistro();
		if (edicao != null && edicao.getMetadadosEdicaoPainelBotoes() != null) {
			// Each declared action class is instantiated here only to test its type.
			// getBotaoDefinidoNoXml instantiates it again when it first builds the button.
			for (MetadadosEdicaoBotaoPainelBotoes botao : edicao.getMetadadosEdicaoPainelBotoes().getBotoes()) {
				// Como o Salvar, um botão cuja ação salva o registro exibido (ActionBotaoSalvar) só está no formulário.
				if (!PADROES.contains(botao.getId())
						&& !(UtilEdicao.novaInstancia(botao.getAction(), fabricaObjetos) instanceof ActionBotaoSalvar)) {
					JButtonVepAbstrato jbotao = getBotaoDefinidoNoXml(botao);
					// exibir() is checked once, at construction. A hidden button is still created
					// and its shortcut still registered, but it is never added to the bar.
					if (jbotao.exibir()) {
						add(jbotao);
					}
				}
			}
		}
	}

	/**
	 * Ids handled as standard buttons (Incluir, Excluir) or left out of the bar (Salvar,
	 * Cancelar). Declared buttons with these ids are skipped by the constructor loop.
	 */
	private static final List<String> PADROES = java.util.Arrays.asList(UtilEdicao.BOTAO_INCLUIR, UtilEdicao.BOTAO_EXCLUIR,
			UtilEdicao.BOTAO_SALVAR, UtilEdicao.BOTAO_CANCELAR);

	/** Botão padrão (a ação e a classe declaradas no descritor com o mesmo id, se houver, trocam as padrão). */
	private void adicionarBotaoPadrao(String id, String texto, Class<? extends IActionEdicao> classePadrao) {
		IActionEdicao acao = UtilEdicao.criarAcao(metadadosRegistro, id, classePadrao, fabricaObjetos, painelExibirRegistroPai);
		JButtonVepAbstrato botao = UtilEdicao.criarBotao(UtilEdicao.getBotaoDeclarado(metadadosRegistro, id), texto, fabricaObjetos);
		// The name is "btn" plus the visible text, e.g. "btnIncluir", while declared buttons use
		// "btn" plus their id.
		botao.setName("btn" + texto);
		botao.setPainelExibicaoRegistro(painelExibirRegistroPai);
		botao.addActionListener(acao);
		registrarTeclaAtalho(acao);
		add(botao);
	}

	/**
	 * Actions that return no shortcut are left out, so the list holds only real configurations, in
	 * the order the buttons were built.
	 */
	private void registrarTeclaAtalho(IActionEdicao acao) {
		ConfiguracaoTeclaAtalho tecla = acao.getConfiguracaoTeclaAtalho();
		if (tecla != null) {
			configuracoesTeclasAtalho.add(tecla);
		}
	}

	/** Teclas de atalho das ações dos botões do painel. */
	public List<ConfiguracaoTeclaAtalho> getConfiguracaoDasTeclasDeAtalho() {
		return configuracoesTeclasAtalho;
	}

	/** Botão declarado no descritor, criado na primeira vez com a sua ação. */
	public JButtonVepAbstrato getBotaoDefinidoNoXml(MetadadosEdicaoBotaoPainelBotoes botao) {
		JButton existente = botoesDefinidosNoXml.get(botao.getId());
		if (existente instanceof JButtonVepAbstrato) {
			return (JButtonVepAbstrato) existente;
		}
		// A declared action class that does not implement IActionEdicao makes this cast throw
		// ClassCastException.
		IActionEdicao acao = (IActionEdicao) UtilEdicao.novaInstancia(botao.getAction(), fabricaObjetos);
		acao.setPainelExibirRegistro(painelExibirRegistroPai);
		JButtonVepAbstrato jbotao = UtilEdicao.criarBotao(botao, botao.getTexto(), fabricaObjetos);
		jbotao.setName("btn" + botao.getId());
		jbotao.setToolTipText(botao.getTooltip());
		jbotao.setPainelExibicaoRegistro(painelExibirRegistroPai);
		jbotao.addActionListener(acao);
		registrarTeclaAtalho(acao);
		// A second descriptor entry with the same id gets this first button back, with its first
		// action, text and tooltip.
		botoesDefinidosNoXml.put(botao.getId(), jbotao);
		return jbotao;
	}
}
