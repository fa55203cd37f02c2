/*
 * Shows a single row of four icon buttons for auxiliary functions: view data, recover ECD, recover
 * previous ECF and copy balance. Each button is wired to a menu action bound to the editor. The
 * two recovery buttons start disabled and are enabled only when their display rules accept data
 * read from persistence together with the escrituração's state. Persistence errors are reported
 * through TratadorExcecaoFronteira, and each caught failure leaves its button disabled while
 * construction continues. Every button paints an orange border only while the mouse is over it.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelpassoapasso;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionCopiarBalancoECF;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionExibirDadosEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarECF;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao.RegraRecuperacaoECD;
import br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao.RegraRecuperacaoECF;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PainelFuncoes extends JPanel {

	protected JButton linkBotaoCopia;
	protected JButton linkBotaoImportar;
	protected JButton linkBotaoRecuperarECD;
	protected JButton linkBotaoRecuperarECF;
	protected JButton linkBotaoVisualizar;
	
	protected ImageIcon imgCopia = new ImageIcon(EnumPassosEscrituracao.class
			.getResource("/imagens/passoapasso/funcionalidades/btnCopiarBalanco.png"));
	protected ImageIcon imgImportar = new ImageIcon(EnumPassosEscrituracao.class
			.getResource("/imagens/passoapasso/funcionalidades/btnImportarBlocosECFAtual.png"));
	protected ImageIcon imgRecuperarECD = new ImageIcon(EnumPassosEscrituracao.class
			.getResource("/imagens/passoapasso/funcionalidades/btnRecuperarECD.png"));
	protected ImageIcon imgRecuperarECF = new ImageIcon(EnumPassosEscrituracao.class
			.getResource("/imagens/passoapasso/funcionalidades/btnRecuperarECFAnterior.png"));
	protected ImageIcon imgVisualizar = new ImageIcon(EnumPassosEscrituracao.class
			.getResource("/imagens/passoapasso/funcionalidades/btnVisualizarDados.png"));
		
	private GridBagConstraints gbc;
	
	public PainelFuncoes(PainelEditorEscrituracao editorEscrituracao) {
		super();
		
		// Linha layout	
		setLayout(new GridBagLayout());		
		
		// One constraints object is reused for every button, with only gridx changing between
		// adds; this works because GridBagLayout stores a copy of the constraints on each add.
		gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5); // Padding entre os botões
        gbc.gridx = 0;
        gbc.gridy = 0; 
        // Equal weights share extra space evenly across the columns, and PAGE_START keeps each
        // button at the top of its cell.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.PAGE_START;
        
		linkBotaoVisualizar = instanciarBotaoTransparente(new ActionExibirDadosEscrituracao(editorEscrituracao));	
		linkBotaoVisualizar.setIcon(imgVisualizar);
		add(linkBotaoVisualizar, gbc);			

		// Demais botões
		linkBotaoRecuperarECD = instanciarBotaoTransparente(new ActionRecuperarDadosEcd(editorEscrituracao));
		linkBotaoRecuperarECD.setIcon(imgRecuperarECD);
		// Disabled by default, so a rule rejection and a read error both leave it off.
		linkBotaoRecuperarECD.setEnabled(false);
        gbc.gridx = 1;
		add(linkBotaoRecuperarECD, gbc);
				
		// Persistence is reached through the editor's controller and edit session, which are read
		// here during construction.
		IPersistencia persistencia = editorEscrituracao.getControleEditarEscrituracao().getEdicaoEscrituracao().getPersistencia();

		Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();	
		boolean habilitar = false;
		
		try {
			// Reads register 0010 with an empty key list; the rule decides from that record and
			// the current state.
			Registro registro0010 = persistencia.getRegistroDAO().selecionarRegistro(
					escrituracao.getDescritor().getMetadadosRegistro("0010"),
					new ArrayList());
			
			habilitar = RegraRecuperacaoECD.isVisivelArvore(registro0010, escrituracao.getEstado());
			if (habilitar) {
				linkBotaoRecuperarECD.setEnabled(true);
			}
		} catch (ExcecaoRegistroCorrompido e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		

		linkBotaoRecuperarECF = instanciarBotaoTransparente(new ActionRecuperarECF(editorEscrituracao));
		linkBotaoRecuperarECF.setEnabled(false);
		// The indicator comes from the entity when set, and register 0000 is read only when it is
		// null.
		Integer indSitIniPer = escrituracao.getIndSitIniPer();
		// The start date is converted with UtilData into the text form the ECF rule takes.
		String dtIni = UtilData.converterDate2DataSped(escrituracao.getDataInicial());

		
        try {
        	if (indSitIniPer == null) {
    			Registro registro0000 = persistencia.getRegistroDAO().selecionarRegistro(
    					escrituracao.getDescritor().getMetadadosRegistro("0000"),
    					new ArrayList());
    			
    			// A blank or non-numeric IND_SIT_INI_PER makes parseInt throw
    			// NumberFormatException, which is caught below and leaves the ECF button
    			// disabled.
    			indSitIniPer = Integer.parseInt(registro0000.getCampo("IND_SIT_INI_PER").getValor());
        	}
        	
			// The rule receives the indicator as decimal text, so for example 1 becomes "1".
			if (RegraRecuperacaoECF.isVisivelArvore(indSitIniPer.toString(),
					dtIni, escrituracao.getEstado())) {
				linkBotaoRecuperarECF.setEnabled(true);
			}
		} catch (NumberFormatException e) {
			// IND_SIT_INI_PER em branco ou inválido: o botão permanece desabilitado.
		} catch (ExcecaoRegistroCorrompido e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (ExcecaoAcessoPersistencia e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}		
		linkBotaoRecuperarECF.setIcon(imgRecuperarECF);
		gbc.gridx = 2;
		add(linkBotaoRecuperarECF, gbc);		

		// The copy button has no rule, is never disabled here and goes in the last column.
		linkBotaoCopia = instanciarBotaoTransparente(new ActionCopiarBalancoECF(editorEscrituracao));
		linkBotaoCopia.setIcon(imgCopia);
		gbc.gridx = 3;
		add(linkBotaoCopia, gbc);		
	}
	
	public JButton getLinkBotaoCopia() {
		return linkBotaoCopia;
	}

	/**
	 * Each button gets its action and the shared hover listener. The empty border set first is
	 * replaced by a 1-pixel orange line around 3 pixels of padding, which stays unpainted until
	 * hovered. Instance field initializers run before the constructor body, so the listener
	 * already exists here.
	 */
	protected JButton instanciarBotaoTransparente(MenuAction e){
		JButton btn = new JButton();
		btn.setContentAreaFilled(false);
		btn.setBorder(BorderFactory.createEmptyBorder());
		btn.addActionListener(e);
		btn.addMouseListener(buttonMouseListener);
		btn.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(new Color(0xDB944B), 1),
		BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		btn.setBorderPainted(false);
		return btn;
	}


	/**
	 * Adiciona o efeito do botão.
	 */
	private MouseListener buttonMouseListener = new MouseAdapter(){
		// Only toggles painting of the border already set; it never changes the border itself.
		public void mouseEntered(MouseEvent e){
			Component component = e.getComponent();
			if (component instanceof JButton){
				JButton button = (JButton) component;
				button.setBorderPainted(true);
			}
		}

		public void mouseExited(MouseEvent e){
			Component component = e.getComponent();
			if (component instanceof JButton){
				JButton button = (JButton) component;
				button.setBorderPainted(false);
			}			       
		}
	};
}
