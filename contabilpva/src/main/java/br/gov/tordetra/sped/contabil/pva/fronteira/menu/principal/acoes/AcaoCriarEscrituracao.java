/*
 * Builds and shows the window in which a new escrituração is filled in. The screen comes from a
 * descriptor. The object factory is configured from an XML resource plus four implementations
 * registered here, and two observers wired by that factory are attached to the edited record. A
 * helper builds the editing panel inside a dialog. The dialog is then hidden, restyled, made modal
 * and shown again, so the call blocks until the user closes it. Only ExcecaoVEP is handled here.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar.ActionCancelarCriarEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.vepxml.edicao.configuracao.ConfiguradorVepEdicao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaObservadoresLeituraRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalhoEBotoes;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.PersistenciaBD;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

// Classe chamada no item de menu Criar Escrituração.
public class AcaoCriarEscrituracao {

	private static AcaoCriarEscrituracao singleton = null;

	private AcaoCriarEscrituracao() {
		super();
	}

	public static AcaoCriarEscrituracao getSingleton() {

		if (singleton == null) {
			singleton = new AcaoCriarEscrituracao();
		}

		return singleton;
	}

	public void criarEscrituracao() {

		try {
			// The descriptor feeds the record metadata, looked up by key below, and is also handed
			// to the object factory.
			DescritorEscrituracao descritor = ControleObterDescritor.getSingleton().getDescritorTelaCriarEscrituracao();

			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("TELA-CRIAR-ESCRITURACAO");
			FabricaObjetosVep fabricaObjetos = null;

			// The IoC configuration is a classpath resource found through
			// EdicaoEscrituracao.class, so it must be visible to that class's loader.
			LeitorConfiguracaoXml leitorConfiguracaoXml = new LeitorConfiguracaoXml(EdicaoEscrituracao.class.getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml"));
			ConfiguracaoFabricaObjetos configFabricaObjetos = leitorConfiguracaoXml.getConfiguracaoFabricaObjetos();

			// These mappings are added before the factory is built from this configuration. A new
			// PersistenciaBD and a new SessaoVep are created on every call, while the exception
			// handler is the shared front-end singleton.
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, new PersistenciaBD());
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, new SessaoVep());
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, TratadorExcecaoFronteira.getSingleton());
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IGeradorTitulo.class, new GeradorTituloCabecalhoRotuloDescritor());

			ConfiguradorVepEdicao.configurarComponentesSwixml();

			fabricaObjetos = new FabricaObjetosVep(descritor, configFabricaObjetos);

			// The new record starts with id -1 and the screen's metadata; it is the object the
			// dialog edits.
			Registro registro = new Registro(-1l, metadadosRegistro);

			// Kept non-modal while it is built, because a modal dialog's setVisible(true) blocks
			// the caller. Modality is switched on only right before the final display.
			JDialog janela = new JDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), false);

			List<IObservadorRegistro> listaObservadoresEdicaoRegistros = new ArrayList<IObservadorRegistro>();

			// Each observer gets its dependencies injected from the same factory before being
			// added. The list holds ObservadorRegistroInvocaGravadoresSessao first, then
			// ObservadorRegistroInvocaObservadoresLeituraRegistro.
			ObservadorRegistroInvocaGravadoresSessao observadorGravadoreSessao = new ObservadorRegistroInvocaGravadoresSessao();
			fabricaObjetos.injetarAtributosDoObjeto(observadorGravadoreSessao);
			listaObservadoresEdicaoRegistros.add(observadorGravadoreSessao);

			ObservadorRegistroInvocaObservadoresLeituraRegistro observadorLeituraRegistro = new ObservadorRegistroInvocaObservadoresLeituraRegistro();
			fabricaObjetos.injetarAtributosDoObjeto(observadorLeituraRegistro);
			listaObservadoresEdicaoRegistros.add(observadorLeituraRegistro);

			UtilEdicao.exibirPainelRegistroEmJanela(registro, true, fabricaObjetos, null, null, janela, new ActionCancelarCriarEscrituracao(), listaObservadoresEdicaoRegistros, true);
			// Hides the dialog so the title, size and position set below take effect before it is
			// shown again.
			janela.setVisible(false);
			// Relies on the helper having installed a PainelEditarDadosComCabecalhoEBotoes as
			// content pane. Anything else throws ClassCastException, which the ExcecaoVEP handler
			// does not catch.
			PainelEditarDadosComCabecalhoEBotoes painelEditarDados = (PainelEditarDadosComCabecalhoEBotoes) janela.getContentPane();
			painelEditarDados.getPnlAjuda().setTitulo(TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
			painelEditarDados.getPnlAjuda().setTextoAjuda(TitulosFronteira.CRIAR_ESCRITURACAO.getDescricaoAjuda());
			painelEditarDados.getPnlAjuda().alterarRecuoDosTitulos(5);
			painelEditarDados.getPnlCentral().setName("pnlCentral");

			janela.setTitle("Criar Nova Escrituração");
			// Keeps the width the helper produced and fixes the height at 590 pixels. Centring
			// comes after the resize, so it uses the final size.
			janela.setSize(janela.getWidth(), 590);
			janela.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
			// Three-pixel line border in a partly transparent colour, with alpha 200 of 255.
			painelEditarDados.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 3));

			painelEditarDados.setBackground(new Color(248, 230, 201));

			janela.setModal(true);
			janela.setVisible(true);
		}
		catch (ExcecaoVEP e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
