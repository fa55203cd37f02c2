/*
 * Computes the start and end dates of a bookkeeping period and rearranges the Swing panels of the
 * 0000, 0010, 0020 and 0021 record tabs. Period codes are a letter plus a two-digit number, such
 * as "T03" or "A05"; the FORMA_TRIB_PER string is read one character per quarter, where position i
 * (0-based) is quarter i+1. The three-argument montaDtIniAnual picks a quarter with the
 * getPrimTrim helpers and then builds the date with montaDtIniTrim or montaDtIniPrimTrim. The
 * panel methods reach the record grid through PainelPadraoSemCabecalho and PainelRegistroComScroll
 * and move children by index, so excluirCamposPanel0020 only finds its fields after
 * reajustaPanel0020 has run.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.util;

import br.gov.tordetra.comum.swing.paineis.synth.PainelPadraoSemCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.gui.xbeans.PainelBotao;

public class UtilCriacao {

	/**
	 * Prefix letters of the period codes; isTrimestral tests for the TRIMESTRAL letter.
	 */
	public static final String ANUAL = "A";
	public static final String TRIMESTRAL = "T";
	public static final String DESOBRIGADA = "D";

	/**
	 * The format call builds the pattern "T%02d", so formatting 3 with it gives "T03".
	 */
	public static String formatPeriodoTrimestral = String.format(TRIMESTRAL + "%%0%dd", 2);
	public static String formatPeriodoAnual = String.format(ANUAL + "%%0%dd", 2);

	private static final Color BORDER_COLOR_LIGHT_GRAY = Color.LIGHT_GRAY;

	/**
	 * Last column index before the grid loops wrap. Columns 0 to 5 are used, so each row holds six
	 * components.
	 */
	private static final int NUM_COLUNAS_PANEL_BORDER = 5;
	/**
	 * Number of components taken, in order, from the 0020 record grid into bordered panels 1 to 5.
	 */
	private static final int NUM_COMP_PANEL1 = 4;
	private static final int NUM_COMP_PANEL2 = 4;
	private static final int NUM_COMP_PANEL3 = 18;
	private static final int NUM_COMP_PANEL4 = 14;
	private static final int NUM_COMP_PANEL5 = 30;

	/**
	 * Created lazily; its only state is the two 0021 panel references.
	 */
	private static UtilCriacao singleton;

	private JPanel painel0021A;
	private JPanel painel0021B;

	public static synchronized UtilCriacao getSingleton() {
		if (singleton == null)
			singleton = new UtilCriacao();
		return singleton;
	}

	/**
	 * Reads the quarter from the digits after the first character. For quarter 3, month 3*3-2 = 7
	 * gives the first day of July in the year of dtIni0000, and the later of that date and
	 * dtIni0000 is returned. Quarter 1 or lower keeps dtIni0000.
	 */
	public static String montaDtIniTrim(String periodo, String dtIni0000) {

		int trimestre = Integer.parseInt(periodo.substring(1));
		int ano = UtilData.pegaAno(dtIni0000);

		if (trimestre <= 1)
			return dtIni0000;

		String dt = UtilData.getDataPrimeiroDiaDoMes(trimestre * 3 - 2, ano);
		if (UtilData.data1MaiorData2(dt, dtIni0000))
			return dt;
		return dtIni0000;
	}

	/**
	 * Here the number is a month: "A05" gives the first day of May in the year of dtIni0000,
	 * unless dtIni0000 is later.
	 */
	public static String montaDtIniAnual(String periodo, String dtIni0000) {

		int mes = Integer.parseInt(periodo.substring(1));
		int ano = UtilData.pegaAno(dtIni0000);

		String dt = UtilData.getDataPrimeiroDiaDoMes(mes, ano);
		if (UtilData.data1MaiorData2(dt, dtIni0000))
			return dt;
		return dtIni0000;
	}
	
	/**
	 * Same quarter arithmetic as montaDtIniTrim, but with no comparison: the first day of the
	 * quarter is returned even when it precedes dtIni0000.
	 */
	public static String montaDtIniPrimTrim(String periodo, String dtIni0000) {

		int trimestre = Integer.parseInt(periodo.substring(1));
		int ano = UtilData.pegaAno(dtIni0000);

		if (trimestre <= 1)
			return dtIni0000;

		String dt = UtilData.getDataPrimeiroDiaDoMes(trimestre * 3 - 2, ano);
		return dt;
	}

	/**
	 * Example: formaTribPer "0ERR" has no P, so the first quarter is 2, "T02" is built and the
	 * result is 1 April or dtIni0000 if later. Example: "PPRR" has a P, the first quarter after
	 * the last P is 3, and the result is 1 July with no comparison.
	 */
	public static String montaDtIniAnual(String dtIni0000, String formaTrib, String formaTribPer) {

		// matches needs the whole string to equal 6, 8 or 9.
		if (formaTrib.matches("6|8|9")) {
			return dtIni0000;
		} else if (formaTribPer.indexOf("P") == -1) {
			// 5 is the helpers' value for "no matching quarter", so the declared start date is
			// kept.
			if (getPrimTrimFormaTribPer(formaTribPer) > 4)
				return dtIni0000;
			return montaDtIniTrim(String.format(formatPeriodoTrimestral, getPrimTrimFormaTribPer(formaTribPer)), dtIni0000);
		} else if (formaTribPer.indexOf("P") != -1) {
			if (getPrimTrimFormaTribPerAnual(formaTribPer) > 4)
				return dtIni0000;
			return montaDtIniPrimTrim(String.format(formatPeriodoTrimestral, getPrimTrimFormaTribPerAnual(formaTribPer)), dtIni0000);
		}

		return "";
	}

	/**
	 * For a quarterly code the number is multiplied by 3 ("T02" gives month 6); otherwise it is
	 * used as the month ("A07" gives July). The last day of that month in the year of dtFin0000 is
	 * returned only if it is earlier than dtFin0000.
	 */
	public static String montaDtFin(String periodo, String dtFin0000) {

		int mes = Integer.parseInt(periodo.substring(1));
		int ano = UtilData.pegaAno(dtFin0000);

		if (UtilCriacao.isTrimestral(periodo)) {
			mes *= 3;
		}
		// trimestre 0 (FORMA_TRIB_PER sem E, R ou A) mantém a data final informada
		if (mes < 1)
			return dtFin0000;

		String dt = UtilData.getDataUltimoDiaDoMes(mes, ano);
		if (UtilData.data1MenorData2(dt, dtFin0000))
			return dt;
		return dtFin0000;
	}

	public static String montaDtFin(String periodo, String dtFin0000, String formaTrib) {

		// formas de tributação 8 e 9 mantêm a data final informada
		if ("8".equals(formaTrib) || "9".equals(formaTrib))
			return dtFin0000;

		return montaDtFin(periodo, dtFin0000);
	}

	/**
	 * Any T in the code counts as quarterly, so "A..." codes take the monthly path.
	 */
	private static boolean isTrimestral(String periodo) {
		return periodo.indexOf("T") != -1;
	}

	/**
	 * Adding 1 to indexOf turns the 0-based position into a quarter number 1 to 4, with 0 meaning
	 * the letter is absent. The smallest quarter holding E, R or A is returned, starting from 5,
	 * which is returned when there is none. Example: "PERA" gives 2 and "PPPP" gives 5.
	 */
	public static int getPrimTrimFormaTribPer(String formaTribPer) {
		int primTrimFormTribPerE = formaTribPer.indexOf("E") + 1;
		int primTrimFormTribPerR = formaTribPer.indexOf("R") + 1;
		int primTrimFormTribPerA = formaTribPer.indexOf("A") + 1;

		int primTrimFormTribPer = 5;

		if (primTrimFormTribPerE != 0 && primTrimFormTribPerE < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerE;
		}

		if (primTrimFormTribPerR != 0 && primTrimFormTribPerR < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerR;
		}

		if (primTrimFormTribPerA != 0 && primTrimFormTribPerA < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerA;
		}

		return primTrimFormTribPer;
	}
	
	/**
	 * Same search, but a letter only counts when it lies after the last P. Example: "ERPA" has its
	 * last P at quarter 3, so E (1) and R (2) are skipped and 4 is returned. "EPPP" returns 5.
	 */
	public static int getPrimTrimFormaTribPerAnual(String formaTribPer) {
		int primTrimFormTribPerE = formaTribPer.indexOf("E") + 1;
		int primTrimFormTribPerR = formaTribPer.indexOf("R") + 1;
		int primTrimFormTribPerA = formaTribPer.indexOf("A") + 1;
		int primTrimFormTribPerP = formaTribPer.lastIndexOf("P") + 1;

		int primTrimFormTribPer = 5;

		if (primTrimFormTribPerE != 0 && 
		    primTrimFormTribPerE > primTrimFormTribPerP &&    
			primTrimFormTribPerE < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerE;
		}

		if (primTrimFormTribPerR != 0 && 
			primTrimFormTribPerR > primTrimFormTribPerP &&
			primTrimFormTribPerR < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerR;
		}

		if (primTrimFormTribPerA != 0 && 
		    primTrimFormTribPerA > primTrimFormTribPerP && 
			primTrimFormTribPerA < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerA;
		}

		return primTrimFormTribPer;
	}
	
	/**
	 * Unlike getPrimTrimFormaTribPer, P is also a candidate. Example: "0PRR" gives 2.
	 */
	public static int getPrimTrimFormaTribPerU030(String formaTribPer) {
		int primTrimFormTribPerE = formaTribPer.indexOf("E") + 1;
		int primTrimFormTribPerR = formaTribPer.indexOf("R") + 1;
		int primTrimFormTribPerP = formaTribPer.indexOf("P") + 1;
		int primTrimFormTribPerA = formaTribPer.indexOf("A") + 1;
		

		int primTrimFormTribPer = 5;

		if (primTrimFormTribPerE != 0 && primTrimFormTribPerE < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerE;
		}

		if (primTrimFormTribPerR != 0 && primTrimFormTribPerR < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerR;
		}
		
		if (primTrimFormTribPerP != 0 && primTrimFormTribPerP < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerP;
		}

		if (primTrimFormTribPerA != 0 && primTrimFormTribPerA < primTrimFormTribPer) {
			primTrimFormTribPer = primTrimFormTribPerA;
		}

		return primTrimFormTribPer;
	}

	/**
	 * Uses lastIndexOf and keeps the largest quarter, starting from 0, which is returned when no
	 * E, R or A is present. Example: "ERR0" gives 3. That 0 is the case montaDtFin handles by
	 * keeping the declared end date.
	 */
	public static int getUltimoTrimFormaTribPer(String formaTribPer) {
		int ultimoTrimFormTribPerE = formaTribPer.lastIndexOf("E") + 1;
		int ultimoTrimFormTribPerR = formaTribPer.lastIndexOf("R") + 1;
		int ultimoTrimFormTribPerA = formaTribPer.lastIndexOf("A") + 1;

		int ultimoTrimFormTribPer = 0;

		if (ultimoTrimFormTribPerE != 0 && ultimoTrimFormTribPerE > ultimoTrimFormTribPer) {
			ultimoTrimFormTribPer = ultimoTrimFormTribPerE;
		}

		if (ultimoTrimFormTribPerR != 0 && ultimoTrimFormTribPerR > ultimoTrimFormTribPer) {
			ultimoTrimFormTribPer = ultimoTrimFormTribPerR;
		}

		if (ultimoTrimFormTribPerA != 0 && ultimoTrimFormTribPerA > ultimoTrimFormTribPer) {
			ultimoTrimFormTribPer = ultimoTrimFormTribPerA;
		}

		return ultimoTrimFormTribPer;
	}

	/**
	 * Copies the default value found in the metadata of the FORMA_TRIB_PER field into the field
	 * itself. reg0010 must contain a field of that name.
	 */
	public static void setValorPadraoCamposCustomizados(Registro reg0010) {
		String nomeCampoFormaTribPer = "FORMA_TRIB_PER";

		// seta a forma de trib per com o valor padrão
		String valorPadraoFormaTribPer = reg0010.getCampo(nomeCampoFormaTribPer).
				getMetadadosCampo()	.getMetadadosEdicao().getValorPadrao();
		reg0010.getCampo(nomeCampoFormaTribPer).setValor(valorPadraoFormaTribPer);
	}

	/**
	 * Only the direct children of each panel are checked. Nested buttons are not reached.
	 */
	public static void ocultaBtnFechar(JPanel[] panels) {
		for (JPanel jPanel : panels) {
			for (Component container : jPanel.getComponents()) {
				if (container instanceof JButton 
						&& container.getName().indexOf("btnFechar")!=-1) {
					container.setVisible(false);
				}
			}
		}
	}

	/**
	 * Recredimensiona panels das ABAS alterando a forma que os componentes
	 * são exibidos na tela
	 * @param panelAba0000
	 * @param action
	 */
	public static void reajustaPanel0000(JPanel panelAba0000, ActionListener action) {
		// The cast chain needs the tab to be a PainelPadraoSemCabecalho whose central panel's
		// first child is a PainelRegistroComScroll. Any other structure throws ClassCastException.
		PainelPadraoSemCabecalho painelPadraoSemCabecalho = (PainelPadraoSemCabecalho) panelAba0000;
		PainelRegistroComScroll painelRegistroComScroll = 
				(PainelRegistroComScroll) painelPadraoSemCabecalho.getPnlCentral().getComponent(0);
		JPanel jpanelPai0000 = (JPanel)painelRegistroComScroll.getPainelRegistro().getComponent(0);

		//adiciona o botão importar
		JButton btnImportarDadosCadastrais = new JButton("Importar Dados Cadastrais");
		// Clicks are handled by the listener the caller supplies. The button goes into column 4,
		// row 2 of the record grid, with a 25 px right inset.
		btnImportarDadosCadastrais.addActionListener(action);
		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridx = 4;
		constraintsPanel.gridy = 2;
		constraintsPanel.insets = new Insets(0, 0, 0, 25);
		jpanelPai0000.add(btnImportarDadosCadastrais, constraintsPanel);
	}

	/**
	 * Wraps the month field at index 12 in a titled panel that uses its label text as the title.
	 * The field's non-button children go into a 6x4 grid, and its button panel is placed beside
	 * that panel.
	 */
	public static void reajustaPanel0010(JPanel panelAba0010) {
		PainelPadraoSemCabecalho painelPadraoSemCabecalho = (PainelPadraoSemCabecalho) panelAba0010;
		PainelRegistroComScroll painelRegistroComScroll = (PainelRegistroComScroll) painelPadraoSemCabecalho.getPnlCentral().getComponent(0);
		
		JPanel jpanelPai0010 = (JPanel)painelRegistroComScroll.getPainelRegistro().getComponent(0);
		final int POS_COMP_MES_BAL_RED = 12;

		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridx = 0;
		// -1 is GridBagConstraints.RELATIVE, so the bordered panel goes on the row after the last
		// added component and spans two columns.
		constraintsPanel.gridy = -1;
		constraintsPanel.weightx = 1.0;
		constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsPanel.insets = new Insets(0, 0, 5, 0);
		constraintsPanel.gridwidth = 2;
		
		//Borda pro comp Mes_bal_red
		JPanel jpanelBorderCompMesBalRed = new JPanel();
		jpanelBorderCompMesBalRed.setLayout(new GridLayout(6, 4, 3, 1));		
		TitledBorder titleBorder = BorderFactory.createTitledBorder("");
		Border blacklin = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
		titleBorder.setBorder(blacklin);
		jpanelBorderCompMesBalRed.setBorder(titleBorder);
		jpanelBorderCompMesBalRed.setName("");

		// setando o nome da borda para o mes a que se refere a balanço de redução
		JLabel labelCompMesBalRed = (JLabel) jpanelPai0010.getComponent(POS_COMP_MES_BAL_RED);
		titleBorder.setTitle(labelCompMesBalRed.getText());
		
		//movendo o componente mes_bal_red para dentro do panel de borda
		jpanelPai0010.remove(POS_COMP_MES_BAL_RED);
		// Removing the label at index 12 shifts the field down into index 12.
		JEditCampo compMesBalRed  = (JEditCampo) jpanelPai0010.getComponent(POS_COMP_MES_BAL_RED);
						
		// getComponents returns an array, so moving children while iterating is possible. Adding a
		// child to the new panel takes it out of compMesBalRed.
		for (Component component : compMesBalRed.getComponents()) {
			if( !(component instanceof PainelBotao)){
				jpanelBorderCompMesBalRed.add(component);
			}
		}
		jpanelPai0010.add(jpanelBorderCompMesBalRed, constraintsPanel);
		
		GridBagConstraints constraintsBtnErro = new GridBagConstraints();
		constraintsBtnErro.gridx = 2;
		// After the loop only the PainelBotao children remain in compMesBalRed, so component 0 is
		// the first of them. It is placed in column 2.
		jpanelPai0010.add(compMesBalRed.getComponent(0), constraintsBtnErro);
		
	}

	/**
	 * Removes two neighbouring components at index 2. After the first removal the next one shifts
	 * into index 2.
	 */
	public static void excluirCamposPanel0010(JPanel jpanel0010) {
		final int POS_COMP_OPT_PAES = 2;
		Component c = jpanel0010.getComponent(POS_COMP_OPT_PAES);
		jpanel0010.remove(c);
		c = jpanel0010.getComponent(POS_COMP_OPT_PAES);
		jpanel0010.remove(c);
	}

	/**
	 * Recredimensiona panels das ABAS alterando a forma que os componentes
	 * são exibidos na tela
	 * 
	 * @param panelAba0020
	 */
	public static void reajustaPanel0020(JPanel panelAba0020) {
		
		// Each loop always takes component 0 of the record grid, so the components are consumed in
		// their original order. Each bordered panel is added back at the end, after the fields
		// that are still left, and placed on rows 0 to 4 of the outer layout.
		PainelPadraoSemCabecalho painelPadraoSemCabecalho = (PainelPadraoSemCabecalho) panelAba0020;
		PainelRegistroComScroll painelRegistroComScroll = (PainelRegistroComScroll) painelPadraoSemCabecalho
				.getPnlCentral().getComponent(0);

		JPanel jpanelPai0020 = (JPanel) painelRegistroComScroll
				.getPainelRegistro().getComponent(0);

		
		//Borda de panel principal
		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridx = 0;
		constraintsPanel.gridy = 0;
		constraintsPanel.weightx = 1.0;
		constraintsPanel.fill = GridBagConstraints.HORIZONTAL;
		constraintsPanel.insets = new Insets(0, 0, 5, 0);

		//Campos de panel
		GridBagConstraints constraintsCampo = new GridBagConstraints();
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		constraintsCampo.weightx = 1.0;
		constraintsCampo.fill = GridBagConstraints.NONE;
		constraintsCampo.anchor = GridBagConstraints.WEST;
		constraintsCampo.insets = new Insets(0, 0, 6, 0);
		
		/**************************************************************************************************/
		
		//Move os primeiros componentes para o panel 1
		JPanel jpanelBorder1 = new JPanel();		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum widths of the first four columns; the last entry of columnWeights,
		// Double.MIN_VALUE, is paired with a zero width.
		gridBagLayout.columnWidths = new int[]{250, 30, 250, 30, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		jpanelBorder1.setLayout(gridBagLayout);
		jpanelBorder1.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));
		Border emptyBorder = new EmptyBorder(2,2,2,6);		
		int contX = 0, contY = 0;
		
		for (int i = 0; i < NUM_COMP_PANEL1; i++) {
			Component comp = jpanelPai0020.getComponent(0);
			
			if(comp instanceof JLabel){
				JLabel jlabel = (JLabel) comp;
				int tam = 237;
				// The third label of panels 1 and 2 gets a 235 px HTML width; the others get 237
				// px.
				if(i==2){
					tam=235;
				}
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", tam, jlabel.getText()));
			}
			((JComponent)comp).setBorder(emptyBorder);
			// Added with default constraints, so GridBagLayout places the four components one
			// after another on a single row.
			jpanelBorder1.add(comp);
			
			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}
		jpanelPai0020.add(jpanelBorder1, constraintsPanel);

		/**************************************************************************************************/
		
		//Move os componentes seguintes para o panel 2
		JPanel jpanelBorder2 = new JPanel();
		jpanelBorder2.setLayout(gridBagLayout);
		jpanelBorder2.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		contX = 0; contY = 0;
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		for (int i = 0; i < NUM_COMP_PANEL2; i++) {
			Component comp = jpanelPai0020.getComponent(0);
			
			if(comp instanceof JLabel){
				JLabel jlabel = (JLabel) comp;
				int tam = 237;
				if(i==2){
					tam=235;
				}
				
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", tam, jlabel.getText()));
			}
			((JComponent)comp).setBorder(emptyBorder);
			jpanelBorder2.add(comp);
			
			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}
		// Panels 1 to 5 take rows 0 to 4 of the record grid.
		constraintsPanel.gridy = 1;
		jpanelPai0020.add(jpanelBorder2, constraintsPanel);

		/**************************************************************************************************/
		
		//Move os componentes seguintes para o panel 3
		JPanel jpanelBorder3 = new JPanel();
		jpanelBorder3.setLayout(new GridBagLayout());
		jpanelBorder3.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));
		
		contX = 0; contY = 0;
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		// With 18 components and six per row, panel 3 ends up with three rows.
		for (int i = 0; i < NUM_COMP_PANEL3; i++) {
			Component comp = jpanelPai0020.getComponent(0);
			
			if(comp instanceof JLabel){
				JLabel jlabel = (JLabel) comp;
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", 240, jlabel.getText()));
			}
			jpanelBorder3.add(comp, constraintsCampo);
			
			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}
		
		constraintsPanel.gridy = 2;
		jpanelPai0020.add(jpanelBorder3, constraintsPanel);

		/**************************************************************************************************/
		
		//Move os componentes seguintes para o panel 4
		JPanel jpanelBorder4 = new JPanel();
		jpanelBorder4.setLayout(new GridBagLayout());
		jpanelBorder4.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, BORDER_COLOR_LIGHT_GRAY));

		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		contX = 0; contY = 0;
		// Panel 4 holds 14 components: two full rows of six and two more on a third row.
		for (int i = 0; i < NUM_COMP_PANEL4; i++) {
			Component comp = jpanelPai0020.getComponent(0);
			
			if(comp instanceof JLabel){
				JLabel jlabel = (JLabel) comp;
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", 240, jlabel.getText()));
			}
			jpanelBorder4.add(comp, constraintsCampo);
			
			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}
		constraintsPanel.gridy = 3;
		jpanelPai0020.add(jpanelBorder4, constraintsPanel);

		/**************************************************************************************************/
		
		//Move os componentes restantes para o panel 5 - Informações Econômicas
		JPanel jpanelBorder5 = new JPanel();
		jpanelBorder5.setLayout(new GridBagLayout());
		TitledBorder titleBorder = BorderFactory.createTitledBorder("Informações Econômicas");
		Border blacklin = BorderFactory.createLineBorder(BORDER_COLOR_LIGHT_GRAY);
		titleBorder.setBorder(blacklin);
		jpanelBorder5.setBorder(titleBorder);
		
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		contX = 0; contY = 0;
		// Up to NUM_COMP_PANEL5 components: only the fields left, never the bordered panels 1 to 4
		// already added after them (a leiaute with fewer fields leaves fewer here).
		for (int i = 0; i < NUM_COMP_PANEL5 && jpanelPai0020.getComponent(0) != jpanelBorder1; i++) {
			Component comp = jpanelPai0020.getComponent(0);
			System.out.println("comp.getName() " + comp.getName() + "contX: " + contX + "contY: " + contY);
			if(comp instanceof JLabel){
				JLabel jlabel = (JLabel) comp;
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", 239, jlabel.getText()));
			}
			jpanelBorder5.add(comp, constraintsCampo);

			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}
		constraintsPanel.gridy = 4;
		jpanelPai0020.add(jpanelBorder5, constraintsPanel);
	}

	/**
	 * With only the five bordered panels left by reajustaPanel0020, index 2 is panel 3 and index 3
	 * is panel 4.
	 */
	public static void excluirCamposPanel0020(JPanel jpanel0020) {
		
		//Panel 3 do registro 0020
		JPanel panel3_0020 = (JPanel) jpanel0020.getComponent(2);
		final int IND_DOA_ELEIT = 16;
		// Removes indices 16 and 17, which are the last two of panel 3's 18 components. The second
		// one shifts into 16 after the first removal.
		Component c = panel3_0020.getComponent(IND_DOA_ELEIT);
		
		panel3_0020.remove(c);
		c = panel3_0020.getComponent(IND_DOA_ELEIT);
		panel3_0020.remove(c);
	
		// Places the remaining components on the grid again so that no gap is left.
		reajustarPanell0020AposExcluir(panel3_0020);
		
		//Panel 4 do registro 0020
		JPanel panel4_0020 = (JPanel) jpanel0020.getComponent(3);
		//remove os dois componentes a partir da posição "2"
		final int IND_VEND_EXP = 2;
		// After indices 2 and 3 are removed, the original indices 8 and 9 sit at 6 and 7, so
		// IND_COM_EXP refers to the 9th and 10th original components.
		c = panel4_0020.getComponent(IND_VEND_EXP);
		panel4_0020.remove(c);
		c = panel4_0020.getComponent(IND_VEND_EXP);
		panel4_0020.remove(c);
		// The two export fields (not their labels) stay in the record panel, hidden:
		// ObservadorRegistro0010 locks them to "N" by name.
		c.setVisible(false);
		// Added with no constraints, after panel 5.
		jpanel0020.add(c);
		
		final int IND_COM_EXP = 6;
		//remove os dois componentes a partir da posição "6"
		c = panel4_0020.getComponent(IND_COM_EXP);
		panel4_0020.remove(c);
		c = panel4_0020.getComponent(IND_COM_EXP);
		panel4_0020.remove(c);
		c.setVisible(false);
		jpanel0020.add(c);
		
		reajustarPanell0020AposExcluir(panel4_0020);
	}
	
	/**
	 * Gives every remaining child new constraints in order, six per row. Example: 10 components
	 * fill row 0 with six and row 1 with four. The panel must use a GridBagLayout. revalidate
	 * makes the new positions take effect.
	 */
	public static void reajustarPanell0020AposExcluir(JPanel panel4_0020) {
		//reajustar a posição dos componetes
		GridBagLayout gbl = (GridBagLayout) panel4_0020.getLayout();
		GridBagConstraints constraintsCampo = new GridBagConstraints();
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		constraintsCampo.weightx = 1.0;
		constraintsCampo.fill = GridBagConstraints.NONE;
		constraintsCampo.anchor = GridBagConstraints.WEST;
		constraintsCampo.insets = new Insets(0, 0, 6, 0);
		
		int contX = 0, contY = 0;
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		Component[] componentes = panel4_0020.getComponents();
		for (Component component : componentes) {
			gbl.setConstraints(component, constraintsCampo);
			
			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;

		}
		panel4_0020.revalidate();
	}

	public static void reajustaPanel0021(JPanel panelAba0021) {
		
		//Título do registro 0021
		JLabel lblTitulo = (JLabel) panelAba0021.getComponent(0);
		lblTitulo.setText("Registro 0021 - Parâmetros de Identificação dos Tipos de Programa");
		
		PainelPadraoSemCabecalho painelPadraoSemCabecalho = (PainelPadraoSemCabecalho) panelAba0021;
		PainelRegistroComScroll painelRegistro = (PainelRegistroComScroll) painelPadraoSemCabecalho
														.getPnlCentral().getComponent(0);
		JPanel jpanelPai0021 = (JPanel)painelRegistro.getPainelRegistro().getComponent(0);

		//Índice da última coluna antes de quebrar a linha
		final int NUM_COLUNAS_PANEL_BORDER = 1;
		// The count is taken before the loop, which removes one child from jpanelPai0021 on each
		// pass. All original children are moved.
		final int NUM_COMP_PANEL1 = jpanelPai0021.getComponents().length;
		
		//Panel do registro 0021
		GridBagConstraints constraintsPanel = new GridBagConstraints();
		constraintsPanel.gridx = 0;
		constraintsPanel.gridy = 0;
		constraintsPanel.weightx = 1.0;
		constraintsPanel.fill = GridBagConstraints.NONE;
		constraintsPanel.anchor = GridBagConstraints.WEST;
		constraintsPanel.insets = new Insets(0, 0, 5, 0);
		
		//Campos do registro 0021
		GridBagConstraints constraintsCampo = new GridBagConstraints();
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		constraintsCampo.weightx = 1.0;
		constraintsCampo.fill = GridBagConstraints.NONE;
		constraintsCampo.anchor = GridBagConstraints.WEST;
		constraintsCampo.insets = new Insets(0, 0, 6, 0);
		
		//Move todos os componentes para o panel 1
		JPanel jpanelBorder1 = new JPanel();
		jpanelBorder1.setLayout(new GridBagLayout());
		
		int contX = 0, contY = 0;
		constraintsCampo.gridx = 0;
		constraintsCampo.gridy = 0;
		for (int i = 0; i < NUM_COMP_PANEL1; i++) {
			Component comp = jpanelPai0021.getComponent(0);
			
			if(comp instanceof JLabel){
				JLabel jlabel = (JLabel) comp;
				jlabel.setText(String.format("<html><div style=\"width:%dpx;\">%s</div><html>", 100, jlabel.getText()));
			}
			jpanelBorder1.add(comp, constraintsCampo);
			
			// setando na posição para próxima linha
			if(contX == NUM_COLUNAS_PANEL_BORDER){
				contY++;
				constraintsCampo.gridy = contY;
				contX=-1;
			}
			contX++;
			constraintsCampo.gridx = contX;
		}
		// The record grid ends up holding only the new panel, anchored west at row 0.
		jpanelPai0021.add(jpanelBorder1, constraintsPanel);

	}

	/**
	 * These accessors hold panel references on the singleton. No method in this class reads them.
	 */
	public JPanel getPainel0021A() {
		return painel0021A;
	}

	public void setPainel0021A(JPanel painel0021a) {
		painel0021A = painel0021a;
	}

	public JPanel getPainel0021B() {
		return painel0021B;
	}

	public void setPainel0021B(JPanel painel0021b) {
		painel0021B = painel0021b;
	}
}
