package br.gov.tordetra.sped.contabil.pva.edicao.stylesheet;

import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * 
 * Classe responsável por realizar a decoração de alguns
 * componentes da tela principal do PVA
 * 
 */
public class VepSynthPainter extends SynthPainter {	
	private static final int COR_BORDA_TEXT_FIELD = 0XE8D6C4;
	private static final int COR_BORDA_BUTTON = 0X876744;
	private static final int COR_GRADIENTE_INICIO_BUTTON = 0XFFFFFE;
	private static final int COR_GRADIENTE_FINAL_BUTTON = 0XFED6AA;

	/**
	 * Pinta borda do cabeçalho da tabela da interface principal da entrada de dados.
	 */
	public void paintTableHeaderBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
		// Works on a copy of the Graphics, so the paint set below does not leak into the caller's
		// context.
		Graphics2D g2 = (Graphics2D)g.create();
		Color clrLight = Color.WHITE;
		
		JTableHeader header = (JTableHeader)context.getComponent();
		TableColumnModel model = header.getColumnModel();
		
		int intColCount = model.getColumnCount();
		int intCurPos = 0;
		
		// Draws one white vertical line at the left edge of each column, walking right by column
		// width minus one plus the margin.
		for(int i=0; i<intColCount; i++) {
			// Linha clara
			g2.setPaint(clrLight);
			g2.drawLine(x + intCurPos, y, x + intCurPos, y + h-1);

			// Próxima coluna
			intCurPos += model.getColumn(i).getWidth() - 1 +
					model.getColumnMargin();
		}
	}
 
	/**
	 * Pinta borda do textField da entrada de dados da linha do registro.
	 */
	public void paintTextFieldBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
		// Text fields, combo boxes, scroll bars, lists and formatted fields all share this border
		// colour.
		paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
	}
	
	/**
	 * Pinta fundo do textField com a cor de fundo do estilo.
	 */
	public void paintTextFieldBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
		paintBackgroundRect(context, g, x, y, w, h);
	}

	/**
	 * Pinta fundo do formattedTextField com a cor de fundo do estilo.
	 */
	public void paintFormattedTextFieldBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
		paintBackgroundRect(context, g, x, y, w, h);
	}

	/**
	 * Preenche, dentro da borda, o retângulo com a cor de fundo do estilo; o campo fica
	 * transparente.
	 */
	public void paintBackgroundRect(SynthContext context, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D)g.create();
		g2.setPaint(context.getStyle().getColor(context, ColorType.BACKGROUND));
		g2.fillRect(x+1, y+1, w-2, h-2);
	}

	/**
	 * Pinta borda dos botões da interface do PVA.
	 */
	public void paintButtonBorder(SynthContext context, Graphics g, int x, int y, int w, int h){
		// Buttons of type JButtonVep that carry an icon get neither border nor background, only
		// the icon.
		if(isJButtonVepAndPossuiIcone(context)){
			return;
		}
		paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_BUTTON));
	}

	/**
	 * Realiza a pintura do retângulo da borda para os componentes do PVA.
	 */
	public void paintBorderRect(SynthContext context, Graphics g, int x, int y, int w, int h, Color color){
		Graphics2D g2 = (Graphics2D)g.create();
		
		// Retângulo do border
		g2.setPaint(color);

		// The four sides stop two pixels short of each corner, and the four single points below
		// fill the diagonal, giving rounded corners.
		g2.drawLine(x+2, y+0, x+w-3, y+0);
		g2.drawLine(x+w-1, y+2, x+w-1, y+h-3);
		g2.drawLine(x+2, y+h-1, x+w-3, y+h-1);
		g2.drawLine(x+0, y+2, x+0, y+h-3);

		// A line from a point to the same point paints one pixel.
		g2.drawLine(x+1, y+1, x+1, y+1);
		g2.drawLine(x+w-2, y+1, x+w-2, y+1);
		g2.drawLine(x+1, y+h-2, x+1, y+h-2);
		g2.drawLine(x+w-2, y+h-2, x+w-2, y+h-2);
	}
	
	/**
	 * Realiza a pintura do fundo dos botões da interface principal do PVA.
	 */
	@Override
	public void paintButtonBackground(SynthContext context, Graphics g, int x, int y, int w, int h){
		if(isJButtonVepAndPossuiIcone(context)){
			return;
		}
		// Fill is inset by one pixel on every side so it sits inside the border drawn by
		// paintBorderRect.
		gradientFillRect(g, x+1, y+1, w-2, h-2, 
				new Color(COR_GRADIENTE_INICIO_BUTTON), new Color(COR_GRADIENTE_FINAL_BUTTON), true);
	}
	
	/**
	 * Retorna true ou false caso o component em questão seja um JButtonVep primeiramente, e se ele possua icone
	 */
	private boolean isJButtonVepAndPossuiIcone(SynthContext context) {
		return context.getComponent() instanceof JButtonVep && ((JButtonVep)context.getComponent()).getIcon()!=null;
	}

	/**
	 * Preenche retângulo com gradiente de cores.
	 */
	public static void gradientFillRect(Graphics g, int x, int y, int w, int h, 
			Color clrFrom, Color clrTo, boolean boolVertical) {
		Graphics2D g2 = (Graphics2D) g.create();

		// Delta das cores
		double dR = clrTo.getRed() - clrFrom.getRed();
		double dG = clrTo.getGreen() - clrFrom.getGreen();
		double dB = clrTo.getBlue() - clrFrom.getBlue();
		double dA = clrTo.getAlpha() - clrFrom.getAlpha();

		if (boolVertical) {
			// Step i runs from 1 to h, so the first line already moves one step toward clrTo and
			// the last line is exactly clrTo; for h=2 the ratios are 0.5 and 1.0.
			for (int i=1; i<=h; i++) {
				double dRatio = (double)i / h;
				// Each channel delta is truncated toward zero by the int cast, so a channel that
				// falls toward clrTo rounds toward clrTo and one that rises rounds toward clrFrom.
				Color clrCur = new Color(clrFrom.getRed() + (int)(dR * dRatio), 
						clrFrom.getGreen() + (int)(dG * dRatio), 
						clrFrom.getBlue() + (int)(dB * dRatio),
				 		clrFrom.getAlpha() + (int)(dA * dRatio));
				g2.setPaint(clrCur);
				g2.drawLine(x, y+i-1, x+w-1, y+i-1);
			}
		} else {
			// Same interpolation across the width, painting one vertical line per column.
			for (int i=1; i<=w; i++) {
				double dRatio = (double)i / w;
				Color clrCur = new Color(clrFrom.getRed() + (int)(dR * dRatio), 
						clrFrom.getGreen() + (int)(dG * dRatio), 
						clrFrom.getBlue() + (int)(dB * dRatio),
				 		clrFrom.getAlpha() + (int)(dA * dRatio));
				g2.setPaint(clrCur);
				g2.drawLine(x+i-1, y, x+i-1, y+h-1);
			}
		}
	}

	/**
	 * Pinta borda do ComboBox.
	 */
	public void paintComboBoxBorder(SynthContext context, Graphics g, int x, int y, int w, int h){
		paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
	}
	
	/**
	 * Pinta borda da ScrollBar.
	 */
	public void paintScrollBarBorder(SynthContext context, Graphics g, int x, int y, int w, int h){
		paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
	}
	
	/**
	 * Pinta borda da Lista que contém os registros principais da entrada de dados.
	 */
	public void paintListBorder(SynthContext context, Graphics g, int x, int y, int w, int h){
		paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
	}
	
	/**
	 * Pinta borda do textField da Informação da linha em selecionado.
	 */
	public void paintFormattedTextFieldBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
		paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
	}
}
