/*
 * Presents a Swing dialog where the user enters the registration data of a new escrituração and,
 * on OK, builds an Escrituracao plus registers 0000, 0110, 0140 and, when an SCP code is present,
 * 0035, all handed to ControleCriarEscrituracao. The constructor loads the UF and município
 * tables, creates every input component with its validators, observers and focus listeners, and
 * only then lays them out, so the layout code can assume every component exists. Leaving the
 * final-date field looks up the layout version and the descriptor. Those in turn refill the
 * legal-nature options, update the SCP validator and decide whether IND_REG_CUM is validated and
 * emitted. The activity, incidence, credit-appropriation and criterion combos enable, disable and
 * clear one another through observers as their values change, and the caller reads the result
 * through getEscrituracao once the dialog closes.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.criar;

import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditSuframaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumApropriacaoCreditos;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumCriterioEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumIncidenciaTributaria;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumNaturezaPJ;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumSituacaoEspecial;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumTipoAtividade;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumTipoContribuicaoApurada;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.ConfiguradorJEditColecaoTabularSwixml2;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.JEditCnpjSwixml2;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.JEditCodScpSwixml;
import br.gov.tordetra.sped.piscofinspva.edicao.componente.JEditColecaoTabularSwixml2;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorCNPJCriarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorCodMunEmUf;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorCodigoSCP;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorCriterioEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorDataFinal;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorDataInicial;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorMetodoApropriacaoCreditos;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorNumeroReciboAnterior;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorTipoAtividade;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaMunicipios;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaUfCodigoSigla;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaUfSiglaNome;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.criar.ControleCriarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.campo.RegraTransmissaoAposDecadencia;
import br.gov.tordetra.sped.piscofinspva.validador.regras.campo.RegraValidaNomeEmpresa;
import br.gov.tordetra.vepxml.edicao.controller.validador.ValidadorCampoComValidadorVep;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraDigitoSuframa;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import serpro.ppgd.gui.editors.PPGDFormattedTextField;
import serpro.ppgd.gui.editors.PPGDTextField;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.Observador;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorCNPJ;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorData;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * 
 * Dialog para tratamento da criação de uma escrituração,
 * recebendo suas informações por meio de campos na tela.
 *
 */
public class DialogCriarEscrituracao extends JDialogPadrao {

	private static final long serialVersionUID = -4429796313326073118L;
	
	/**
	 * Built lazily by getPainelPrincipal; holds the label column and the field column for rows 0
	 * to 16 of the main data.
	 */
	private JPanel pnlPrincipal = null;
	/**
	 * Built lazily by getPanelIndSitEsp; holds only the special-situation indicator row, which
	 * getJContentPane places below the main panel.
	 */
	private JPanel panelIndSitEsp = null;
	
	/* Listas de UFs e municípios obtidas das tabelas */
	private transient List<IItemDataSourceComValidade> listaUfs;
	/**
	 * Full município list read once in the constructor; it only seeds the initial município
	 * options, because choosing a UF replaces them with that state's municipalities.
	 */
	private transient List<IItemDataSourceComValidade> listaMunicipios;
	
	private JLabel lblCnpj; 
	private JLabel lblDataInicial; 
	private JLabel lblDataFinal; 
	private JLabel lblVersaoLeiaute;
	private JLabel lblTipoEscrituracao; 
	private JLabel lblIndSituacaoEspecial; 
	private JLabel lblNroReciboEscritAnterior;
	private JLabel lblNome;
	private JLabel lblUf;
	private JLabel lblMunicipio; 
	private JLabel lblInscricaoSuframa; 
	private JLabel lblNaturezaPJ; 
	private JLabel lblTipoAtividade; 
	private JLabel lblIncidenciaTribPeriodo; 
	private JLabel lblMetodoApropCredComuns; 
	private JLabel lblTipoContribApurPeriodo; 
	private JLabel lblCriterioEscrituracaoEApuracao; 
	private JLabel lblScp; 
	
	//Campos de dados cadastrais
	private JEditCnpjSwixml2 txtCnpj;
	private JEditData txtDataInicial;
	private JEditData txtDataFinal;
	/**
	 * Read-only field that shows the layout version code found for the final date; its text is
	 * copied as is into COD_VER of register 0000.
	 */
	private JTextField txtVersaoLeiaute;
	
	private JEditColecaoTabular cmbTipoEscrituracao;
	private JEditColecaoTabular cmbIndSituacaoEspecial;
	private JEditAlfa txtNroReciboEscritAnterior;
	private JEditAlfa txtNome;
	private JEditColecaoTabular cmbUf;
	private JEditColecaoTabular cmbMunicipio;
	/**
	 * Starts non-editable; the município observer switches its editability on and off.
	 */
	private JEditSuframaSwixml txtInscricaoSuframa;
	private JEditColecaoTabularSwixml2 cmbNaturezaPJ;
	/**
	 * Its options come from mapaTipoAtividade, so they change when the initial-date listener adds
	 * or removes FINANCEIRA.
	 */
	private JEditColecaoTabularSwixml2 comboIndAtiv;
	
	//Combos do registro 0110
	private JEditColecaoTabularSwixml2 comboCodIncTrib;
	private JEditColecaoTabularSwixml2 comboIndAproCred;
	private JEditColecaoTabularSwixml2 comboCodTipoCont;
	/**
	 * Starts disabled and is enabled by the incidence and activity observers; it is validated and
	 * emitted in register 0110 only when codigoVersao is 3 or more.
	 */
	private JEditColecaoTabularSwixml2 comboIndRegCum;
		
	/**
	 * Enabled only while the legal nature equals the SCP code; while disabled it is skipped by
	 * isCamposPreenchidosCorretamente.
	 */
	private JEditCodScpSwixml codScp;
	
	/**
	 * Numeric layout version from TabelaVersaoLeiaute for the final date, 0 until one is found.
	 * For example, a version item with code "3" gives 3, which passes the version check and adds
	 * IND_REG_CUM; 0 makes validation fail.
	 */
	private int codigoVersao = 0;
		
	/**
	 * Armazena a escrituração criada
	 */
	private Escrituracao escrituracao;
	
	//Utilizado para conter as propriedades definidas no GridBagLayout
	private GridBagConstraints gbcRotulos = new GridBagConstraints();
	
	//Utilizado para conter as propriedades definidas no GridBagLayout
	private GridBagConstraints constraintsTxt = new GridBagConstraints();
	
	/**
	 * Cached by getDescritor for the current final date and set back to null by the final-date
	 * listener to force a reread; it supplies register metadata and the IND_NAT_PJ valid values.
	 */
	private DescritorEscrituracao descritor;
	/**
	 * One instance shared by the incidence, appropriation and criterion combos; it is assigned
	 * inside the table-loading try, so it stays null if either table read throws first.
	 */
	private transient ConfiguradorJEditColecaoTabularSwixml2 configurador;
	/**
	 * Holds the version text field followed by a 20-pixel strut; the box, not the text field, is
	 * placed in the grid.
	 */
	private Box boxVersaoLeiaute = Box.createHorizontalBox();
	
	/**
	 * Code-to-description map of activity types, filled with every EnumTipoAtividade value in the
	 * constructor; FINANCEIRA is removed or re-added in place and the map is wrapped in a new
	 * table model each time it changes.
	 */
	private Map<String, String> mapaTipoAtividade = new HashMap<>();
	/**
	 * IND_NAT_PJ valid values of the current descriptor, rebuilt by getCmbNaturezaPJ; the
	 * final-date listener uses it to decide whether the selected nature survives a version change.
	 */
	private Map<String, String> mapIndNatPj = new HashMap<>();
	
	/**
	 * Kept as a field so the final-date listener can update the descriptor id of the same
	 * validator already attached to codScp.
	 */
	private ValidadorCodigoSCP validadorSCP = new ValidadorCodigoSCP();
	
	/**
	 * Construtor
	 * @param janelaPai
	 * @param modal
	 */
	public DialogCriarEscrituracao(JFrame janelaPai, boolean modal) {
		super(janelaPai, modal);
		try {
			// Both table reads share one try; a failure is passed to TratadorExcecaoFronteira and
			// construction goes on with whatever was loaded.
			listaUfs = TabelaUfSiglaNome.getSingleton().getListaItens();
			listaMunicipios = TabelaMunicipios.getSingleton().getListaItens();
			
			//Inicializa o configurador para o componente JEditColecaoTabularSwixml2 
			configurador = new ConfiguradorJEditColecaoTabularSwixml2(400, 60, 320, 50, 10);
			
		} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		
		// The map must hold every activity code before getCmbTipoAtividade runs, since that method
		// removes FINANCEIRA from it and the initial-date listener puts it back.
		for(EnumTipoAtividade item: EnumTipoAtividade.values()) {
			mapaTipoAtividade.put(item.getCodigo().toString(), item.getDescricao());
		}
		
		// Components are created before inicializar because the layout methods add the field
		// objects directly and would otherwise add nulls.
		inicializarRotulosCampos();
		inicializar();
	}
	
	/**
	 * Inicializar alguns parâmetros do dialog.
	 */
	private void inicializar(){
		setSize(1000, 750);
		setTitle(TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
		// Builds the help title and text and places the main and special-situation panels in the
		// central area.
		getJContentPane(); 
		setLocationRelativeTo(getParent());
		
		getPnlAjuda().setTitulo(TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
		// Runs every field validator once while the dialog opens, so required fields show their
		// state right away; the boolean result is discarded here.
		isCamposPreenchidosCorretamente();
	}
	
	/**
	 * Este método inicializa o content pane, inserindo os JPanel
	 * e outros componentes.
	 */
	private void getJContentPane(){
		// One constraints object serves both panels: each spans two columns and fills both ways,
		// the main panel at row 1 and the special-situation panel at row 2 after gridy is changed.
		final GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1;
		
		getPnlAjuda().setTitulo(TitulosFronteira.CRIAR_ESCRITURACAO.getTitulo());
		getPnlAjuda().setTextoAjuda(TitulosFronteira.CRIAR_ESCRITURACAO.getDescricaoAjuda());
		
		// getPainelPrincipal runs first; both panel builders mutate the shared gbcRotulos and
		// constraintsTxt, and each sets the grid coordinates it needs before adding.
		getPnlCentral().add(getPainelPrincipal(), constraintsPnlPrincipal);
		
		constraintsPnlPrincipal.gridy = 2;
		getPnlCentral().add(getPanelIndSitEsp(), constraintsPnlPrincipal);
	}
	
	/**
	 * Este método inicializa o panel pnlIndSitEsp
	 * @return javax.swing.JPanel O painel que receberá as informacoes sobre o Indicador de Situacao Especial
	 */
	private JPanel getPanelIndSitEsp() {
		// Built only once; later calls return the same panel.
		if(panelIndSitEsp == null) {
			panelIndSitEsp = new JPanel();
			panelIndSitEsp.setLayout(new GridBagLayout());
			panelIndSitEsp.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			
			// Resets gridx and gridy on the shared label constraints, since getPainelPrincipal
			// left gridy at 16.
			gbcRotulos.gridx = 0;
			gbcRotulos.gridy = 0;
			gbcRotulos.insets = new Insets(5, 5, 5, 5);
			gbcRotulos.anchor = GridBagConstraints.WEST;
			panelIndSitEsp.add(lblIndSituacaoEspecial, gbcRotulos);

			// The combo goes in column 2 of row 0 and, with weightx 1, takes the extra horizontal
			// width.
			constraintsTxt.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxt.weightx = 1.0;
			constraintsTxt.insets = new Insets(5, 5, 5, 5);
			constraintsTxt.gridx = 2;
			constraintsTxt.gridy = 0;

			
			panelIndSitEsp.add(cmbIndSituacaoEspecial, constraintsTxt);
		}
		return panelIndSitEsp;
	}
	
	/**
	 * Este método inicializa o panel pnlPrincipal
	 * @return javax.swing.JPanel O painel que receberá as informacoes sobre os dados cadastrais
	 */
	private JPanel getPainelPrincipal() {
		// Built only once; the labels go in column 0 and the fields in column 2, with matching
		// gridy values pairing each label with its field.
		if (pnlPrincipal == null) {
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			
			// Labels are anchored west; only gridy changes for each row from here on.
			gbcRotulos.gridx = 0;
			gbcRotulos.insets = new Insets(5, 5, 5, 5);
			gbcRotulos.anchor = GridBagConstraints.WEST;
			
			gbcRotulos.gridy = 0;
			pnlPrincipal.add(lblCnpj, gbcRotulos);

			gbcRotulos.gridy = 1;
			pnlPrincipal.add(lblDataInicial, gbcRotulos);

			gbcRotulos.gridy = 2;
			pnlPrincipal.add(lblDataFinal, gbcRotulos);
			
			gbcRotulos.gridy = 3;
			pnlPrincipal.add(lblVersaoLeiaute, gbcRotulos);

			gbcRotulos.gridy = 4;
			pnlPrincipal.add(lblNome, gbcRotulos);			
	
			gbcRotulos.gridy = 5;
			pnlPrincipal.add(lblTipoEscrituracao, gbcRotulos);

			gbcRotulos.gridy = 6;
			pnlPrincipal.add(lblNroReciboEscritAnterior, gbcRotulos);

			gbcRotulos.gridy = 7;
			pnlPrincipal.add(lblUf, gbcRotulos);
			
			gbcRotulos.gridy = 8;
			pnlPrincipal.add(lblMunicipio, gbcRotulos);
			
			gbcRotulos.gridy = 9;
			pnlPrincipal.add(lblInscricaoSuframa, gbcRotulos);
			
			gbcRotulos.gridy = 10;
			pnlPrincipal.add(lblNaturezaPJ, gbcRotulos);
			
			gbcRotulos.gridy = 11;
			pnlPrincipal.add(lblScp, gbcRotulos);
			
			gbcRotulos.gridy = 12;
			pnlPrincipal.add(lblTipoAtividade, gbcRotulos);
			
			gbcRotulos.gridy = 13;
			pnlPrincipal.add(lblIncidenciaTribPeriodo, gbcRotulos);
			
			gbcRotulos.gridy = 14;
			pnlPrincipal.add(lblMetodoApropCredComuns, gbcRotulos);
					
			gbcRotulos.gridy = 15;
			pnlPrincipal.add(lblTipoContribApurPeriodo, gbcRotulos);
			
			gbcRotulos.gridy = 16;
			pnlPrincipal.add(lblCriterioEscrituracaoEApuracao, gbcRotulos);				
			
			constraintsTxt.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxt.gridy = 1;
			constraintsTxt.weightx = 1.0;
			constraintsTxt.insets = new Insets(5, 5, 5, 5);
			constraintsTxt.gridx = 2;
			constraintsTxt.gridy = 0;
			// From here each field takes the same row number as its label, for example row 11
			// pairs the SCP label with codScp and row 16 pairs the criterion label with
			// comboIndRegCum.
			pnlPrincipal.add(txtCnpj, constraintsTxt);
						
			constraintsTxt.gridy = 1;
			pnlPrincipal.add(txtDataInicial, constraintsTxt);			
			
			constraintsTxt.gridy = 2;
			pnlPrincipal.add(txtDataFinal, constraintsTxt);
			
			constraintsTxt.gridy = 3;
			// The box is added instead of txtVersaoLeiaute so the strut travels with the field.
			pnlPrincipal.add(boxVersaoLeiaute, constraintsTxt);
			
			constraintsTxt.gridy = 4;
			pnlPrincipal.add(txtNome, constraintsTxt);
			
			constraintsTxt.gridy = 5;
			pnlPrincipal.add(cmbTipoEscrituracao, constraintsTxt);
			
			constraintsTxt.gridy = 6;
			pnlPrincipal.add(txtNroReciboEscritAnterior, constraintsTxt);
			
			constraintsTxt.gridy = 7;
			pnlPrincipal.add(cmbUf, constraintsTxt);
			
			constraintsTxt.gridy = 8;
			pnlPrincipal.add(cmbMunicipio, constraintsTxt);
			
			constraintsTxt.gridy = 9;
			pnlPrincipal.add(txtInscricaoSuframa, constraintsTxt);	
						
			constraintsTxt.gridy = 10;
			pnlPrincipal.add(cmbNaturezaPJ, constraintsTxt);
			
			constraintsTxt.gridy = 11;
			pnlPrincipal.add(codScp, constraintsTxt);
			
			constraintsTxt.gridy = 12;
			pnlPrincipal.add(comboIndAtiv, constraintsTxt);

			constraintsTxt.gridy = 13;
			pnlPrincipal.add(comboCodIncTrib, constraintsTxt); 
			
			constraintsTxt.gridy = 14;
			pnlPrincipal.add(comboIndAproCred, constraintsTxt); 
			
			constraintsTxt.gridy = 15;
			pnlPrincipal.add(comboCodTipoCont, constraintsTxt); 
			
			constraintsTxt.gridy = 16;
			pnlPrincipal.add(comboIndRegCum, constraintsTxt); 			
			
			// The criterion combo starts disabled until the incidence or activity observer enables
			// it.
			comboIndRegCum.setEnabled(false);
						
			// Only the final-date listener writes this field.
			txtVersaoLeiaute.setEditable(false);
			// Disabled until the legal-nature observer sees the SCP code.
			UtilPpgdEdits.habilitar(codScp, false);
			
			// Cancel only hides and disposes the dialog; it does not change the escrituracao
			// field.
			getPnlRodape().registrarAcaoBotaoCancelar(e -> {
				setVisible(false);
				dispose();
			});
			
			// Replaces the etched border set above with an empty one.
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
		}
		return pnlPrincipal;
	}	
	
	/**
	 * Método que retorna o componente de entrada do CNPJ
	 * @return O componente de entrada do CNPJ
	 */
	private JEditCnpjSwixml2 getTxtCnpj() {
		ValidadorCNPJ validadorCNPJ;
		if (txtCnpj == null) {
			txtCnpj = new JEditCnpjSwixml2();
		}
		// The CNPJ gets the creation-specific CNPJ check plus a non-null check; this getter is
		// called once, from inicializarRotulosCampos.
		validadorCNPJ = new ValidadorCNPJCriarEscrituracao(txtCnpj);
		txtCnpj.getInformacao().addValidador(validadorCNPJ);
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
		txtCnpj.getInformacao().addValidador(validadorNaoNulo);
		// Leaving the CNPJ editor re-runs the SCP field validation, so its error mark refreshes
		// after the CNPJ changes. The listener is attached to the inner editor component.
		txtCnpj.getComponent(0).addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				codScp.chamaValidacao();
			}
		});
		return txtCnpj;
	}	
	
	/**
	 * Método que retorna o componente de entrada do código do SCP (Sociedade em Conta de Participação)
	 * @return O componente de entrada do código do SCP
	 */
	private JEditCodScpSwixml getCodScp() {	
		if(codScp == null) {	
			codScp = new JEditCodScpSwixml();	
		    // The validator gets the field and codigoVersao, which is still 0 at construction; the
		    // final-date listener later replaces the id with the descriptor's.
		    validadorSCP.setCampoScp(codScp);
			validadorSCP.setIdDescritor(codigoVersao);
			codScp.getInformacao().addValidador(validadorSCP);
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
	    	validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
			codScp.getInformacao().addValidador(validadorNaoNulo);
		}
		return codScp;
	}
	
	/**
	 * Método que retorna o componente de entrada da data inicial das informações
	 * @return O componente de entrada da data inicial das informações
	 */
	private JEditData getDataInicial() {		
		ValidadorData validadorData;
		if (txtDataInicial == null) {		
			txtDataInicial = new JEditData();
			// The date validator also receives the special-situation combo, which
			// inicializarRotulosCampos creates before this method runs.
			validadorData = new ValidadorDataInicial(txtDataInicial, txtDataFinal, cmbIndSituacaoEspecial);
			txtDataInicial.getInformacao().addValidador(validadorData);
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
			txtDataInicial.getInformacao().addValidador(validadorNaoNulo);
		}		
				
		// On leaving the initial date, its dd/MM/yyyy text is parsed and compared with the start
		// date of DESCRITOR_4004: an earlier date removes FINANCEIRA from the activity options, an
		// equal or later one puts it back. An empty date disables the criterion combo instead.
		txtDataInicial.getComponent(0).addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evento) {
				try{
					if(!txtDataInicial.getInformacao().isVazio()){
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
						Date dataIni = df.parse(txtDataInicial.getInformacao().getConteudoFormatado());
						if(dataIni.compareTo(EnumXmlDescritorEscrituracao.DESCRITOR_4004.getDtIni()) < 0) {			
							mapaTipoAtividade.remove(EnumTipoAtividade.FINANCEIRA.getCodigo().toString());
							// A new table model is built from the mutated map so the combo shows
							// the reduced list.
							comboIndAtiv.setTableModelOpcoes(new TableModelVepValoresValidos(mapaTipoAtividade));						
						}else {
							mapaTipoAtividade.put(EnumTipoAtividade.FINANCEIRA.getCodigo().toString(), EnumTipoAtividade.FINANCEIRA.getDescricao());
							comboIndAtiv.setTableModelOpcoes(new TableModelVepValoresValidos(mapaTipoAtividade));
						}						
				     }else{
				    	 comboIndRegCum.setEnabled(false);
				     }				
				}catch(ParseException e){
				}
			}
		});
		return txtDataInicial;	
	}
	
	/**
	 * Método que retorna o componente de entrada da data final das informações
	 * @return O componente de entrada da data final das informações
	 */
	private JEditData getDataFinal(){		
		ValidadorData validadorData;
		if (txtDataFinal == null) {			
			txtDataFinal = new JEditData();
			// The final-date validator is built from the same pair of date fields and the
			// special-situation combo.
			validadorData = new ValidadorDataFinal(txtDataInicial, txtDataFinal, cmbIndSituacaoEspecial);
			txtDataFinal.getInformacao().addValidador(validadorData);
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
			txtDataFinal.getInformacao().addValidador(validadorNaoNulo);
			// Leaving the final date drives the version and descriptor lookup; nothing happens
			// while the field is empty.
			txtDataFinal.getComponent(0).addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent evento) {
					if(!txtDataFinal.getInformacao().isVazio()){	
						
						try {
								
							// The dd/MM/yyyy text loses its slashes, becoming ddMMyyyy, before
							// conversion to a Date.
							Date dataFin = UtilData.converterDataSped2Date(txtDataFinal.getInformacao().getConteudoFormatado().replaceAll("/", ""));
							//Parametriza a tabela com a data de validade dos códigos
							HashMap<String, Object> configuracoes = new HashMap<>();
							// The table is parametrized with the final date first, so the version
							// lookup below applies code validity for that date.
							configuracoes.put("dataValidaCodigos", dataFin);
							TabelaVersaoLeiaute.getSingleton().parametrizar(configuracoes);
								
							// A null item means no version covers the date: the field is blanked
							// and codigoVersao drops to 0, which makes
							// isCamposPreenchidosCorretamente fail.
							IItemDataSourceComValidade item = TabelaVersaoLeiaute.getSingleton().getVersaoLeiauteValida(dataFin);
							
							if(item != null) {
								txtVersaoLeiaute.setText(item.getCodigo());
								// The item code is parsed as an integer; for example "3" becomes
								// 3.
								codigoVersao = Integer.parseInt(item.getCodigo());
							}else {
								txtVersaoLeiaute.setText("");
								codigoVersao = 0;
							}
								
							// The old descriptor is kept to compare versions after the reload
							// below.
							DescritorEscrituracao descritorAntigo = descritor;
								
							//obtém novamente o descritor para a data final informada
							descritor = null;
							// Because the field was nulled, getDescritor reads the final date
							// again and fetches the matching descriptor; getCmbNaturezaPJ then
							// refills the legal-nature options from it.
							getDescritor();
								
							//atualiza o mapa da natureza da PJ segundo o descritor obtido
							getCmbNaturezaPJ();							
							
							//atualiza o Identificador do descritor caso este exista
							if (descritor != null && !Campo.verificaVazio(descritor.getId())) {
								// The SCP validator switches to the new descriptor's id whenever
								// that id is not empty.
								validadorSCP.setIdDescritor(Integer.parseInt(descritor.getId()));
							}
							
							// The selection check only runs when a previous descriptor existed and
							// its version differs from the new one.
							if(descritorAntigo != null && !(descritorAntigo.getVersao().equals(descritor.getVersao()))) {
								
								//se for versão diferente e não houver o indicador do ind_nat_pj no mapa então 
								//limpa o campo que estava sendo utilizado de acordo com o descritor anterior
								String indNatPj = getCmbNaturezaPJ().getInformacao().asString();
								// A nature code absent from the new descriptor's valid values is
								// cleared; the nature observer then also clears and disables the
								// SCP code.
								if(!mapIndNatPj.containsKey(indNatPj)) {
									getCmbNaturezaPJ().getInformacao().setConteudo("");
								}													
							}						
						
						} catch (ExcecaoEscrituracaoNaoSuportada e) {
							// An unsupported escrituração is shown as an error; any other failure
							// is only logged at INFO, leaving the version fields as far as they
							// got.
							ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
						
						} catch (Exception e) {
							LoggerSistema.getLogger().log(Level.INFO, "Erro em txtDataFinal.focusLost", e);
						}
					}
				}
			});
		}
		return txtDataFinal;
	}
	
	/**
	 * Método que retorna o componente de entrada do nome empresarial
	 * @return O componente de entrada do nome empresarial
	 */
	private JEditAlfa getTxtNome(){
		if(txtNome == null) {
			txtNome = new JEditAlfa();
		}
		// Name is required, limited to 100 characters and checked by the company-name rule through
		// the VEP validator adapter; this getter is called once.
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
    	validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
		txtNome.getInformacao().addValidador(validadorNaoNulo);
		txtNome.getInformacao().setNomeCampoAlternativo("");
		txtNome.setMaxChars(100);
		txtNome.setValidar(true);
		IValidadorCampoConteudo validadorConteudo = new RegraValidaNomeEmpresa();
		// The adapter pairs the content rule with the validator message provider so failures
		// produce the module's messages.
		ValidadorCampoComValidadorVep validadorNomeEmpresa = new ValidadorCampoComValidadorVep(validadorConteudo, MensagensValidador.getProvedorMensagensProperties());
		txtNome.getInformacao().addValidador(validadorNomeEmpresa);
		return txtNome;
	}
	
	/**
	 * Método que retorna o componente de entrada do tipo de escrituração
	 * @return O componente de entrada do tipo de escrituração
	 */
	private JEditColecaoTabular getCmbTipoEscrituracao() {
		
 		// Unlike the lazy getters, this always creates a new combo; it is called once from
 		// inicializarRotulosCampos.
 		cmbTipoEscrituracao = new JEditColecaoTabular();
 			
	    cmbTipoEscrituracao.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for(EnumTipoEscrituracao tipo : EnumTipoEscrituracao.values()){			
			map.put(tipo.getCodigo().toString(), tipo.getDescricao());
		}		
		cmbTipoEscrituracao.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
    	validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
 		cmbTipoEscrituracao.getInformacao().addValidador(validadorNaoNulo);
 		// The observer writes the new value back into the information object, then drives the
 		// receipt field: empty clears and locks it, code "1" unlocks it, any other code locks it
 		// and clears it.
 		cmbTipoEscrituracao.getInformacao().addObservador(new Observador() {
 			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {
 				if(novo != null) {
					cmbTipoEscrituracao.getInformacao().setConteudo(novo.toString()); 					
 				}
 				if (cmbTipoEscrituracao.getInformacao().isVazio()) {
					txtNroReciboEscritAnterior.getInformacao().setConteudo("");
					txtNroReciboEscritAnterior.getInformacao().setHabilitado(false);
					txtNroReciboEscritAnterior.getInformacao().setReadOnly(true);
				} else {
					// For example, choosing "1" makes the receipt editable, and switching to
					// another code afterwards erases what was typed.
					boolean retificadora = "1".equals(cmbTipoEscrituracao.getInformacao().asString());
					txtNroReciboEscritAnterior.getInformacao().setHabilitado(retificadora);
					txtNroReciboEscritAnterior.getInformacao().setReadOnly(!retificadora);
					if (retificadora == false)
						txtNroReciboEscritAnterior.getInformacao().setConteudo("");
				}
			}});	
		return cmbTipoEscrituracao;
	}
	
	/**
	 * Método que retorna o componente de entrada do indicador de situação especial
	 * @return O componente de entrada do indicador de situação especial
	 */
	private JEditColecaoTabular getCmbIndSituacaoEspecial(){		
		cmbIndSituacaoEspecial = new JEditColecaoTabular();	
	    cmbIndSituacaoEspecial.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for (EnumSituacaoEspecial item : EnumSituacaoEspecial.values()) {
			map.put(item.getCodigo().toString(), item.getDescricao());
		}
		cmbIndSituacaoEspecial.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		return cmbIndSituacaoEspecial;
	}
	
	/**
	 * Método que retorna o componente de entrada do número do recibo
	 * da escrituração anterior
	 * @return O componente de entrada do número do recibo da escrituração anterior
	 */
	private JEditAlfa getTxtNroReciboEscritAnterior(){
		if (txtNroReciboEscritAnterior == null) {	
			txtNroReciboEscritAnterior = new JEditAlfa();
			// At most 41 characters.
			txtNroReciboEscritAnterior.setMaxChars(41); 
			txtNroReciboEscritAnterior.setValidar(true);
			// Starts disabled and read-only; only the tipo-escrituração observer unlocks it.
			txtNroReciboEscritAnterior.getInformacao().setHabilitado(false);
			txtNroReciboEscritAnterior.getInformacao().setReadOnly(true);
			// The same validator type runs again in btnOkClick before the general check.
			ValidadorNumeroReciboAnterior validadorNumRecAnterior = new ValidadorNumeroReciboAnterior(txtNroReciboEscritAnterior);
			txtNroReciboEscritAnterior.getInformacao().addValidador(validadorNumRecAnterior);	
			// Leaving the field stores its content in upper case.
			txtNroReciboEscritAnterior.getComponent(0).addFocusListener(new FocusAdapter() {
				 public void focusLost(FocusEvent e) {
					 String numRec = txtNroReciboEscritAnterior.getInformacao().asString();
					 if(!Campo.verificaVazio(numRec)){
						 txtNroReciboEscritAnterior.getInformacao().setConteudo(numRec.toUpperCase());	
					 }
					}
			});	
			// Each key release also upper-cases the text, for example "ab" becomes "AB"; the caret
			// is then moved back to the end because replacing the content would otherwise move it.
			txtNroReciboEscritAnterior.getComponent(0).addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					JTextField campo = (PPGDTextField)txtNroReciboEscritAnterior.getComponent(0);
					 String numRec = campo.getText();
					 if(!Campo.verificaVazio(numRec)){
						 txtNroReciboEscritAnterior.getInformacao().setConteudo(numRec.toUpperCase());
						 campo.setCaretPosition(numRec.length());
					 }
					}
				});		
		}
		return txtNroReciboEscritAnterior;
	}
	/**
	 * Método que retorna o componente de entrada da UF
	 * @return O componente de entrada da UF
	 */
	private JEditColecaoTabular getCmbUf() {
		// Always a new combo; options are keyed by the item codes of the UF table.
		cmbUf = new JEditColecaoTabular();		
		cmbUf.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for(IItemDataSourceComValidade item : listaUfs){
			map.put(item.getCodigo(), item.getDescricao());
		}
		cmbUf.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
    	validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
		cmbUf.getInformacao().addValidador(validadorNaoNulo);
		// On each UF change the município is cleared only if a non-blank UF was selected before,
		// so the first choice keeps any município already present. The new value is then looked up
		// as a sigla and its code selects the state's municipalities as the new options; an
		// unknown sigla leaves the options unchanged.
		cmbUf.getInformacao().addObservador(new Observador() {
			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {				
				try {
					if (antigo != null) {
						if (!antigo.toString().trim().equals("")) {
							// Se outra UF tinha sido selecionada antes, limpar o municipio
							cmbMunicipio.getInformacao().setConteudo("");
						}
					}

					//Carrega os municípios da UF selecionada
					IItemDataSourceComValidade itemCodigoSigla =
							TabelaUfCodigoSigla.getSingleton().getItemPelaSigla(novo.toString());
					if (itemCodigoSigla != null) {
						List<IItemDataSourceComValidade> municipios =
								TabelaMunicipios.getSingleton().getMunicipiosDoEstado(itemCodigoSigla.getCodigo());
						Map<String, String> municipiosMap = new HashMap<String, String>();
						for(IItemDataSourceComValidade item : municipios) {
							municipiosMap.put(item.getCodigo(), item.getDescricao());
						}
						cmbMunicipio.setTableModelOpcoes(new TableModelVepValoresValidos(municipiosMap));
					}
				} catch (ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna e) {
					// Table errors inside the observer are rethrown as a system-error exception.
					throw FabricaExcecao.getExcecaoErroSistema(e);
				}			
			}});	
		// Leaving the code sub-field validates the UF at once.
		cmbUf.getTxtCodigo().addFocusListener(new FocusAdapter() {
			 public void focusLost(FocusEvent e) {
					cmbUf.chamaValidacao();
				}
		});
		return cmbUf;
	}
	
	/**
	 * Método que retorna o componente de entrada do município
	 * @return O componente de entrada do município
	 */
	private JEditColecaoTabular getCmbMunicipio() {
		// Starts with every município as an option until a UF narrows the list.
		cmbMunicipio = new JEditColecaoTabular();		
		cmbMunicipio.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for(IItemDataSourceComValidade item : listaMunicipios) {
			map.put(item.getCodigo(), item.getDescricao());
		}
		cmbMunicipio.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
    	validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
		cmbMunicipio.getInformacao().addValidador(validadorNaoNulo);
		// Leaving the code sub-field validates the município at once.
		cmbMunicipio.getTxtCodigo().addFocusListener(new FocusAdapter() {
			 public void focusLost(FocusEvent e) {
				  cmbMunicipio.chamaValidacao();
				}
		});
		cmbMunicipio.getInformacao().addObservador(new Observador() {
			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {
				// Se o município de Manaus estiver selecionado, inscrição suframa habilitada
				if ((novo != null) && novo.toString().equals("1302603")) {
					txtInscricaoSuframa.setHabilitadoParaEdicao("true");
				} else {
					// Any other value, including null, makes the SUFRAMA field non-editable again.
					txtInscricaoSuframa.setHabilitadoParaEdicao("false");
				}					
			}
		});				
		return cmbMunicipio;
	}
	
	/**
	 * Método que retorna o componente de entrada da inscrição na SUFRAMA
	 * @return O componente de entrada da inscrição na SUFRAMA
	 */
	private JEditSuframaSwixml getTxtInscrSuframa() {
		if(txtInscricaoSuframa == null) {
			txtInscricaoSuframa = new JEditSuframaSwixml();
			// Starts non-editable until the município observer enables it.
			txtInscricaoSuframa.setHabilitadoParaEdicao("false");
			// Only the SUFRAMA digit rule is attached, with the default VEP messages; no
			// ValidadorNaoNulo is added here.
			IValidadorCampoConteudo validadorConteudo = new RegraDigitoSuframa();
			ValidadorCampoComValidadorVep validadorSuframa = 
					new ValidadorCampoComValidadorVep(validadorConteudo, ProvedorMensagensPropertiesVep.getProvedorMensagensDefault());
			txtInscricaoSuframa.getInformacao().addValidador(validadorSuframa);			
		}
		return txtInscricaoSuframa;
	}
	
	/**
	 * Método que retorna o componente de entrada da natureza da pessoa jurídica
	 * @return O componente de entrada da natureza da pessoa jurídica
	 */
	private JEditColecaoTabularSwixml2 getCmbNaturezaPJ() {
		// The combo, its configurator and its observer are created once; the options below are
		// rebuilt on every call.
		if(cmbNaturezaPJ == null) {
			cmbNaturezaPJ = new JEditColecaoTabularSwixml2();
			cmbNaturezaPJ.getInformacao().setConteudo("");
			cmbNaturezaPJ.setConfigurador(new ConfiguradorJEditColecaoTabularSwixml2(600, 60, 500, 50, 10));
			// The observer writes the new value back, then enables codScp only for the SCP nature
			// code; any other nature clears and disables it, which also removes it from
			// isCamposPreenchidosCorretamente.
			cmbNaturezaPJ.getInformacao().addObservador(new Observador() {
				public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {
					if(novo != null) {
						cmbNaturezaPJ.getInformacao().setConteudo(novo.toString()); 					
					}
					if (EnumNaturezaPJ.SOCIEDADE_CONTA_PARTICIPACAO.getCodigo().equals(cmbNaturezaPJ.getInformacao().asString())) {
						UtilPpgdEdits.habilitar(codScp, true);
					} else {
						codScp.getInformacao().setConteudo("");
						UtilPpgdEdits.habilitar(codScp, false);
					}
				}
			});
		}	
		// Options come from the IND_NAT_PJ field of register 0000 in the current descriptor; with
		// no descriptor yet, as at construction, the map is empty and the combo offers nothing.
		mapIndNatPj = new HashMap<>();
		if(descritor != null) {
			mapIndNatPj = descritor.getMetadadosRegistro("0000").getMetadadosCampo("IND_NAT_PJ").getMetadadosValorValido().getValorDescricao();					
		}
		cmbNaturezaPJ.setTableModelOpcoes(new TableModelVepValoresValidos(mapIndNatPj));	
		return cmbNaturezaPJ;
	}
	
	/**
	 * Método que retorna o componente de entrada do tipo de atividade preponderante
	 * @return O componente de entrada do tipo de atividade preponderante
	 */
	private JEditColecaoTabularSwixml2 getCmbTipoAtividade() {		
		// Always a new combo; FINANCEIRA is removed from the shared map, so it is missing from the
		// initial options until the initial-date listener adds it back.
		comboIndAtiv = new JEditColecaoTabularSwixml2();
		comboIndAtiv.getInformacao().setConteudo("");
		mapaTipoAtividade.remove(EnumTipoAtividade.FINANCEIRA.getCodigo().toString());
		comboIndAtiv.setTableModelOpcoes(new TableModelVepValoresValidos(mapaTipoAtividade));
		comboIndAtiv.setConfigurador(new ConfiguradorJEditColecaoTabularSwixml2(550, 60, 470, 50, 10));	
		// The activity validator takes the initial-date field, which must already exist;
		// inicializarRotulosCampos creates it earlier.
		ValidadorTipoAtividade validadorTipoAtividade = new ValidadorTipoAtividade(txtDataInicial, comboIndAtiv);		
		comboIndAtiv.getInformacao().addValidador(validadorTipoAtividade);
		// Leaving the code sub-field validates the activity at once.
		comboIndAtiv.getTxtCodigo().addFocusListener(new FocusAdapter() {
			 public void focusLost(FocusEvent e) {
				  comboIndAtiv.chamaValidacao();
				}
		});
		// The observer references the incidence, criterion and appropriation combos, which
		// inicializarRotulosCampos creates after this one, so it relies on no value change
		// arriving before construction finishes.
		comboIndAtiv.getInformacao().addObservador(new Observador() {
			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {
				if(novo != null) {							
					comboIndAtiv.getInformacao().setConteudo(novo.toString()); 					
				}
				if (EnumTipoAtividade.FINANCEIRA.getCodigo().toString().equals(comboIndAtiv.getInformacao().asString())) {					
					// For FINANCEIRA the incidence is set to "2" first, because the incidence
					// observer toggles the criterion and appropriation combos; the setEnabled
					// calls after it then override what that observer did.
					comboCodIncTrib.getInformacao().setConteudo("2");
					comboIndRegCum.getInformacao().setConteudo("");
					comboCodIncTrib.setEnabled(false);
					comboIndRegCum.setEnabled(false);
					comboIndAproCred.setEnabled(false);
					comboIndAproCred.getInformacao().setConteudo("");
					comboIndAproCred.chamaValidacao();
				} else {																
					// Any other activity clears the incidence, whose observer clears the
					// criterion, and re-enables all three combos.
					comboCodIncTrib.getInformacao().setConteudo("");
					comboCodIncTrib.setEnabled(true);
					comboIndRegCum.setEnabled(true);
					comboIndAproCred.setEnabled(true);
					comboIndAproCred.chamaValidacao();
				}
			}
		});
		return comboIndAtiv;
	}
	
	/**
	 * Método que retorna o componente de entrada da incidência tributária do PIS/COFINS no período
	 * @return O componente de entrada da incidência tributária do PIS/COFINS no período
	 */
	private JEditColecaoTabularSwixml2 getCmbIncidenciaTribPeriodo() {
		// Always a new combo, with options from EnumIncidenciaTributaria and the shared
		// configurator.
		comboCodIncTrib = new JEditColecaoTabularSwixml2();
		comboCodIncTrib.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for (EnumIncidenciaTributaria item : EnumIncidenciaTributaria.values()) {
			map.put(item.getCodigo().toString(), item.getDescricao());
		}
		comboCodIncTrib.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		comboCodIncTrib.setConfigurador(configurador);
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
    	validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());
		comboCodIncTrib.getInformacao().addValidador(validadorNaoNulo);
		// The observer writes the value back, then: cumulative enables the criterion and clears
		// and disables appropriation; another non-empty code does the reverse; empty clears the
		// criterion but leaves it enabled and editable through the information flags. Each branch
		// re-runs the affected validators so their marks follow the new state.
		comboCodIncTrib.getInformacao().addObservador(new Observador() {
			public void notifica(Object observado, String nomePropriedade, Object antigo, Object novo) {
				if (novo != null) {
					comboCodIncTrib.getInformacao().setConteudo(novo.toString());
				}
				if (!comboCodIncTrib.getInformacao().isVazio()) {
					if (comboCodIncTrib.getInformacao().asString()
							.equals(EnumIncidenciaTributaria.REGIME_CUMULATIVO.getCodigo().toString())) {
						comboIndRegCum.setEnabled(true);
						comboIndRegCum.chamaValidacao();
						comboIndAproCred.setEnabled(false);
						comboIndAproCred.getInformacao().setConteudo("");
						comboIndAproCred.chamaValidacao();
					} else {
						comboIndRegCum.setEnabled(false);
						comboIndRegCum.getInformacao().setConteudo("");
						comboIndRegCum.chamaValidacao();
						comboIndAproCred.setEnabled(true);
						comboIndAproCred.chamaValidacao();
					}
				} else {
					comboIndRegCum.getInformacao().setConteudo("");
					comboIndRegCum.getInformacao().setHabilitado(true);
					comboIndRegCum.getInformacao().setReadOnly(false);
					comboIndRegCum.chamaValidacao();
				}
			}
		});
		return comboCodIncTrib;
	}
	
	/** 
	 * Método que retorna o componente de entrada do método de apropriação de créditos comuns
	 * @return O componente de entrada do método de apropriação de créditos comuns
	 */
	private JEditColecaoTabularSwixml2 getCmbMetodoApropCredComuns() {		
		comboIndAproCred = new JEditColecaoTabularSwixml2();
		comboIndAproCred.getInformacao().setConteudo("");
		// The appropriation validator takes the incidence combo, which is created just before this
		// method in inicializarRotulosCampos.
		comboIndAproCred.getInformacao().addValidador(new ValidadorMetodoApropriacaoCreditos(
				comboIndAproCred, comboCodIncTrib));
		Map<String, String> map = new HashMap<String, String>();
		for (EnumApropriacaoCreditos item : EnumApropriacaoCreditos.values()) {
			map.put(item.getCodigo().toString(), item.getDescricao());
		}
		comboIndAproCred.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		comboIndAproCred.setConfigurador(configurador);
		return comboIndAproCred;
	}

	/**
	 * Método que retorna o componente de entrada do tipo de contribuição apurada no período
	 * @return O componente de entrada do tipo de contribuição apurada no período
	 */
	private JEditColecaoTabularSwixml2 getCmbTipoContribApurPeriodo() {
		comboCodTipoCont = new JEditColecaoTabularSwixml2();
		comboCodTipoCont.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for (EnumTipoContribuicaoApurada item : EnumTipoContribuicaoApurada.values()) {
			map.put(item.getCodigo().toString(), item.getDescricao());
		}
		comboCodTipoCont.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		// Uses its own configurator instead of the shared one; no validator is added and
		// isCamposPreenchidosCorretamente does not check this combo.
		ConfiguradorJEditColecaoTabularSwixml2 config = new ConfiguradorJEditColecaoTabularSwixml2(600, 60, 520, -100, 10);
		comboCodTipoCont.setConfigurador(config);
		return comboCodTipoCont;
	}

	/**
	 * Método que retorna o componente de entrada do critério de escrituração
	 * @return O componente de entrada do critério de escrituração
	 */
	private JEditColecaoTabularSwixml2 getCmbCriterioEscritEApuracao() {	
		comboIndRegCum = new JEditColecaoTabularSwixml2();
		comboIndRegCum.getInformacao().setConteudo("");
		Map<String, String> map = new HashMap<String, String>();
		for (EnumCriterioEscrituracao item : EnumCriterioEscrituracao.values()) {
			map.put(item.getCodigo().toString(), item.getDescricao());
		}
		comboIndRegCum.setTableModelOpcoes(new TableModelVepValoresValidos(map));
		comboIndRegCum.setConfigurador(configurador);
		// The criterion validator takes the incidence combo, so incidence must be built first.
		comboIndRegCum.getInformacao().addValidador(new ValidadorCriterioEscrituracao(comboIndRegCum, comboCodIncTrib));
		// Leaving either the code or the description sub-field calls
		// atualizarIncidenciaTributaria.
		comboIndRegCum.getTxtCodigo().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				atualizarIncidenciaTributaria();
			}
		});
		comboIndRegCum.getTxtDescricao().addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent evento) {
				atualizarIncidenciaTributaria();
			}
		});
		return comboIndRegCum;
	}

	/**
	 * Método que define a incidência tributária como regime cumulativo
	 * caso um critério de escrituração tenha sido informado
	 */
	private void atualizarIncidenciaTributaria() {
		// Any non-empty criterion forces the incidence to the cumulative code; the incidence
		// observer then keeps the criterion enabled and disables appropriation. An empty criterion
		// leaves the incidence untouched.
		final String codigo = comboIndRegCum.getInformacao().getConteudoFormatado();
		if (codigo != null && !codigo.equals("")) {
			comboCodIncTrib.getInformacao().setConteudo(EnumIncidenciaTributaria.REGIME_CUMULATIVO.getCodigo().toString());
		}
	}

	/**
	 * Método que trata o clique no botão "Ok"
	 */
	protected void btnOkClick() {
		// Fresh date validators run first; the first failure shows its message and stops the
		// click.
		ValidadorDataInicial validadorDataInicial = new ValidadorDataInicial(txtDataInicial, txtDataFinal, cmbIndSituacaoEspecial);
		RetornoValidacao retorno = validadorDataInicial.validarImplementado();
		if (retorno != null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
			return;
		}
		ValidadorDataFinal validadorDataFinal = new ValidadorDataFinal(txtDataInicial, txtDataFinal, cmbIndSituacaoEspecial);
		retorno = validadorDataFinal.validarImplementado();
		if (retorno != null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
			return;
		}
		
		// The previous-receipt check runs next, with the same stop-on-failure rule.
		ValidadorNumeroReciboAnterior validadorNumReciboAnt = new ValidadorNumeroReciboAnterior(txtNroReciboEscritAnterior);
		retorno = validadorNumReciboAnt.validarImplementado();
		if (retorno != null) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
			return;
		}
		ValidadorCodMunEmUf validadorCodMunEmUf = new ValidadorCodMunEmUf(cmbMunicipio, cmbUf); 
		// The município-in-UF check is added to the município validators just before the full
		// validation below runs.
		cmbMunicipio.getInformacao().addValidador(validadorCodMunEmUf);
		try {
			// The whole form is validated; a failure shows the generic incorrect-fields message
			// instead of creating anything.
			if (this.isCamposPreenchidosCorretamente()) {	
				
				// The decadence rule only warns; creation goes on after the message.
				RegraTransmissaoAposDecadencia validadorTransmissaoAposDecadencia = new RegraTransmissaoAposDecadencia();
				retorno = validadorTransmissaoAposDecadencia.validarCriar(txtDataFinal);
				if(retorno != null) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(retorno.getMensagemValidacao());
				}	
				
				// The entity is built from the field values; both dates come from the masked text
				// with slashes removed.
				this.escrituracao = new Escrituracao();
				this.escrituracao.setCnpj(this.txtCnpj.getInformacao().asString());
				this.escrituracao.setTipoEscrituracao(EnumTipoEscrituracao.get(Integer.valueOf(this.cmbTipoEscrituracao.getInformacao().asString())));
				this.escrituracao.setDataInicial(new Date(UtilData.dataEmMilissegundos(this.txtDataInicial.getConteudoComMascara().replace("/", ""))));

				this.escrituracao.setDataFinal(new Date(UtilData.dataEmMilissegundos(this.txtDataFinal.getConteudoComMascara().replace("/", ""))));
				this.escrituracao.setNomeContribuinte(this.txtNome.getInformacao().asString());
				this.escrituracao.setNumeroReciboAnterior(this.txtNroReciboEscritAnterior.getInformacao().asString());
				// Size without signature and nature are fixed at 0 for a new escrituração.
				this.escrituracao.setTamanhoSemAssinatura(0L);
				this.escrituracao.setNaturezaEscrituracao(0);
				this.escrituracao.setCod_scp(this.codScp.getInformacao().asString());

				// The controller receives the entity, the four registers and the import
				// interaction; register 0035 is null when no SCP code was given, and the returned
				// object replaces the field.
				this.escrituracao = ControleCriarEscrituracao.obterUnicaInstancia()
						.criarEscrituracao(this.escrituracao,
								gerarRegistro0000(), gerarRegistro0110(), gerarRegistro0140(), gerarRegistro0035(), InteracaoImportacaoEscrituracao.getSingleton());

				// The success message and hiding happen only when the controller returns an
				// escrituração; null leaves the dialog open.
				if (this.escrituracao != null) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
							MensagensSistema.MSG_CRIACAO_SUCESSO.getMensagem());
					this.setVisible(false);
				}
			} else
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
						MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
		} catch (Exception e) {
			// Any exception during creation is shown as an error with its message.
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
		}
	}
	
    /**
     * Método que gera o registro 0000 da escrituração
     * @return O registro 0000 da escrituração
     */
	private Registro gerarRegistro0000() {

		// Fields are listed in register order with the raw string content of each component.
		List<Campo> campos = new ArrayList<Campo>();
		campos.add(new Campo("REG", "0000"));
		// COD_VER is the text the final-date listener wrote into the version field.
		campos.add(new Campo("COD_VER", this.txtVersaoLeiaute.getText()));
		campos.add(new Campo("TIPO_ESCRIT", this.cmbTipoEscrituracao.getInformacao().asString()));
		campos.add(new Campo("IND_SIT_ESP", this.cmbIndSituacaoEspecial.getInformacao().asString()));
		campos.add(new Campo("NUM_REC_ANTERIOR", this.txtNroReciboEscritAnterior.getInformacao().asString()));
		// Dates are converted from dd/MM/yyyy to the SPED format.
		campos.add(new Campo("DT_INI", UtilData.converterDataComBarra2Sped(
				this.txtDataInicial.getInformacao().getConteudoFormatado())));
		campos.add(new Campo("DT_FIN", UtilData.converterDataComBarra2Sped(
				this.txtDataFinal.getInformacao().getConteudoFormatado())));
		campos.add(new Campo("NOME", this.txtNome.getInformacao().asString()));
		campos.add(new Campo("CNPJ", this.txtCnpj.getInformacao().asString()));
		campos.add(new Campo("UF", this.cmbUf.getInformacao().asString()));
		campos.add(new Campo("COD_MUN", this.cmbMunicipio.getInformacao().asString()));
		campos.add(new Campo("SUFRAMA", this.txtInscricaoSuframa.getInformacao().asString()));
		campos.add(new Campo("IND_NAT_PJ", this.cmbNaturezaPJ.getInformacao().asString()));
		campos.add(new Campo("IND_ATIV", this.comboIndAtiv.getInformacao().asString()));

		// The record uses id 0 and the register 0000 metadata of the descriptor for the final
		// date.
		Registro registro = new Registro(0L, getDescritor().getMetadadosRegistro("0000"));
		registro.setCampos(campos);
		return registro;
	}
	
    /**
     * Método que gera o registro 0110 da escrituração
     * @return O registro 0110 da escrituração
     */
	private Registro gerarRegistro0110() {
		List<Campo> campos = new ArrayList<Campo>();
		campos.add(new Campo("REG", "0110"));
		campos.add(new Campo("COD_INC_TRIB", comboCodIncTrib.getInformacao().asString()));
		campos.add(new Campo("IND_APRO_CRED", comboIndAproCred.getInformacao().asString()));
		campos.add(new Campo("COD_TIPO_CONT", comboCodTipoCont.getInformacao().asString()));
		// IND_REG_CUM is appended only from version 3 on, matching the validation rule; with
		// codigoVersao 2 the register has only REG and three data fields.
		if(codigoVersao >= 3) {
			campos.add(new Campo("IND_REG_CUM", comboIndRegCum.getInformacao().asString()));			
		}
		Registro registro = new Registro(0L, getDescritor().getMetadadosRegistro("0110"));
		registro.setCampos(campos);
		return registro;
	}
	
    /**
     * Método que gera o registro 0035 da escrituração
     * @return O registro 0035 da escrituração, ou null se o código da SCP não foi informado
     */
	private Registro gerarRegistro0035() {
		// Without an SCP code no register is built and null is returned.
		if(UtilString.verificaVazio(codScp.getInformacao().asString())) {
			return null;
		}			
		List<Campo> campos = new ArrayList<Campo>();
		campos.add(new Campo("REG", "0035"));
		campos.add(new Campo("COD_SCP", this.codScp.getInformacao().asString()));
		Registro registro = new Registro(0L, getDescritor().getMetadadosRegistro("0035"));
		registro.setCampos(campos);
		return registro;
	}	
	
    /**
     * Método que gera o registro 0140 da escrituração
     * @return O registro 0140 da escrituração
     */
	private Registro gerarRegistro0140() {
		List<Campo> campos = new ArrayList<Campo>();
		campos.add(new Campo("REG", "0140"));
		// COD_EST, IE, IM and SUFRAMA are null; name, CNPJ, UF and município repeat the values
		// sent in register 0000, while SUFRAMA is not copied here.
		campos.add(new Campo("COD_EST", null));  
		campos.add(new Campo("NOME", this.txtNome.getInformacao().asString()));
		campos.add(new Campo("CNPJ", this.txtCnpj.getInformacao().asString()));
		campos.add(new Campo("UF", this.cmbUf.getInformacao().asString()));
		campos.add(new Campo("IE", null));
		campos.add(new Campo("COD_MUN", this.cmbMunicipio.getInformacao().asString()));
		campos.add(new Campo("IM", null));
		campos.add(new Campo("SUFRAMA", null));
		Registro registro = new Registro(0L, getDescritor().getMetadadosRegistro("0140"));
		registro.setCampos(campos);
		return registro;
	}
	
	/**
	 * Método que obtém o descritor da escrituração pela data final informada
	 * @return O descritor da escrituração
	 */
	private DescritorEscrituracao getDescritor() {
		// Built lazily from the final-date text with slashes removed and kept until the final-date
		// listener resets it.
		if (this.descritor == null) {
			final Date data = new Date(UtilData.dataEmMilissegundos(this.txtDataFinal
					.getConteudoComMascara().replace("/", "")));
			this.descritor = ControleObterDescritor.getSingleton().getDescritorEscrituracao(data);
		}
		return this.descritor;
	}	
	
	/**
	 * Valida se os campos foram preenchidos corretamente 
	 * @return Caso os campos tenham sidos preenchidos corretamente
	 */
	private boolean isCamposPreenchidosCorretamente(){
		// Each validation is stored separately before combining, so every field runs its validator
		// and shows its mark even when an earlier one fails; a chained && would stop at the first
		// failure.
		boolean dtIniOk = this.txtDataInicial.chamaValidacao();
		
		boolean dtFinOk = this.txtDataFinal.chamaValidacao();

		boolean nomeOk = this.txtNome.chamaValidacao();
		
		boolean tipoEscrituracaoOk = this.cmbTipoEscrituracao.chamaValidacao();
		
		boolean ufOk = this.cmbUf.chamaValidacao();
		
		boolean municipioOk = this.cmbMunicipio.chamaValidacao();

		boolean tipoAtividadeOk = this.comboIndAtiv.chamaValidacao();
		
		boolean incidenciaTribPeriodoOk = this.comboCodIncTrib.chamaValidacao();
		
		boolean metodoApropCredComunsOk = this.comboIndAproCred.chamaValidacao();
		
		boolean cnpjOk = this.txtCnpj.chamaValidacao();
		
		// No version found for the final date fails the whole check.
		boolean versaoLeiauteOk = codigoVersao != 0;
					
		boolean criterioEscrituracaoOk = true;
		// The criterion is only required from version 3 on; below that it counts as valid.
		if(codigoVersao >= 3) {
			criterioEscrituracaoOk = this.comboIndRegCum.chamaValidacao();
		}
		
		// The SCP code is checked only while enabled, and its result is folded into the criterion
		// flag.
		if (codScp.getInformacao().isHabilitado()) {
			criterioEscrituracaoOk &= codScp.chamaValidacao();
		}
		
		// Every check must pass for the form to be accepted.
		return cnpjOk && dtIniOk && dtFinOk && nomeOk && tipoEscrituracaoOk && ufOk && municipioOk && tipoAtividadeOk
				&& incidenciaTribPeriodoOk && metodoApropCredComunsOk && criterioEscrituracaoOk && versaoLeiauteOk;
	}
	
	/**
	 * Este método tem como objetivo inicializar os rótulos e os campos do dialog
	 */
	private void inicializarRotulosCampos() {
		
		// Creation order matters: the special-situation combo must exist before the date
		// validators, the initial date before the activity validator, and the incidence combo
		// before the appropriation and criterion validators.
		lblCnpj = new JLabel("CNPJ:");
		txtCnpj = getTxtCnpj();
		lblCnpj.setLabelFor(txtCnpj);
	
		lblScp = new JLabel("Código de Sociedade em Conta de Participação (SCP):");
		codScp = getCodScp();
		lblScp.setLabelFor(codScp);
		
		lblIndSituacaoEspecial = new JLabel("Indicador de Situação Especial:                        ");
		// Created before the date fields because both date validators receive this combo.
		cmbIndSituacaoEspecial = getCmbIndSituacaoEspecial();
		lblIndSituacaoEspecial.setLabelFor(cmbIndSituacaoEspecial);

		lblDataInicial = new JLabel("Data inicial das informações:");
		lblDataInicial.setLabelFor(txtDataInicial);
		txtDataInicial = getDataInicial();
		// The editor is cast through Object to reach the formatted text field and align the date
		// to the left.
		PPGDFormattedTextField c = (PPGDFormattedTextField) (Object) txtDataInicial.getComponenteEditor();
		c.setHorizontalAlignment(SwingConstants.LEFT);
		
		lblDataFinal = new JLabel("Data final das informações:");
		lblDataFinal.setLabelFor(txtDataFinal);
		// Creating the final-date field also installs the listener that sets the version and
		// descriptor.
		txtDataFinal = getDataFinal();
		c = (PPGDFormattedTextField) (Object) txtDataFinal.getComponenteEditor();
		c.setHorizontalAlignment(SwingConstants.LEFT);
		
		txtVersaoLeiaute = new JTextField();
		lblVersaoLeiaute = new JLabel("Versão do leiaute:");
		lblVersaoLeiaute.setLabelFor(txtVersaoLeiaute);
		// The version text field goes into the box that the layout places in the grid.
		boxVersaoLeiaute.add(txtVersaoLeiaute);		
		boxVersaoLeiaute.add(Box.createHorizontalStrut(20));
		
		lblNome = new JLabel("Nome empresarial:");
		txtNome = getTxtNome();
		lblNome.setLabelFor(txtNome);

		lblTipoEscrituracao = new JLabel("Tipo de Escrituração:");
		cmbTipoEscrituracao = getCmbTipoEscrituracao();
		lblTipoEscrituracao.setLabelFor(cmbTipoEscrituracao);
	
		lblNroReciboEscritAnterior = new JLabel("Número do Recibo da Escrituração Anterior:");
		txtNroReciboEscritAnterior = getTxtNroReciboEscritAnterior();
		lblNroReciboEscritAnterior.setLabelFor(txtNroReciboEscritAnterior);
	
		lblUf = new JLabel("UF:");
		cmbUf = getCmbUf();
		lblUf.setLabelFor(cmbUf);
		
		lblMunicipio = new JLabel("Município:");
		cmbMunicipio = getCmbMunicipio();
		lblMunicipio.setLabelFor(cmbMunicipio);
		
		lblInscricaoSuframa = new JLabel("Inscrição na SUFRAMA:");
		txtInscricaoSuframa = getTxtInscrSuframa();
		lblInscricaoSuframa.setLabelFor(txtInscricaoSuframa);
			
		lblNaturezaPJ = new JLabel("Natureza da pessoa jurídica:");
		// At this point the descriptor is still null, so the legal-nature combo starts with no
		// options.
		cmbNaturezaPJ = getCmbNaturezaPJ();
		lblNaturezaPJ.setLabelFor(cmbNaturezaPJ);
		
		lblTipoAtividade = new JLabel("Tipo de atividade preponderante:");
		comboIndAtiv = getCmbTipoAtividade(); 
		lblTipoAtividade.setLabelFor(comboIndAtiv);
		
		lblIncidenciaTribPeriodo = new JLabel("Incidência tributária do PIS/COFINS no período:");
		// Incidence is created before appropriation and criterion because their validators take
		// it.
		comboCodIncTrib = getCmbIncidenciaTribPeriodo(); 
		lblIncidenciaTribPeriodo.setLabelFor(comboCodIncTrib);
		
		lblMetodoApropCredComuns = new JLabel("Método de apropriação de créditos comuns:");
		comboIndAproCred = getCmbMetodoApropCredComuns();
		lblMetodoApropCredComuns.setLabelFor(comboIndAproCred);
		
		lblTipoContribApurPeriodo = new JLabel("Tipo de contribuição apurada no período:");
		comboCodTipoCont = getCmbTipoContribApurPeriodo();
		lblTipoContribApurPeriodo.setLabelFor(comboCodTipoCont);

		lblCriterioEscrituracaoEApuracao = new JLabel("Critério de Escrituração do PIS/Pasep e da Cofins:");
		comboIndRegCum = getCmbCriterioEscritEApuracao();
		lblCriterioEscrituracaoEApuracao.setLabelFor(comboIndRegCum);
	}
	
	/**
	 * Retorna a escrituração informada em tela
	 * @return Escrituração
	 */
	public Escrituracao getEscrituracao() {
		// Null until btnOkClick stores an escrituração returned by the controller.
		return this.escrituracao;
	}
}
