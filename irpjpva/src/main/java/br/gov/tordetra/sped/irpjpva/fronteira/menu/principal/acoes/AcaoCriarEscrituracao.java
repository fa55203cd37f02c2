/*
 * Builds and opens the dialog for creating a new escrituração. It loads the creation descriptor
 * and an object-factory configuration from an XML resource, then adds four runtime mappings,
 * including a fresh SessaoVep. It creates five unsaved records, 0000, 0010, 0020, 0021A and 0021B.
 * Each record gets an editing panel, and all five panels share one factory and one list of
 * observers. The panels are adjusted, placed in a tabbed pane, and the dialog is re-laid out and
 * shown modally. An ExcecaoVEP from any of these steps goes to the front-end exception handler.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.ConfiguracaoFabricaObjetos;
import br.gov.tordetra.comum.ioc.fabricaobjetos.configuracao.leitor.LeitorConfiguracaoXml;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoComCabecalho;
import br.gov.tordetra.sped.irpjpva.fronteira.componente.JTabbedPaneCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.criar.ActionCancelarCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionListenerBtnImportarDadosCadastrais;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.vepxml.edicao.configuracao.ConfiguradorVepEdicao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaGravadoresSessao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroInvocaObservadoresLeituraRegistro;
import br.gov.tordetra.vepxml.edicao.controller.observador.xml.IObservadorRegistro;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.geradortitulo.GeradorTituloCabecalhoRotuloDescritor;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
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
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoCriarEscrituracao {
	
	/**
	 * Holds the one instance, created lazily by getSingleton.
	 */
	private static AcaoCriarEscrituracao singleton;
	
	private AcaoCriarEscrituracao() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static AcaoCriarEscrituracao getSingleton() {
		if(singleton == null) {
			singleton = new AcaoCriarEscrituracao ();
		}
		return singleton;
	}
	
	/**
	 * Runs the whole creation flow. Because the dialog is made modal before it is shown, the
	 * method returns only after the user closes the dialog.
	 */
	public void criarEscrituracao() {
		try {		
			DescritorEscrituracao descritor = ControleObterDescritor.getSingleton().getDescritorTelaCriarEscrituracao();
			
			// The same session object is registered in the factory configuration and later handed
			// to the import-data listener, so both work on one session.
			SessaoVep sessao = new SessaoVep();
			
			// The leading slash makes the path absolute from the classpath root, although it is
			// resolved through the EdicaoEscrituracao class.
			LeitorConfiguracaoXml leitorConfiguracaoXml = 
		    		new LeitorConfiguracaoXml(EdicaoEscrituracao.class.getResourceAsStream("/configuracoes/configuracoes-ioc-edicao.xml"));
			ConfiguracaoFabricaObjetos configFabricaObjetos = leitorConfiguracaoXml.getConfiguracaoFabricaObjetos();
			// The mappings must be added before the FabricaObjetosVep is built from this
			// configuration.
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IPersistencia.class, new PersistenciaBD());
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(SessaoVep.class, sessao);
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(ITratadorExcecao.class, TratadorExcecaoFronteira.getSingleton());
			configFabricaObjetos.adicionarMapeamentoInterfaceImplementacao(IGeradorTitulo.class, new GeradorTituloCabecalhoRotuloDescritor());
			ConfiguradorVepEdicao.configurarComponentesSwixml();
			FabricaObjetosVep fabricaObjetos = new FabricaObjetosVep(descritor, configFabricaObjetos);
			
			// Registros novos, ainda sem identificador (-1)
	    	MetadadosRegistro metadadosRegistro0000 = descritor.getMetadadosRegistro("0000");
	    	// Record 0000 is the only record created with true as its third constructor argument;
	    	// the other four records pass false.
	    	Registro reg0000 = new Registro(-1L, metadadosRegistro0000, true);
	    	
	    	MetadadosRegistro metadadosRegistro0010 = descritor.getMetadadosRegistro("0010");
	    	Registro reg0010 = new Registro(-1L, metadadosRegistro0010, false);
	    	// Only record 0010 gets default values for its custom fields. This happens before its
	    	// panel is built, so the panel starts with those values.
	    	UtilCriacao.setValorPadraoCamposCustomizados(reg0010);
	    	
	    	MetadadosRegistro metadadosRegistro0020 = descritor.getMetadadosRegistro("0020");
	    	Registro reg0020 = new Registro(-1L, metadadosRegistro0020, false);
	    	
	    	MetadadosRegistro metadadosRegistro0021A = descritor.getMetadadosRegistro("0021A");
	    	Registro reg0021A = new Registro(-1L, metadadosRegistro0021A, false);
	    	
	    	MetadadosRegistro metadadosRegistro0021B = descritor.getMetadadosRegistro("0021B");
	    	Registro reg0021B = new Registro(-1L, metadadosRegistro0021B, false);
	    	
	    	// The dialog is owned by the main window and starts non-modal; modality is switched on
	    	// only just before it is shown.
	    	JDialogPadrao janela = new JDialogPadrao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), false);
			
			// The cast requires the content pane to be a PainelPadraoComCabecalho. A
			// ClassCastException would not be caught by the ExcecaoVEP handler below.
			PainelPadraoComCabecalho painel = (PainelPadraoComCabecalho)janela.getContentPane();
			// Draws a 3-pixel orange line border with alpha 200 of 255, so the border is partly
			// transparent.
			painel.setBorder(BorderFactory.createLineBorder( new Color(218, 138, 54, 200), 3));
			
			// One list is shared by all five panels. Each observer receives its injected
			// dependencies from the factory before it is added, and the observers keep the order
			// in which they are added: session writers first, then the read observers.
			List<IObservadorRegistro> listaObservadoresEdicaoRegistros = new ArrayList<IObservadorRegistro>();
			ObservadorRegistroInvocaGravadoresSessao observadorGravadoreSessao = new ObservadorRegistroInvocaGravadoresSessao();
			fabricaObjetos.injetarAtributosDoObjeto(observadorGravadoreSessao);
			listaObservadoresEdicaoRegistros.add(observadorGravadoreSessao);
			ObservadorRegistroInvocaObservadoresLeituraRegistro observadorLeituraRegistro = new ObservadorRegistroInvocaObservadoresLeituraRegistro();
			fabricaObjetos.injetarAtributosDoObjeto(observadorLeituraRegistro);
			listaObservadoresEdicaoRegistros.add(observadorLeituraRegistro);
			
			// Each panel gets its own cancel action instance, while the factory and the observer
			// list are shared.
			JPanel panelAba0000 = UtilEdicao.getPainelRegistro(reg0000, true, fabricaObjetos, null, null, new ActionCancelarCriarEscrituracao(), listaObservadoresEdicaoRegistros);
			JPanel panelAba0010 = UtilEdicao.getPainelRegistro(reg0010, true, fabricaObjetos, null, null, new ActionCancelarCriarEscrituracao(), listaObservadoresEdicaoRegistros);
			JPanel panelAba0020 = UtilEdicao.getPainelRegistro(reg0020, true, fabricaObjetos, null, null, new ActionCancelarCriarEscrituracao(), listaObservadoresEdicaoRegistros);
			JPanel panelAba0021A = UtilEdicao.getPainelRegistro(reg0021A, true, fabricaObjetos, null, null, new ActionCancelarCriarEscrituracao(), listaObservadoresEdicaoRegistros);
			JPanel panelAba0021B = UtilEdicao.getPainelRegistro(reg0021B, true, fabricaObjetos, null, null, new ActionCancelarCriarEscrituracao(), listaObservadoresEdicaoRegistros);
			
			// The panels and records are keyed by record code so that the import-data listener can
			// reach any tab and its record.
			Map<String, JPanel> paineis = new HashMap<String, JPanel>();
			paineis.put("0000", panelAba0000);
			paineis.put("0010", panelAba0010);
			paineis.put("0020", panelAba0020);
			paineis.put("0021A", panelAba0021A);
			paineis.put("0021B", panelAba0021B);
						
			Map<String, Registro> registros = new HashMap<String, Registro>();
			registros.put("0000", reg0000);
			registros.put("0010", reg0010);
			registros.put("0020", reg0020);
			registros.put("0021A", reg0021A);
			registros.put("0021B", reg0021B);
			
			
			
			UtilCriacao.reajustaPanel0000(panelAba0000, new ActionListenerBtnImportarDadosCadastrais(paineis, registros, sessao));
			UtilCriacao.reajustaPanel0010(panelAba0010);
			UtilCriacao.reajustaPanel0020(panelAba0020);
			// The same adjustment routine serves both 0021A and 0021B.
			UtilCriacao.reajustaPanel0021(panelAba0021A);
			UtilCriacao.reajustaPanel0021(panelAba0021B);
			UtilCriacao.ocultaBtnFechar(new JPanel[]{panelAba0000, panelAba0010, panelAba0020, panelAba0021A, panelAba0021B});
			
			
			janela.getPnlAjuda().setTitulo(RotulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
			janela.getPnlAjuda().setTextoAjuda(RotulosFronteira.CRIAR_ESCRITURACAO.getDescricaoAjuda());
			janela.getPnlAjuda().alterarRecuoDosTitulos(5);
			janela.getPnlCentral().setName("pnlCentral");
			// A 1x1 GridLayout makes the single tabbed pane fill the whole central panel.
			janela.getPnlCentral().setLayout(new GridLayout(1, 1));
			janela.getPnlCentral().add(new JTabbedPaneCriarEscrituracao(panelAba0000, panelAba0010, panelAba0020, panelAba0021A, panelAba0021B, fabricaObjetos, reg0000));
			janela.getPnlCentral().setBorder(BorderFactory.createEmptyBorder());
			
			// The help panel sits in row 0. Its weights stay at 0, so it keeps its preferred
			// height, and the 10-pixel bottom inset separates it from the tabs.
			GridBagConstraints constraintsPnlAjuda = new GridBagConstraints();
			constraintsPnlAjuda.gridx = 0;
			constraintsPnlAjuda.gridy = 0;
			constraintsPnlAjuda.fill = GridBagConstraints.BOTH;
			constraintsPnlAjuda.insets = new Insets(0,0,10,0); 
			
			// The central panel sits in row 1. With both weights set to 1, it receives all extra
			// space when the dialog is resized.
			GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
			constraintsPnlCentral.gridx = 0;
			constraintsPnlCentral.gridy = 1;
			constraintsPnlCentral.weightx = 1;
			constraintsPnlCentral.weighty = 1;
			constraintsPnlCentral.fill = GridBagConstraints.BOTH;
			constraintsPnlCentral.insets = new Insets(0,0,0,0);
			
			// The panels are removed and re-added so that the new constraints apply. The footer is
			// removed and not added back, so the dialog has no footer.
			janela.remove(janela.getPnlAjuda());
			janela.remove(janela.getPnlCentral());
			janela.remove(janela.getPnlRodape());
			janela.add(janela.getPnlAjuda(), constraintsPnlAjuda);
			janela.add(janela.getPnlCentral(), constraintsPnlCentral);
			janela.setTitle(RotulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
			// The 1280x735 size is set before centering, so the dialog is placed relative to the
			// main window at its final size.
			janela.setSize(1280, 735);
			janela.setLocationRelativeTo(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
			janela.setBackground(new Color(248, 230, 201));
			janela.setResizable(true);
			// Modality is set before setVisible, so setVisible(true) blocks until the dialog
			// closes.
			janela.setModal(true);
			janela.setVisible(true);
		
		} catch (ExcecaoVEP e) {
			// Only ExcecaoVEP is handled here; any other exception propagates to the caller.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}		
	}
 }
