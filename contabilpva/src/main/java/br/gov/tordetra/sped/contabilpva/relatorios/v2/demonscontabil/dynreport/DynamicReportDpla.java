/*
 * Builds a JasperReports layout and a matching SQL query for a table with one history column plus
 * one value column per J210 record loaded from the DAO. Callers first fill listaData through
 * carregarListCodAglutContasPLRegJ210, then call criarDesenhoRelatorio or obterDesenhoRelatorio.
 * Only after that does getQueryRegJ215 return the assembled query. While looping over listaData,
 * criarDesenhoRelatorio adds header and detail text fields and, through the three
 * buildSubQueryRegJ215 steps, one SQL subselect per column, aliased with the same J210_ name as
 * the report field so each query value binds to it. The protected hooks getNotasCabecalho, getNota
 * and removerVirgula return empty strings here and feed subQueryNotas, which is appended after the
 * query.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDPLA;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.entidades.CodAglutContasPL_regJ210;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.TextAdjustEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class DynamicReportDpla extends ControleGerarRelatorioAbstrato {

	/**
	 * Built by criarDesenhoRelatorio; while it is null, obterDesenhoRelatorio builds it before
	 * compiling.
	 */
	private JasperDesign jasperDesign = null;
	/**
	 * One entry per value column; must be loaded before criarDesenhoRelatorio, which calls isEmpty
	 * on it and puts the first entry's ID_PAI in the query.
	 */
	protected List<CodAglutContasPL_regJ210> listaData;
	/**
	 * Compiled report cached by obterDesenhoRelatorio, so later calls reuse it without
	 * recompiling.
	 */
	private JasperReport desenhoRelatorio;
	/**
	 * Kept as is when listaData is empty; otherwise replaced by part 1 and extended by parts 2 and
	 * 3.
	 */
	protected String subQueryRegJ215 = " SELECT ID FROM reg_j215; ";
	/**
	 * Shared by report field names and SQL column aliases: ID 7 gives J210_7 in both, which is how
	 * each query value reaches its text field.
	 */
	private String PREFIXO_COLUNA = "J210_";
	protected String subQueryNotas;

	public DynamicReportDpla(EntidadeDeArquivoImportado entidade) {
		entidadeDeArquivoImportado = entidade;
	}

	public void carregarListCodAglutContasPLRegJ210(IDaoDPLA iDaoDPLA,
			IParametroPesquisa parametroPesquisa) throws ExcecaoBanco {
		ResultSet res = iDaoDPLA.obterRegJ210(parametroPesquisa);
		try {
			// Maps every row of the J210 result set onto a CodAglutContasPL_regJ210 and assigns
			// the new list to listaData.
			listaData = CustomResultSet.getListDomainEnt(new CodAglutContasPL_regJ210(), res);
		} catch (SQLException e) {
			// SQL errors are logged with their stack trace and rethrown wrapped in ExcecaoBanco,
			// so listaData keeps its previous value.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
	}

	public void criarDesenhoRelatorio() throws JRException {
		jasperDesign = JRXmlLoader.load(getTemplateRelatorio_DMPL_DLPA());
		((JRDesignSection) jasperDesign.getDetailSection()).removeBand(0);
		JRDesignBand bandDetail = new JRDesignBand();
		bandDetail.setHeight(10);
		// The header is 30 high: the Histórico label fills all 30, while the right side stacks a
		// 10-high group label over 20-high per-column labels starting at y 10.
		JRDesignBand bandColunmHeader = new JRDesignBand();
		bandColunmHeader.setHeight(30);

		// With no columns the design still gets empty header and detail bands, and the query field
		// keeps its initial value.
		if (!listaData.isEmpty()) {
			JRDesignTextField textFieldNomeColuna = new JRDesignTextField();
			textFieldNomeColuna.setKey("nomeColuna_historico");
			textFieldNomeColuna.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
			textFieldNomeColuna.setStretchType(StretchTypeEnum
					.getByName("RelativeToTallestObject"));
			textFieldNomeColuna.setX(0);
			textFieldNomeColuna.setY(0);
			textFieldNomeColuna.setWidth(200);
			textFieldNomeColuna.setHeight(30);
			textFieldNomeColuna.setFontSize(7F);
			textFieldNomeColuna.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			textFieldNomeColuna.setStyleNameReference("StyleLabelColuna");

			JRDesignExpression expression = new JRDesignExpression();
			expression.setText("\"Histórico\"   ");
			textFieldNomeColuna.setExpression(expression);
			bandColunmHeader.addElement(textFieldNomeColuna);

			textFieldNomeColuna = new JRDesignTextField();
			textFieldNomeColuna.setKey("nomeColuna_codAglutinacao");
			textFieldNomeColuna.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
			textFieldNomeColuna.setStretchType(StretchTypeEnum
					.getByName("RelativeToTallestObject"));
			textFieldNomeColuna.setX(200);
			textFieldNomeColuna.setY(0);
			textFieldNomeColuna.setWidth(552);
			textFieldNomeColuna.setHeight(10);
			textFieldNomeColuna.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			textFieldNomeColuna.setStyleNameReference("StyleLabelColuna");
			textFieldNomeColuna.setFontSize(7F);
			expression = new JRDesignExpression();
			expression.setText("\"Código de Aglutinação das Contas de Patrimônio Líquido\"   ");
			textFieldNomeColuna.setExpression(expression);
			bandColunmHeader.addElement(textFieldNomeColuna);

			JRDesignTextField textFieldColunaHistorico = new JRDesignTextField();
			textFieldColunaHistorico.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
			textFieldColunaHistorico.setKey("field_historico");
			textFieldColunaHistorico.setStretchType(StretchTypeEnum
					.getByName("RelativeToTallestObject"));
			textFieldColunaHistorico.setX(0);
			textFieldColunaHistorico.setY(0);
			textFieldColunaHistorico.setWidth(200);
			textFieldColunaHistorico.setHeight(10);
			textFieldColunaHistorico.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			textFieldColunaHistorico.setFontSize(7F);
			expression = new JRDesignExpression();
			expression.setText("$F{historico}");
			textFieldColunaHistorico.setExpression(expression);
			bandDetail.addElement(textFieldColunaHistorico);

			// Matches the historico alias selected in buildSubQueryRegJ215Parte1.
			JRDesignField field = new JRDesignField();
			field.setName("historico");
			field.setDescription("histórico do fato");
			field.setValueClass(java.lang.String.class);
			jasperDesign.addField(field);

			// Query building runs alongside layout: part 1 opens the SELECT, part 2 adds one
			// subselect per column inside the loop, and part 3 closes it after the loop.
			buildSubQueryRegJ215Parte1();

			subQueryNotas = getNotasCabecalho();
			
			// calculando tamanho de cada coluna
			int totalColunas = listaData.size();
			int larguraTotalRelatorio = 752;
			// The 552 units right of the history column are split evenly; with 5 columns each gets
			// 110 and the remainder 2 goes to the last column, which becomes 112 wide so the row
			// ends at 752. The isEmpty check above keeps totalColunas from being zero.
			int width = (larguraTotalRelatorio - 200) / totalColunas;
			int widthResto = (larguraTotalRelatorio - 200) % totalColunas;
			// x starts after the 200-wide history column and advances by each header width, giving
			// 200, 310, 420, 530, 640 in the five-column example.
			int x = textFieldColunaHistorico.getWidth();

			Iterator<CodAglutContasPL_regJ210> codAglutContasRegJ210 = listaData.iterator();
			while (codAglutContasRegJ210.hasNext()) {
				CodAglutContasPL_regJ210 codAglutContasPLRegJ210 = codAglutContasRegJ210.next();

				String idJ210 = codAglutContasPLRegJ210.getID();
				String text = codAglutContasPLRegJ210.getDESCR_COD_AGL().trim();

				field = new JRDesignField();
				field.setName(PREFIXO_COLUNA + idJ210);
				field.setDescription(codAglutContasPLRegJ210.getDESCR_COD_AGL());
				jasperDesign.addField(field);

				JRDesignTextField textFieldDetails = new JRDesignTextField();
				textFieldDetails.setKey("C" + idJ210);
				textFieldDetails.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
				textFieldDetails.setStretchType(StretchTypeEnum
						.getByName("RelativeToTallestObject"));
				textFieldDetails.setX(x);
				textFieldDetails.setY(10);
				textFieldDetails.setWidth(width);

				buildSubQueryRegJ215Parte2(field, idJ210);
				
				subQueryNotas += getNota(field, idJ210);
				
				// hasNext is false only for the last entry, which absorbs the rounding remainder.
				if (!codAglutContasRegJ210.hasNext()) {
					textFieldDetails.setWidth(width + widthResto);
				}
				textFieldDetails.setHeight(20);
				textFieldDetails.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
				textFieldDetails.setStyleNameReference("StyleLabelColuna");
				textFieldDetails.setFontSize(7F);
				expression = new JRDesignExpression();
				// Backslashes are escaped before quotes so the backslash added for a quote is not
				// doubled; a description a"b becomes the expression "a\"b (R$)".
				expression.setText("\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + " (R$)\"  ");
				textFieldDetails.setExpression(expression);
				bandColunmHeader.addElement(textFieldDetails);

				JRDesignTextField textFieldDetail = new JRDesignTextField();
				textFieldDetail.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
				textFieldDetail.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
				textFieldDetail.setX(x);
				textFieldDetail.setY(0);
				textFieldDetail.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT);
				// Copies the header width so each data cell, including the last column's
				// remainder, lines up under its label.
				textFieldDetail.setWidth(textFieldDetails.getWidth());
				textFieldDetail.setHeight(10);
				textFieldDetail.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
				textFieldDetail.setFontSize(7F);
				textFieldDetail.getParagraph().setRightIndent(3);

				// Only the last column gets its right border pen set to width 0.
				if (!codAglutContasRegJ210.hasNext()) {
					textFieldDetail.getLineBox().getRightPen().setLineWidth(0.0f);
				}

				expression = new JRDesignExpression();
				// Binds the cell to the J210_ field whose name part 2 used as the subselect alias.
				expression.setText("$F{" + field.getName() + "}");
				textFieldDetail.setExpression(expression);
				bandDetail.addElement(textFieldDetail);
				x += textFieldDetails.getWidth();
			}

			// subQueryNotas is replaced by removerVirgula's result; with the default hooks that is
			// empty, so nothing follows AS TEMP.
			subQueryNotas = removerVirgula();
			buildSubQueryRegJ215Parte3();
		}
		jasperDesign.setColumnHeader(bandColunmHeader);
		((JRDesignSection) jasperDesign.getDetailSection()).addBand(bandDetail);
	}

	protected void buildSubQueryRegJ215Parte1() {
		subQueryRegJ215 = "SELECT * FROM (SELECT  reg_j200.DESC_FAT AS historico, \n ";
	}
	
	protected void buildSubQueryRegJ215Parte2(JRDesignField field, String id) {
		// Each subselect picks the reg_j215 value for this column's ID and the current row's
		// COD_HIST_FAT, negates it when IND_DC_FAT is N or D, then turns it into text with a
		// decimal comma and (-) for the minus: a D value of 1234.5 becomes (-)1234,5. Each entry
		// ends with a comma that part 3 trims from the last one.
		subQueryRegJ215 += " REPLACE(REPLACE((SELECT IF(IND_DC_FAT='N' OR IND_DC_FAT='D',VL_FAT_CONT*-1,VL_FAT_CONT) AS VL_FAT_CONT FROM reg_j215 WHERE ID_PAI = '"
			+ id
			+ "' AND reg_j200.COD_HIST_FAT = COD_HIST_FAT)"
			+ ",'.',','),'-','(-)') AS " + field.getName() + ", \n ";		
	}
	
	protected void buildSubQueryRegJ215Parte3() {
		// remover a virgula do final
		subQueryRegJ215 = subQueryRegJ215.substring(0,
				subQueryRegJ215.lastIndexOf(", \n "));
		// Rows come from reg_j200 filtered by the ID_PAI of the first list entry and ordered by
		// COD_HIST_FAT; the whole select is wrapped as TEMP and followed by subQueryNotas.
		subQueryRegJ215 += " FROM (SELECT * FROM reg_j200) AS reg_j200 \n WHERE ID_PAI = '"
				+ listaData.get(0).getID_PAI()
				+ "' /* ID_PAI referente a tabela REG_J005 que trata do período das demonstrações*/ \n ORDER BY reg_j200.COD_HIST_FAT) AS TEMP"
				+ subQueryNotas;
	}
	
	/**
	 * Its result replaces subQueryNotas after the loop; returning empty here clears whatever the
	 * other hooks produced.
	 */
	protected String removerVirgula() {
		return "";
	}	

	/**
	 * Called once per column with the same field and ID passed to part 2; its result is appended
	 * to subQueryNotas.
	 */
	protected String getNota(JRDesignField field, String id) {
		return "";
	}
	
	/**
	 * Supplies the starting text of subQueryNotas before the column loop.
	 */
	protected String getNotasCabecalho() {
		return "";
	}
	
	/**
	 * Builds the design only when none exists yet and compiles once; a design built earlier is
	 * compiled as is.
	 */
	public JasperReport obterDesenhoRelatorio() throws JRException {
		if (desenhoRelatorio == null) {
			if (jasperDesign == null) {
				criarDesenhoRelatorio();
			}
			desenhoRelatorio = JasperCompileManager.compileReport(jasperDesign);
		}
		return desenhoRelatorio;
	}

	/**
	 * Holds the assembled query only after criarDesenhoRelatorio has run with a non-empty list;
	 * before that, the initial reg_j215 select.
	 */
	public String getQueryRegJ215()	{
		return subQueryRegJ215;
	}

}
