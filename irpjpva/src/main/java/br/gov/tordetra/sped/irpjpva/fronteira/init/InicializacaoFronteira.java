/*
 * Starts the desktop front end in a fixed sequence driven by inicializar. First it registers each
 * controller interface with FabricaControle, followed by its versioned implementation classes. It
 * then checks the JVM charset, write permission and, on Vista, the Java version, exiting with
 * status 1 on any failure. Next it shows an undecorated wait dialog that runs
 * InicializacaoSistema, and finally applies Portuguese option-pane labels, the pt-BR locale and a
 * Synth look and feel built on Plastic defaults. State is shared through the lazily created
 * singleton and the JVM-wide UIManager and Locale settings.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.init;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.ControleGerarSaldosParteB;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.ControleGerarSaldosParteBV2;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleReplicarDadosEcd;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleReplicarDadosEcdV2;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleReplicarDadosEcdV3;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.ControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v1.ControleCriarMenuEditorEscrituracaoV1;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v2.ControleCriarMenuEditorEscrituracaoV2;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v3.ControleCriarMenuEditorEscrituracaoV3;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v4.ControleCriarMenuEditorEscrituracaoV4;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v5.ControleCriarMenuEditorEscrituracaoV5;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v6.ControleCriarMenuEditorEscrituracaoV6;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v7.ControleCriarMenuEditorEscrituracaoV7;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v8.ControleCriarMenuEditorEscrituracaoV10;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.criar.v8.ControleCriarMenuEditorEscrituracaoV8;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.controle.ControleGerarRelatorioV1;
import br.gov.tordetra.sped.irpjpva.relatorios.v10.controle.ControleGerarRelatorioV10;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.controle.ControleGerarRelatorioV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v3.controle.ControleGerarRelatorioV3;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.controle.ControleGerarRelatorioV4;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.controle.ControleGerarRelatorioV5;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.controle.ControleGerarRelatorioV6;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.controle.ControleGerarRelatorioV7;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.controle.ControleGerarRelatorioV8;
import br.gov.tordetra.sped.irpjpva.relatorios.v9.controle.ControleGerarRelatorioV9;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.ControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.ControleColetarFormulasV2;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Color;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Classe responsável por efetuar a inicialização da fronteira.
 */
public class InicializacaoFronteira {

	/**
	 * Created by the first getSingleton call and returned unchanged by every later call.
	 */
	private static InicializacaoFronteira singleton;

	/**
	 * Private, so the only instance is the one handed out by getSingleton.
	 */
	private InicializacaoFronteira() {

	}

	public static InicializacaoFronteira getSingleton() {
		if (singleton == null)
			singleton = new InicializacaoFronteira();
		return singleton;
	}

	/**
	 * Inicializa o sistema (fronteira)
	 */
	public void inicializar() {
		try {
			// Registration comes first, so FabricaControle already holds every interface and
			// version by the time the wait dialog runs InicializacaoSistema.
			configurarServicosDaFronteira();
			// This may call System.exit(1), in which case the wait dialog and the Swing
			// configuration below never happen.
			verificarPreCondicoes();
			// The dialog is parented to the platform's main window and given the
			// InicializacaoSistema singleton with an empty argument array; the string is a message
			// key passed to the dialog.
			DialogAguarde janelaAguarde = DialogAguarde
					.getNewDialogAguarde(
							PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
							"AGUARDE_INICIALIZAR_SISTEMA",
							InicializacaoSistema.getSingleton(),
							new Object[0]);
			janelaAguarde.setUndecorated(true);
			janelaAguarde.getRootPane().setBorder(
					BorderFactory.createLineBorder(Color.ORANGE));
			// Locale and look and feel are set only after this call, so anything built before it
			// uses whatever Swing settings were already in place.
			janelaAguarde.iniciar();
			configurarInternacionalizacao();
			configurarLookAndFeelParaComponentesSwing();
		} catch (Exception e) {
			// Any exception from the steps above, including a failed registration, skips the
			// remaining steps and goes to the front-end handler; System.exit in the checks is not
			// an exception and bypasses this.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Configura componentes para mensagens JOptionsPane
	 */
	public void configurarInternacionalizacao() {
		// These UIManager keys change button labels for every JOptionPane created afterwards, not
		// only for this class's messages.
		UIManager.put("OptionPane.yesButtonText", "Sim");
		UIManager.put("OptionPane.cancelButtonText", "Cancelar");
		UIManager.put("OptionPane.noButtonText", "N\u00e3o");
		UIManager.put("OptionPane.okButtonText", "OK");
		// Sets the JVM-wide default, so later formatting that relies on the default locale uses
		// Brazilian Portuguese conventions.
		Locale.setDefault(new Locale("pt", "BR"));
	}

	/**
	 * Configura o LookAndFeel para todos os componentes Swing do sistema
	 */
	public void configurarLookAndFeelParaComponentesSwing() {
		try {
			// Overrides getDefaults so the table starts from Plastic's defaults and then sends
			// selected component types to Synth. For each key mapped to SynthLookAndFeel, Swing
			// calls SynthLookAndFeel.createUI, which gives that component a Synth delegate styled
			// by style.xml, while unmapped types keep Plastic's delegates.
			SynthLookAndFeel laf = new SynthLookAndFeel() {
				@Override
				public UIDefaults getDefaults() {
					UIDefaults result = null;

					try {

						LookAndFeel system = new PlasticLookAndFeel();
						result = system.getDefaults();
						// If Plastic returns no table, plain Synth defaults are used for
						// everything and none of the overrides below apply.
						if (result == null) {
							result = super.getDefaults();
						} else {
							result.put("ViewportUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("PanelUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("TableHeaderUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("TableUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ScrollPaneUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("TabbedPaneUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("SplitPaneUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("TextFieldUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("FormattedTextFieldUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ButtonUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ArrowButtonUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("LabelUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ComboBoxUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ScrollBarUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ScrollPaneUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ListUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("PopupMenuUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("TaskPaneUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("FormattedTextFieldUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							result.put("ToggleButtonUI",
									"javax.swing.plaf.synth.SynthLookAndFeel");
							// This goes into UIManager rather than into the returned table, and it
							// runs again on every getDefaults call; the colour is RGB 252, 245,
							// 234.
							UIManager.put("Table.alternateRowColor", new Color(
									252, 245, 234));
						}
					} catch (Exception e) {
						// After an exception, the value returned is whatever result held at that
						// point: null if Plastic failed to build, or a partly filled table.
						e.printStackTrace();
					}

					return result;
				}
			};

			// The stylesheet is loaded as a classpath resource through UtilEdicao's class. Here
			// getClass() is InicializacaoFronteira, and Synth uses that class to resolve resource
			// paths inside the XML. If the resource is missing or invalid, load throws, the catch
			// below only prints it, and the current look and feel stays in place.
			laf.load(UtilEdicao.class.getResourceAsStream("/stylesheet/style.xml"),getClass());
			UIManager.setLookAndFeel(laf);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Associa todos os serviços disponíveis da fronteira com as interfaces.
	 */
	public void configurarServicosDaFronteira() {

		// Serviços de controle da Fronteira
		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleAbrirEscrituracao.class);
		// Each interface is added first and then its implementations, and the code keeps that
		// grouping for every service.
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleAbrirEscrituracao.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleReplicarDadosEcd.class);
		// Three implementations of the ECD replication controller are registered under the
		// interface added just above.
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleReplicarDadosEcd.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleReplicarDadosEcdV2.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleReplicarDadosEcdV3.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleColetarFormulas.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleColetarFormulas.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleColetarFormulasV2.class);
		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleGerarSaldosParteB.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarSaldosParteB.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarSaldosParteBV2.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleCriarMenuEditorEscrituracao.class);
		// Menu creator versions are registered from V1 to V8 and then V10, the last one imported
		// from the v8 package.
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV1.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV2.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV3.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV4.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV5.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV6.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV7.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV8.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleCriarMenuEditorEscrituracaoV10.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleEditarEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleEditarEscrituracao.class);
		
		FabricaControle.getSingleton().adicionarInterfaceServico(
				IControleGerarRelatorios.class);
		// Report generators V1 through V10 are all registered under IControleGerarRelatorios.
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV1.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV2.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV3.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV4.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV5.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV6.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV7.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV8.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV9.class);
		FabricaControle.getSingleton().adicionarVersaoServico(
				ControleGerarRelatorioV10.class);

	}

	/**
	 * Executa as verificações necessarias antes do programa iniciar.
	 */
	public static void verificarPreCondicoes() {
		// The JVM default charset must be exactly ISO-8859-1; any other charset, such as UTF-8,
		// shows the warning and ends the process with status 1.
		if (!Charset.defaultCharset().equals(Charset.forName("ISO-8859-1"))) {
			ExibirMensagem
					.obterUnicaInstancia()
					.exibirMensagemAviso(
							"A codifica\u00e7\u00e3o de caracteres da JVM deve ser ISO-8859-1");
			System.exit(1);
		}

		// A failed write check likewise shows a warning and exits with status 1; an exception
		// thrown by the check propagates to inicializar's handler instead.
		if (!verificarPermissaoEscrita()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_USUARIO_PERMISSAO_ESCRITA.getMensagem());
			System.exit(1);
		}

		// Only on Windows Vista is java.version compared as a string with "1.6.0". For example,
		// "1.5.0_22" sorts below it, so the error is shown and the process exits, while "1.6.0_10"
		// sorts above it and passes.
		if (UtilSO.isWindowsVista()) {
			String versaoJavaUsuario = System.getProperty("java.version");
			if (versaoJavaUsuario.compareTo("1.6.0") < 0) {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemErro(
								String.format(
										MensagensSistema.MSG_WINDOWS_VISTA.getMensagem(), 
										versaoJavaUsuario));
				System.exit(1);
			}
		}

	}

	/**
	 * Verifica se o diretório configurado tem permissão de escrita.
	 * 
	 * @return true caso o usuário tenha permissão de escrita. False caso
	 *         contrário.
	 */
	private static boolean verificarPermissaoEscrita() {
		// Tests writability through an Arquivo named "controle" and returns that answer. The
		// finally block deletes it whether podeEscrever returns or throws.
		Arquivo arquivo = new Arquivo("controle");
		try {
			return arquivo.podeEscrever();
		} finally {
			arquivo.delete();
		}
	}

}
