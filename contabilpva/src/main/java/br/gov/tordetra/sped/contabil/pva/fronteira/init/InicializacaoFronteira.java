/*
 * Prepares the client side of the application at startup in a single pass. inicializar registers
 * seven custom Swixml components and registers control interfaces with their implementation
 * classes in FabricaControle. It then checks runtime preconditions that can end the JVM and runs
 * InicializacaoSistema behind a waiting dialog. Next it installs a global uncaught-exception
 * handler, Portuguese dialog texts and locale, and a Synth look and feel built over Plastic
 * defaults. File and interrupted-process exceptions go to TratadorExcecaoFronteira, while errors
 * in the look-and-feel setup go to TratadorExcecao.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.init;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditFileChooserSwixml;
import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.EditMascaraCpfCnpjModel;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.EditMascaraNireModel;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditCodScpSwixml;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditCodScpSwixml2;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditCpfCnpjSwixml;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditCpfCnpjSwixml2;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditMascaraNITSwixml;
import br.gov.tordetra.sped.contabil.pva.edicao.componente.JEditMascaraNireSwixml;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.dadoagregado.abrir.ControleAbrirDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.dadoagregado.abrir.IControleAbrirDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.ControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.IControleCriarMenuEditorDadoAgregado;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.v1.ControleCriarMenuEditorDadoAgregadoV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editordadoagregado.criar.v2.ControleCriarMenuEditorDadoAgregadoV2;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.IControleCriarMenuEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v1.ControleCriarMenuEditorEscrituracaoV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.criar.v2.ControleCriarMenuEditorEscrituracaoV2;
import br.gov.tordetra.sped.contabil.pva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.ControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.ControleRecuperarDadosEcdAnteriorV2;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.recuperardadosecdanterior.escrituracao.IControleRecuperarDadosEcdAnterior;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle.ControleVisualizarAssinatura;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.assinatura.controle.IControleVisualizarAssinatura;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.ControleGerarRelatorioV1;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.controle.ControleGerarRelatorioV2;
import br.gov.tordetra.sped.contabilpva.relatorios.v3.controle.ControleGerarRelatorioV3;
import br.gov.tordetra.sped.contabilpva.relatorios.v4.controle.ControleGerarRelatorioV4;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.controle.ControleGerarRelatorioV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.controle.ControleGerarRelatorioV8;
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

public class InicializacaoFronteira {

	/**
	 * Created lazily on the first getSingleton call; the private constructor leaves getSingleton
	 * as the only way to obtain an instance.
	 */
	private static InicializacaoFronteira singleton;

	private InicializacaoFronteira() {

	}

	public static InicializacaoFronteira getSingleton() {
		if (singleton == null) {
			singleton = new InicializacaoFronteira();
		}
		return singleton;
	}

	/**
	 * The step order has visible effects. A failed precondition ends the JVM before
	 * InicializacaoSistema starts. The look and feel is installed last, so windows created
	 * earlier, such as the waiting dialog, keep the UI delegates they were built with.
	 */
	public void inicializar() {
		try {
			// Each configurator binds a component class, a numeric code, a model instance and a
			// tag. The seven codes 801 to 807 and the seven tags are all distinct, and the two
			// CpfCnpj tags begin with an uppercase J while the rest begin lowercase.
			ConfiguradorComponenteSwixml configuradorComponenteNIRE = new ConfiguradorComponenteSwixml();
			configuradorComponenteNIRE.setClasseComponente(JEditMascaraNireSwixml.class);
			configuradorComponenteNIRE.setCodigo(801);
			configuradorComponenteNIRE.setInformacao(new EditMascaraNireModel());
			configuradorComponenteNIRE.setTag("jEditMascaraNireSwixml");
			
			ConfiguradorComponenteSwixml configuradorComponenteNIT = new ConfiguradorComponenteSwixml();
			configuradorComponenteNIT.setClasseComponente(JEditMascaraNITSwixml.class);
			configuradorComponenteNIT.setCodigo(802);
			configuradorComponenteNIT.setInformacao(new EditMascaraNireModel());
			configuradorComponenteNIT.setTag("jEditMascaraNITSwixml");
			
			ConfiguradorComponenteSwixml configuradorComponenteSCP = new ConfiguradorComponenteSwixml();
			configuradorComponenteSCP.setClasseComponente(JEditCodScpSwixml.class);
			configuradorComponenteSCP.setCodigo(803);
			configuradorComponenteSCP.setInformacao(new EditAlfaModel());
			configuradorComponenteSCP.setTag("jEditCodScpSwixml");
			
			ConfiguradorComponenteSwixml configuradorComponenteFileChooser = new ConfiguradorComponenteSwixml();
			configuradorComponenteFileChooser.setClasseComponente(JEditFileChooserSwixml.class);
			configuradorComponenteFileChooser.setCodigo(804);
			configuradorComponenteFileChooser.setInformacao(new EditAlfaModel());
			configuradorComponenteFileChooser.setTag("jEditFileChooserSwixml");
			
			ConfiguradorComponenteSwixml configuradorComponenteCpfCnpj = new ConfiguradorComponenteSwixml();
			configuradorComponenteCpfCnpj.setClasseComponente(JEditCpfCnpjSwixml.class);
			configuradorComponenteCpfCnpj.setCodigo(805);
			configuradorComponenteCpfCnpj.setInformacao(new EditMascaraCpfCnpjModel());
			configuradorComponenteCpfCnpj.setTag("JEditCpfCnpjSwixml");
			
			ConfiguradorComponenteSwixml configuradorComponenteSCP2 = new ConfiguradorComponenteSwixml();
			configuradorComponenteSCP2.setClasseComponente(JEditCodScpSwixml2.class);
			configuradorComponenteSCP2.setCodigo(806);
			configuradorComponenteSCP2.setInformacao(new EditAlfaModel());
			configuradorComponenteSCP2.setTag("jEditCodScpSwixml2");
			
			ConfiguradorComponenteSwixml configuradorComponenteCpfCnpj2 = new ConfiguradorComponenteSwixml();
			configuradorComponenteCpfCnpj2.setClasseComponente(JEditCpfCnpjSwixml2.class);
			configuradorComponenteCpfCnpj2.setCodigo(807);
			configuradorComponenteCpfCnpj2.setInformacao(new EditMascaraCpfCnpjModel());
			configuradorComponenteCpfCnpj2.setTag("JEditCpfCnpjSwixml2");
			
			// registra os componentes customizados
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteNIRE);
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteSCP);
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteNIT);
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteFileChooser);
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteCpfCnpj);
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteSCP2);
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteCpfCnpj2);
			
			configurarServicosDaFronteira();
			// May show a warning and call System.exit(1), in which case nothing after this line
			// runs.
			verificarPreCondicoes();

			// Builds the waiting dialog over the platform's main window, passing a message key and
			// the InicializacaoSistema singleton as the work it shows progress for.
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_INICIALIZAR_SISTEMA",
					InicializacaoSistema.getSingleton());
			// Swing rejects setUndecorated once a window is displayable, so it must come before
			// iniciar; the orange line border stands in for the removed frame.
			janelaAguarde.setUndecorated(true);
			janelaAguarde.getRootPane().setBorder(BorderFactory.createLineBorder(Color.ORANGE));
			janelaAguarde.iniciar();
			
			// Installed only after system initialization, so from here on, exceptions escaping
			// threads that have no handler of their own reach TratadorExcecaoFronteira. Exceptions
			// raised during the earlier steps go to whatever default handler was in place before.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			});
			
			configurarInternacionalizacao();
			configurarLookAndFeelParaComponentesSwing();
		} catch (ExcecaoArquivo | ExcecaoProcessoInterrompido e) {
			// Only these two checked exceptions are caught, and catching one skips every remaining
			// step, including locale and look-and-feel setup. Runtime exceptions propagate to the
			// caller.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Values set through UIManager.put take precedence over look-and-feel defaults and survive the
	 * look-and-feel change made next, so JOptionPane buttons keep these texts. The locale applies
	 * to lookups made after this call.
	 */
	private void configurarInternacionalizacao() {
		UIManager.put("OptionPane.yesButtonText", "Sim");
		UIManager.put("OptionPane.cancelButtonText", "Cancelar");
		UIManager.put("OptionPane.noButtonText", "Não");
		UIManager.put("OptionPane.okButtonText", "OK");
		Locale.setDefault(new Locale("pt", "BR"));
	}

	/**
	 * Any exception, including a missing stylesheet, goes to TratadorExcecao and leaves the
	 * previous look and feel installed.
	 */
	private void configurarLookAndFeelParaComponentesSwing() {
		try {
			SynthLookAndFeel laf = new SynthLookAndFeel() {
				private static final long serialVersionUID = 96065322189248360L;

				@Override
				public UIDefaults getDefaults() {

					// Stays null if PlasticLookAndFeel fails before returning its table, and that
					// null is then returned.
					UIDefaults result = null;
					try {
						LookAndFeel system = new PlasticLookAndFeel();
						result = system.getDefaults();

						// Each entry maps a UI class ID to the SynthLookAndFeel class, whose
						// static createUI builds a Synth delegate. These 18 component types
						// therefore take their appearance from the loaded style.xml, while every
						// other type keeps its Plastic delegate.
						result.put("ViewportUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("PanelUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("TableHeaderUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("TableUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ScrollPaneUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("TabbedPaneUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("SplitPaneUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("TextFieldUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("FormattedTextFieldUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ButtonUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ArrowButtonUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("LabelUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ComboBoxUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ScrollBarUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ListUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("PopupMenuUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("TaskPaneUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						result.put("ToggleButtonUI", "javax.swing.plaf.synth.SynthLookAndFeel");

						// Stored through UIManager rather than in result, so it lands in the
						// developer defaults that outlive the returned table; it is rewritten on
						// every call to getDefaults.
						UIManager.put("Table.alternateRowColor", new Color(252, 245, 234));

					} catch (Exception e) {
						// Reported but not rethrown, so the returned table may lack the Synth
						// entries or be null.
						TratadorExcecao.getSingleton().tratarExcecao(e);
					}

					return result;
				}
			};

			// load must precede setLookAndFeel so the styles exist when delegates are created. The
			// stream is read via UtilEdicao, while this class serves as the base for resolving
			// paths referenced inside the XML.
			laf.load(UtilEdicao.class.getResourceAsStream("/stylesheet/style.xml"), this.getClass());
			UIManager.setLookAndFeel(laf);
		} catch (Exception e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Each interface is followed by its implementation classes. Four interfaces get one class
	 * each, the two menu-editor interfaces and IControleRecuperarDadosEcdAnterior get two each,
	 * and IControleGerarRelatorios gets six (V1 to V4, V7 and V8).
	 */
	private void configurarServicosDaFronteira() {
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleAbrirEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleAbrirEscrituracao.class);
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleAbrirDadoAgregado.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleAbrirDadoAgregado.class);

		// Controle Criar Menu Editor
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleCriarMenuEditorEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleCriarMenuEditorEscrituracaoV1.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleCriarMenuEditorEscrituracaoV2.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleCriarMenuEditorDadoAgregado.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleCriarMenuEditorDadoAgregadoV1.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleCriarMenuEditorDadoAgregadoV2.class);

		FabricaControle.getSingleton().adicionarInterfaceServico(IControleEditarEscrituracao.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleEditarEscrituracao.class);
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleGerarRelatorios.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV1.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV2.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV3.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV4.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV7.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleGerarRelatorioV8.class);
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleVisualizarAssinatura.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleVisualizarAssinatura.class);

		// register versions
		FabricaControle.getSingleton().adicionarInterfaceServico(IControleRecuperarDadosEcdAnterior.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcdAnterior.class);
		FabricaControle.getSingleton().adicionarVersaoServico(ControleRecuperarDadosEcdAnteriorV2.class);

	}

	/**
	 * Runs three checks in order: the JVM default charset, write permission through
	 * verificarPermissaoEscrita, and the Java version on Windows Vista. The first check that fails
	 * shows a message and exits with status 1, so the later checks never run.
	 */
	private static void verificarPreCondicoes() {
		// The charset check is skipped entirely when PgdApp reports an automated test run.
		if (!PgdApp.isTesteAutomatizado() && (Charset.defaultCharset() != Charset.forName("ISO-8859-1"))) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("A codificação de caracteres da JVM deve ser ISO-8859-1");
			System.exit(1);
		}
		if (!verificarPermissaoEscrita()) {

			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_USUARIO_PERMISSAO_ESCRITA.getMensagem());
			System.exit(1);
		}

		if (UtilSO.isWindowsVista()) {
			String versaoJavaUsuario = System.getProperty("java.version");

			// The version is compared as a string, character by character. "1.5.0_22" falls below
			// "1.6.0" because '5' < '6' at the third character. "1.6.0_45" passes because it
			// extends "1.6.0", and "11" passes because '1' sorts after '.' at the second
			// character.
			if (versaoJavaUsuario.compareTo("1.6.0") < 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
						String.format(MensagensSistema.MSG_WINDOWS_VISTA.getMensagem(), versaoJavaUsuario));
				System.exit(1);
			}
		}
	}

	/**
	 * Probes the path named controle twice: first as a file whose writability is read before it is
	 * deleted, then as a directory that is created and deleted again. The result is true only if
	 * podeEscrever, mkdirs and the second delete all return true; the first delete's result is
	 * ignored.
	 */
	private static boolean verificarPermissaoEscrita() {
		boolean isArquivoOk = false;
		boolean isPastaOk = false;
		Arquivo arquivo = new Arquivo("controle");

		try {
			isArquivoOk = arquivo.podeEscrever();
		} finally {
			// The finally makes the cleanup attempt happen even when podeEscrever throws.
			arquivo.delete();
		}

		try {
			isPastaOk = arquivo.mkdirs();
		} finally {
			// &= folds the delete result into the mkdirs result: true from mkdirs and false from
			// delete gives false, and false from mkdirs stays false whatever delete returns.
			isPastaOk &= arquivo.delete();
		}

		return isArquivoOk && isPastaOk;

	}
}
