package br.gov.tordetra.vepxml.edicao.view.util;

import java.awt.GridBagConstraints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.Box;
import javax.swing.JButton;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaObservadoresLeituraRegistro;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosSemCabecalhoComBotoes;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;

import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEPNaoChecada;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import serpro.ppgd.gui.xbeans.JEditCampo;

/** Utilidades das telas de edição. */
public class UtilEdicao {

	/** Em MetadadosCampo.getOutros(): observadores do campo, "classe" ou "classe:CAMPO1,CAMPO2". */
	public static final String OUTROS_OBSERVADORES_CAMPO = "observadores";
	/** Em MetadadosRegistro.getOutros(): classes IObservadorRegistro da edição do registro. */
	public static final String OUTROS_OBSERVADORES_EDICAO = "observadoresEdicao";
	/** Em MetadadosRegistro.getOutros(): classes IObservadorLeituraRegistro chamadas ao exibir o registro. */
	public static final String OUTROS_OBSERVADORES_LEITURA = "observadoresLeitura";
	/** Em MetadadosRegistro.getOutros(): classes ISelecaoRegistroListener da tabela do registro. */
	public static final String OUTROS_LISTENERS_SELECAO = "listenersSelecao";
	/** Propriedade do registro no nó da árvore: classe do criador de abas (padrão CriadorAbaPorRegistro). */
	public static final String PROPRIEDADE_CRIADOR_ABAS = "criadorAbas";
	/** Ids dos botões padrão; um botão do descritor com um desses ids troca a ação padrão. */
	public static final String BOTAO_SALVAR = "salvar";
	public static final String BOTAO_CANCELAR = "cancelar";
	public static final String BOTAO_INCLUIR = "incluir";
	public static final String BOTAO_EXCLUIR = "excluir";

	private UtilEdicao() {
	}

	/** Botão declarado no descritor para o registro com o id dado, ou null. */
	public static MetadadosEdicaoBotaoPainelBotoes getBotaoDeclarado(MetadadosRegistro metadadosRegistro, String idBotao) {
		MetadadosEdicaoRegistro edicao = metadadosRegistro == null ? null : metadadosRegistro.getMetadadosEdicaoRegistro();
		if (edicao == null || edicao.getMetadadosEdicaoPainelBotoes() == null) {
			return null;
		}
		for (MetadadosEdicaoBotaoPainelBotoes botao : edicao.getMetadadosEdicaoPainelBotoes().getBotoes()) {
			// idBotao must not be null. When ids repeat, the first declared button wins.
			if (idBotao.equals(botao.getId())) {
				return botao;
			}
		}
		return null;
	}

	/**
	 * Ação do botão de id dado para o painel: a declarada no descritor ou a classe padrão, criada
	 * (e injetada) pela fábrica de objetos.
	 */
	public static IActionEdicao criarAcao(MetadadosRegistro metadadosRegistro, String idBotao,
			Class<? extends IActionEdicao> classePadrao, FabricaObjetosVep fabricaObjetos, IPainelExibirRegistro painel) {
		MetadadosEdicaoBotaoPainelBotoes declarado = getBotaoDeclarado(metadadosRegistro, idBotao);
		// An action class named in the descriptor takes precedence over the default class.
		String nomeClasse = declarado != null && declarado.getAction() != null ? declarado.getAction() : classePadrao.getName();
		// A class that is not an IActionEdicao fails here with a ClassCastException.
		IActionEdicao acao = (IActionEdicao) novaInstancia(nomeClasse, fabricaObjetos);
		// Each action is bound to the panel it serves.
		acao.setPainelExibirRegistro(painel);
		return acao;
	}

	/**
	 * Instância nova da classe, injetada pela fábrica (a fábrica guarda uma instância por classe;
	 * ações e observadores têm estado por painel).
	 */
	public static Object novaInstancia(String nomeClasse, FabricaObjetosVep fabricaObjetos) {
		try {
			// Needs a no-argument constructor reachable from here. Any reflection failure, a
			// missing class included, is rethrown unchecked with the class name.
			Object objeto = Class.forName(nomeClasse).getDeclaredConstructor().newInstance();
			fabricaObjetos.injetarAtributosDoObjeto(objeto);
			return objeto;
		} catch (ReflectiveOperationException e) {
			throw new ExcecaoVEPNaoChecada("Não foi possível criar " + nomeClasse, e);
		}
	}

	/**
	 * Botão com o texto dado: o da classe (JButtonVepAbstrato) que o botão declarado nomeia, criado pela fábrica, ou,
	 * sem classe própria (ou sem botão declarado), um JButtonVep.
	 */
	public static JButtonVepAbstrato criarBotao(MetadadosEdicaoBotaoPainelBotoes declarado, String texto, FabricaObjetosVep fabricaObjetos) {
		JButtonVepAbstrato botao = declarado == null || declarado.getNomeClasse().equals(declarado.getAction()) ? new JButtonVep(texto, null)
				: (JButtonVepAbstrato) novaInstancia(declarado.getNomeClasse(), fabricaObjetos);
		// The text is set again so that buttons created from their own class also show the given
		// text.
		botao.setText(texto);
		return botao;
	}

	/** Instâncias novas (injetadas) das classes listadas na chave dada dos "outros" do registro. */
	public static List<Object> getObjetosDeclarados(MetadadosRegistro metadadosRegistro, String chave, FabricaObjetosVep fabricaObjetos) {
		List<Object> objetos = new ArrayList<Object>();
		// The value under the key is an array of class names.
		String[] classes = metadadosRegistro == null ? null : metadadosRegistro.getOutros().get(chave);
		if (classes != null && fabricaObjetos != null) {
			for (String classe : classes) {
				// Blank names are skipped and the rest are trimmed, keeping the array's order.
				// Without a factory the result is always empty.
				if (classe != null && !classe.trim().isEmpty()) {
					objetos.add(novaInstancia(classe.trim(), fabricaObjetos));
				}
			}
		}
		return objetos;
	}

	/** Formulário do registro, com rodapé de botões cuja ação de cancelar é a informada. */
	public static JPanel getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades, ActionListener acaoCancelar,
			List<IObservadorRegistro> observadores) {
		PainelRegistro painel = new PainelRegistro(registro, modoEdicao, fabricaObjetos, modelRegistro, propriedades);
		// Observers from the descriptor are registered first, then the caller's, in that order.
		List<IObservadorRegistro> todos = new ArrayList<IObservadorRegistro>(getObservadoresEdicaoRegistro(registro, fabricaObjetos));
		if (observadores != null) {
			todos.addAll(observadores);
		}
		for (IObservadorRegistro observador : todos) {
			painel.adicionarObservadorRegistro(observador);
		}
		PainelRegistroComScroll painelComScroll = new PainelRegistroComScroll(painel);
		PainelEditarDadosSemCabecalhoComBotoes tela = new PainelEditarDadosSemCabecalhoComBotoes(painelComScroll);
		GridBagConstraints centro = new GridBagConstraints();
		centro.gridx = 0;
		centro.gridy = 0;
		centro.weightx = 1;
		centro.weighty = 1;
		centro.fill = GridBagConstraints.BOTH;
		tela.getPnlCentral().add(painelComScroll, centro);
		MetadadosRegistro metadados = registro.getMetadadosRegistro();
		MetadadosEdicaoBotaoPainelBotoes salvarDeclarado = getBotaoDeclarado(metadados, BOTAO_SALVAR);
		JButton btnSalvar = new JButton(salvarDeclarado != null && salvarDeclarado.getTexto() != null ? salvarDeclarado.getTexto() : "Salvar");
		btnSalvar.setName("btnSalvar");
		// The save button exists in both modes but is shown only in edit mode.
		btnSalvar.setVisible(modoEdicao);
		btnSalvar.addActionListener(criarAcao(metadados, BOTAO_SALVAR, ActionBotaoSalvar.class, fabricaObjetos, painelComScroll));
		JButton btnFechar = new JButton(modoEdicao ? "Cancelar" : "Fechar");
		btnFechar.setName("btnCancelar");
		// A listener from the caller replaces the cancel action from the descriptor or the default
		// one.
		ActionListener cancelar = acaoCancelar != null ? acaoCancelar
				: criarAcao(metadados, BOTAO_CANCELAR, ActionBotaoCancelar.class, fabricaObjetos, painelComScroll);
		// Binds a caller-supplied action to this form, since it was created without knowing the
		// panel.
		if (cancelar instanceof IActionEdicao) {
			((IActionEdicao) cancelar).setPainelExibirRegistro(painelComScroll);
		}
		btnFechar.addActionListener(cancelar);
		tela.getPnlRodape().add(btnSalvar);
		tela.getPnlRodape().add(btnFechar);
		// os demais botões declarados no descritor, depois de um espaço, na ordem
		MetadadosEdicaoRegistro edicao = metadados.getMetadadosEdicaoRegistro();
		if (edicao != null && edicao.getMetadadosEdicaoPainelBotoes() != null) {
			boolean primeiro = true;
			for (MetadadosEdicaoBotaoPainelBotoes botao : edicao.getMetadadosEdicaoPainelBotoes().getBotoes()) {
				// Standard ids are skipped: save and cancel are already on the footer, and incluir
				// and excluir are not placed on this form.
				if (Arrays.asList(BOTAO_SALVAR, BOTAO_CANCELAR, BOTAO_INCLUIR, BOTAO_EXCLUIR).contains(botao.getId())) {
					continue;
				}
				JButtonVepAbstrato jbotao = criarBotao(botao, botao.getTexto(), fabricaObjetos);
				// Bound to the panel before exibir(), so the button can decide from the displayed
				// record.
				jbotao.setPainelExibicaoRegistro(painelComScroll);
				if (!jbotao.exibir()) {
					continue;
				}
				// The 20 px spacer goes in only before the first shown extra button, so a footer
				// without extras has no gap.
				if (primeiro) {
					tela.getPnlRodape().add(Box.createHorizontalStrut(20));
					primeiro = false;
				}
				jbotao.setName(botao.getId());
				jbotao.addActionListener(criarAcao(metadados, botao.getId(), ActionBotaoSalvar.class, fabricaObjetos, painelComScroll));
				tela.getPnlRodape().add(jbotao);
			}
		}
		return tela;
	}

	/** Formulário do registro, com os botões definidos no descritor. */
	public static JPanel getPainelRegistro(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades, List<IObservadorRegistro> observadores) {
		return getPainelRegistro(registro, modoEdicao, fabricaObjetos, modelRegistro, propriedades, null, observadores);
	}

	/** Abre o formulário do registro numa janela modal. */
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades) {
		// The window is modal and owned by the main window.
		JDialog janela = new JDialog(ExibirMensagem.obterUnicaInstancia().getJanelaPrincipal(), true);
		exibirPainelRegistroEmJanela(registro, modoEdicao, fabricaObjetos, modelRegistro, propriedades, janela, null,
				new ArrayList<IObservadorRegistro>(), true);
	}

	/** Abre o formulário do registro na janela informada. */
	public static void exibirPainelRegistroEmJanela(Registro registro, boolean modoEdicao, FabricaObjetosVep fabricaObjetos,
			DadosRegistroModel modelRegistro, Map<String, String> propriedades, JDialog janela, ActionListener acaoCancelar,
			List<IObservadorRegistro> observadores, boolean exibirJanela) {
		JPanel painel = getPainelRegistro(registro, modoEdicao, fabricaObjetos, modelRegistro, propriedades, acaoCancelar, observadores);
		MetadadosRegistro metadados = registro.getMetadadosRegistro();
		janela.setTitle("Registro " + metadados.getId() + " - " + metadados.getRotulo());
		// O painel da janela é um PainelEditarDadosComCabecalhoEBotoes (os programas ajustam o cabeçalho e o centro).
		br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalhoEBotoes conteudo =
				new br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalhoEBotoes();
		conteudo.getPnlAjuda().setTitulo(metadados.getRotulo());
		conteudo.getPnlAjuda().setTextoAjuda(metadados.getDescricao());
		conteudo.getPnlCentral().add(painel, java.awt.BorderLayout.CENTER);
		janela.setContentPane(conteudo);
		// Closing the window disposes it and releases its resources.
		janela.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Packed before positioning, so centring over the owner uses the final size.
		janela.pack();
		janela.setLocationRelativeTo(janela.getOwner());
		// setVisible(true) on a modal dialog blocks until it closes. Passing false lets the caller
		// adjust the window before showing it.
		if (exibirJanela) {
			janela.setVisible(true);
		}
	}

	/** Observadores de edição declarados no descritor para o tipo do registro. */
	public static List<IObservadorRegistro> getObservadoresEdicaoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
		List<IObservadorRegistro> observadores = new ArrayList<IObservadorRegistro>();
		MetadadosRegistro metadados = registro == null ? null : registro.getMetadadosRegistro();
		// A null record, null metadata or a null factory yields an empty list, never null.
		if (metadados == null || fabricaObjetos == null) {
			return observadores;
		}
		// Observer order: the session recorder invoker, then the reading observer invoker, then
		// the declared edit observers.
		if (!metadados.getMetadadosGravadorSessao().isEmpty()) {
			observadores.add(fabricaObjetos.getInstancia(ObservadorRegistroInvocaGravadoresSessao.class));
		}
		if (metadados.getOutros().get(OUTROS_OBSERVADORES_LEITURA) != null) {
			observadores.add(fabricaObjetos.getInstancia(ObservadorRegistroInvocaObservadoresLeituraRegistro.class));
		}
		for (Object observador : getObjetosDeclarados(metadados, OUTROS_OBSERVADORES_EDICAO, fabricaObjetos)) {
			// A declared class that is not an IObservadorRegistro fails here with a
			// ClassCastException.
			observadores.add((IObservadorRegistro) observador);
		}
		return observadores;
	}

	/** Chama os gravadores de sessão declarados para o tipo do registro. */
	public static void invocarGravadoresSessaoDoRegistro(Registro registro, FabricaObjetosVep fabricaObjetos) {
		if (registro == null || registro.getMetadadosRegistro() == null) {
			return;
		}
		// Recorders run in declared order. fabricaObjetos must not be null when any recorder is
		// declared.
		for (MetadadosGravadorSessao metadados : registro.getMetadadosRegistro().getMetadadosGravadorSessao()) {
			((IGravadorSessao) fabricaObjetos.getInstancia(metadados)).gravarDadosNaSessao(registro);
		}
	}

	/** Prepara um componente de edição usado fora de uma janela de registro (validação e foco). */
	public static void adaptarEditCampoEmTelasSemJanelaPai(final JEditCampo campo) {
		campo.setDisableButtonMensagem(false);
		if (campo.getComponenteFoco() != null) {
			campo.getComponenteFoco().addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					// Temporary focus losses, such as switching to another window, do not
					// validate; only a permanent move does.
					if (!e.isTemporary()) {
						campo.chamaValidacao();
					}
				}
			});
		}
	}

	/** Nível do registro na hierarquia, contando só os ancestrais que podem ser exibidos. */
	public static int getNivelDoRegistroConsiderandoApenasOsRegistrosQuePodemSerExibidos(MetadadosRegistro metadadosRegistro) {
		int nivel = 0;
		// Example: for C under B under A, where B's edit metadata has exibir false and C has no
		// edit metadata, the level is 2 (A and C). The record itself counts, and null gives 0.
		for (MetadadosRegistro m = metadadosRegistro; m != null; m = m.getMetadadosRegistroPai()) {
			if (m.getMetadadosEdicaoRegistro() == null || m.getMetadadosEdicaoRegistro().isExibir()) {
				nivel++;
			}
		}
		return nivel;
	}

	/** Retira da lista os registros cujo tipo não é exibido na edição. */
	public static void manterNaListaDeRegistrosApenasOsRegistrosExibiveis(List<Registro> registros) {
		// The list must support removal through its iterator.
		for (Iterator<Registro> it = registros.iterator(); it.hasNext();) {
			MetadadosRegistro metadados = it.next().getMetadadosRegistro();
			// Types without metadata or without edit metadata stay in the list.
			if (metadados != null && metadados.getMetadadosEdicaoRegistro() != null
					&& !metadados.getMetadadosEdicaoRegistro().isExibir()) {
				it.remove();
			}
		}
	}
}
