/*
 * Builds the DMPL report design at run time and, alongside it, the SQL that fills it. It loads a
 * template, removes its detail band, and adds one value column per reg_j210 row in listaData, plus
 * a total column when there are two or more. The same loop appends text to three SELECT fragments,
 * which getQueryRegJ215 joins with UNION ALL: an opening-balance row, one row per reg_j200 fact
 * with values taken from reg_j215, and a closing-balance row. Calls must come in order:
 * carregarListCodAglutContasPL_regJ210, then criarDesenhoRelatorio or obterDesenhoRelatorio, then
 * getQueryRegJ215. Protected hooks let subclasses change the balance columns and add note rows.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDMPL;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.entidades.CodAglutContasPL_regJ210;

import java.io.IOException;
import java.io.InputStream;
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

/**
* Esta classe encarrega-se de montar o relatório de Demonstração das Mutações do Patrimônio Líquido (DMPL),
* com uma coluna por código de aglutinação montada em tempo de execução.
*/

public class DynamicReportDmpl extends ControleGerarRelatorioAbstrato {

	/**
	 * Stays null until criarDesenhoRelatorio runs; obterDesenhoRelatorio checks it to decide
	 * whether the design must be built first.
	 */
	private JasperDesign jasperDesign = null;

	/**
	 * Each element becomes one report column, in list order. criarDesenhoRelatorio and
	 * getQueryRegJ215 both dereference it, so it has to be loaded first.
	 */
	protected List<CodAglutContasPL_regJ210> listaData;
	
	/**
	 * Caches the compiled report; once set, later changes to jasperDesign are not compiled again.
	 */
	private JasperReport desenhoRelatorio;

	//******************** Partes da query definidas como atributo ***************/
	protected String subQueryRegJ215 = " SELECT ID FROM reg_j215; ";

	/**
	 * A single space, so the trim check in getQueryRegJ215 sees it as empty until a design with
	 * data has been built.
	 */
	private String subQuerySaldoIni = " ";

	private String subQuerySaldoFin = " ";

	/**
	 * The same name serves as the Jasper field name and as the SQL column alias, so the two always
	 * match.
	 */
	private String PREFIXO_COLUNA = "J210_";

	/**
	 * Begins with getNotasCabecalho, grows by one getNota per column, and is appended after the
	 * closing-balance row.
	 */
	protected String subQueryNotas;

	/**
	 * Width budget: 200 goes to the history column and 80 to the total column when it exists; the
	 * rest is split among the value columns.
	 */
	private int larguraTotalRelatorio = 752;
	
	/**
	* Filtro com os IDs das colunas de reg_j210, usado nas somas do total.
	*/
	protected String subQueryRegJ215Total = " ID_PAI IN ( ";

	//******************************************************************************************************/

	public DynamicReportDmpl(EntidadeDeArquivoImportado entidade) {

		entidadeDeArquivoImportado = entidade;

	}
	
	public void carregarListCodAglutContasPL_regJ210(IDaoDMPL iDaoDMPL, IParametroPesquisa parametroPesquisa) throws ExcecaoBanco{
		// Maps each row of the result into a CodAglutContasPL_regJ210; an SQLException is logged
		// and rethrown as ExcecaoBanco.
		ResultSet res = iDaoDMPL.obterRegJ210(parametroPesquisa);
		
		try {
			this.listaData = CustomResultSet.getListDomainEnt(new CodAglutContasPL_regJ210(), res);
		} catch (SQLException e) {
			LoggerSistema.getLogger().log( Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}
	}

	public void criarDesenhoRelatorio() throws JRException, IOException {

		InputStream is = getTemplateRelatorio_DMPL_DLPA();
		
		jasperDesign = JRXmlLoader.load(is);
		is.close();
		((JRDesignSection)jasperDesign.getDetailSection()).removeBand(0);

		JRDesignBand bandDetail = new JRDesignBand();
		bandDetail.setHeight(10);

		JRDesignExpression expression = new JRDesignExpression();

		JRDesignBand bandColunmHeader = new JRDesignBand();
		bandColunmHeader.setHeight(30);

		int widthCampoTotal = 0;
		// With an empty list no field is added, only empty header and detail bands are set, and
		// getQueryRegJ215 later returns its no-row query.
		if (!listaData.isEmpty()){

			// Com uma só coluna não há coluna de total; o cabeçalho ocupa a largura dela
			if (listaData.size()==1){
				// With one column the code-of-aggregation label widens to 472 + 80 = 552, so 200 +
				// 552 reaches the full 752.
				widthCampoTotal = 80;
			}

			JRDesignTextField textFieldNomeColunaHistorico = new JRDesignTextField();
			textFieldNomeColunaHistorico.setKey("nomeColuna_historico");
			textFieldNomeColunaHistorico.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
			textFieldNomeColunaHistorico.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
			textFieldNomeColunaHistorico.setX(0);
			textFieldNomeColunaHistorico.setY(0);
			textFieldNomeColunaHistorico.setWidth(200);
			textFieldNomeColunaHistorico.setHeight(30);
			textFieldNomeColunaHistorico.setFontSize(7f);
			textFieldNomeColunaHistorico.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			textFieldNomeColunaHistorico.setStyleNameReference("StyleLabelColuna");
			expression = new JRDesignExpression();
			expression.setText( "\"Histórico\"   " );

			textFieldNomeColunaHistorico.setExpression(expression);
			bandColunmHeader.addElement( textFieldNomeColunaHistorico );


			JRDesignTextField textFieldNomeColunaCodAglutinacao = new JRDesignTextField();
			textFieldNomeColunaCodAglutinacao.setKey("nomeColuna_codAglutinacao");
			textFieldNomeColunaCodAglutinacao.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
			textFieldNomeColunaCodAglutinacao.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
			textFieldNomeColunaCodAglutinacao.setX( textFieldNomeColunaHistorico.getWidth());
			textFieldNomeColunaCodAglutinacao.setY(0);

			textFieldNomeColunaCodAglutinacao.setWidth(472+widthCampoTotal);

			textFieldNomeColunaCodAglutinacao.setHeight(10);
			textFieldNomeColunaCodAglutinacao.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			textFieldNomeColunaCodAglutinacao.setStyleNameReference("StyleLabelColuna");
			textFieldNomeColunaCodAglutinacao.setFontSize(7f);

			expression = new JRDesignExpression();
			expression.setText( "\"Código de Aglutinação das Contas de Patrimônio Líquido\"   " );

			textFieldNomeColunaCodAglutinacao.setExpression(expression);
			bandColunmHeader.addElement( textFieldNomeColunaCodAglutinacao );

			JRDesignTextField textFieldTotalColuna = null;
			if (listaData.size()>1){
				textFieldTotalColuna = new JRDesignTextField();
				textFieldTotalColuna.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
				textFieldTotalColuna.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
				// The total header starts at 200 + 472 = 672 and is 80 wide, so it ends at 752.
				textFieldTotalColuna.setX( textFieldNomeColunaCodAglutinacao.getX() + textFieldNomeColunaCodAglutinacao.getWidth());
				textFieldTotalColuna.setY(0);

				textFieldTotalColuna.setWidth(80);

				textFieldTotalColuna.setHeight(30);
				textFieldTotalColuna.setFontSize(7f);
				textFieldTotalColuna.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
				textFieldTotalColuna.setStyleNameReference("StyleLabelColuna");
				expression = new JRDesignExpression();
				expression.setText( "\"Total  (R$)\"   " );

				textFieldTotalColuna.setExpression(expression);
				bandColunmHeader.addElement(textFieldTotalColuna);
			}


			JRDesignTextField textFieldColunaHistorico = new JRDesignTextField();
			textFieldColunaHistorico = new JRDesignTextField();			
			textFieldColunaHistorico.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
			textFieldColunaHistorico.setKey("field_historico");
			textFieldColunaHistorico.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
			textFieldColunaHistorico.setX(0);
			textFieldColunaHistorico.setY(0);
			textFieldColunaHistorico.setWidth(textFieldNomeColunaHistorico.getWidth());
			textFieldColunaHistorico.setHeight(10);
			textFieldColunaHistorico.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
			textFieldColunaHistorico.setFontSize(7f);
			expression = new JRDesignExpression();
			expression.setText( "$F{historico}" );
			textFieldColunaHistorico.setExpression(expression);
			bandDetail.addElement(textFieldColunaHistorico);

			JRDesignField field = new JRDesignField();
			field.setName("historico");
			field.setDescription("histórico do fato");
			field.setValueClass(String.class);
			jasperDesign.addField(field);

			// Part 1 resets subQueryRegJ215 before the loop appends to it, so building twice does
			// not stack an old select list.
			buildSubQueryRegJ215Parte1();

			subQueryNotas = this.getNotasCabecalho();
			
			// Both balance rows take the period from the ID_PAI of the first list element only.
			subQuerySaldoIni = " SELECT (SELECT CONCAT('Saldo Inicial em ', DATE_FORMAT(DT_INI, '%d.%m.%Y' )) FROM reg_j005  WHERE ID = '"+ listaData.get(0).getID_PAI() +"') AS historico, ";
			subQuerySaldoFin = " SELECT  (SELECT CONCAT('Saldo Final em ', DATE_FORMAT(DT_FIN, '%d.%m.%Y' )) FROM reg_j005  WHERE ID = '"+ listaData.get(0).getID_PAI() +"') AS historico, ";

			
			int totalColunas = listaData.size();
			// Example: three columns give (752 - 200 - 80) / 3 = 157 with remainder 1, so the last
			// column is 158 wide. One column gives 552 with remainder 0.
			int width = (larguraTotalRelatorio-200 - ((textFieldTotalColuna!=null)?textFieldTotalColuna.getWidth():0))/totalColunas;
			int widthResto = (larguraTotalRelatorio-200 - ((textFieldTotalColuna!=null)?textFieldTotalColuna.getWidth():0))%totalColunas;

			int x = textFieldColunaHistorico.getWidth();

			Iterator<CodAglutContasPL_regJ210> codAglutContasRegJ210 = listaData.iterator();
			while (codAglutContasRegJ210.hasNext()){
				CodAglutContasPL_regJ210 codAglutContasPL_regJ210 = codAglutContasRegJ210.next();
				String id = codAglutContasPL_regJ210.getID();
				String text = codAglutContasPL_regJ210.getDESCR_COD_AGL().trim();

				field = new JRDesignField();
				field.setName(PREFIXO_COLUNA+ id);
				field.setDescription(text);
				jasperDesign.addField(field);

				JRDesignTextField textFieldDetails = new JRDesignTextField();

				textFieldDetails.setKey("C"+ id);
				textFieldDetails.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
				textFieldDetails.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
				textFieldDetails.setX(x);
				// Value headers sit at y = 10, under the 10-high code-of-aggregation label that
				// spans all columns, and are 20 high, filling the 30-high header band.
				textFieldDetails.setY(10);
				textFieldDetails.setWidth(width);

				buildSubQueryRegJ215Parte2(field, id);
				
				subQueryNotas += this.getNota(field, id);

				subQueryRegJ215Total += "'"+ id +"'";

				if (codAglutContasRegJ210.hasNext()){
					subQueryRegJ215Total += ",";
				}else {
					subQueryRegJ215Total += ")";
				}
				
				// When the indicator is 'D' the value is negated. Then '.' becomes ',' and '-'
				// becomes '(-)', so -1500.00 is emitted as "(-)1500,00". The trailing ", \n " is
				// either followed by the total or stripped after the loop.
				subQuerySaldoIni += "REPLACE(REPLACE((SELECT IF("+ this.getIndIni() +"='D',"+ this.getVlIni() +"*-1,"+ this.getVlIni() +") AS VL_CTA_INI FROM reg_j210 WHERE ID = '"+ id +"'),'.',','),'-','(-)') AS "+ field.getName() +", \n ";
				subQuerySaldoFin += "REPLACE(REPLACE((SELECT IF("+ this.getIndFin() +"='D',"+ this.getVlFin() +"*-1,"+ this.getVlFin() +") AS VL_CTA     FROM reg_j210 WHERE ID = '" + id +"'),'.',','),'-','(-)') AS "+ field.getName() +", \n ";
				
				// A última coluna recebe o resto da divisão da largura
				if (codAglutContasRegJ210.hasNext() == false){
					textFieldDetails.setWidth(width+widthResto);
				}

				textFieldDetails.setHeight(20);
				textFieldDetails.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
				textFieldDetails.setStyleNameReference("StyleLabelColuna");
				textFieldDetails.setFontSize(7f);
				expression = new JRDesignExpression();

				// Backslashes and quotes are escaped so the description stays a valid string
				// literal inside the Jasper expression.
				expression.setText( "\""+ text.replace("\\", "\\\\").replace("\"", "\\\"") +" (R$)\" ");



				textFieldDetails.setExpression(expression);
				bandColunmHeader.addElement(textFieldDetails);


				//-------------------------
				JRDesignTextField textFieldDetail = new JRDesignTextField();
				textFieldDetail.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
				textFieldDetail.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
				textFieldDetail.setX(x);
				textFieldDetail.setY(0);
				textFieldDetail.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT);
				textFieldDetail.setWidth(textFieldDetails.getWidth());
				textFieldDetail.setHeight(10);
				textFieldDetail.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
				textFieldDetail.setFontSize(7f);
				textFieldDetail.getParagraph().setRightIndent(3);

				if (listaData.size()==1){
					textFieldDetail.getLineBox().getRightPen().setLineWidth(0f);
				}


				expression = new JRDesignExpression();
				expression.setText( "$F{"+ field.getName()+"}");

				textFieldDetail.setExpression(expression);
				bandDetail.addElement(textFieldDetail);

				// Advances by the header's final width, so the next column starts right after this
				// one, including the widened last column.
				x+=textFieldDetails.getWidth();
			}


			if (listaData.size()>1){
				buildSubQueryRegJ215Parte3();

				// Removing ID_PAI turns the filter into " IN ( ... )", which follows "WHERE ID".
				// IFNULL counts a missing value as zero in the sum.
				subQuerySaldoIni += "REPLACE(REPLACE((SELECT SUM(IFNULL(IF("+ this.getIndIni() +"='D',"+ this.getVlIni() +"*-1,"+ this.getVlIni() +"),0)) AS VL_CTA_INI FROM reg_j210 WHERE ID "+ subQueryRegJ215Total.replace("ID_PAI", "") +"),'.',','),'-','(-)') AS total \n";
				subQuerySaldoFin += "REPLACE(REPLACE((SELECT SUM(IFNULL(IF("+ this.getIndFin() +"='D',"+ this.getVlFin() +"*-1,"+ this.getVlFin() +"),0)) AS VL_CTA     FROM reg_j210 WHERE ID "+ subQueryRegJ215Total.replace("ID_PAI", "") +"),'.',','),'-','(-)') AS total \n";				
				
				field = new JRDesignField();
				field.setName("total");
				field.setDescription("Soma dos campos VL_FAT_CONT");
				jasperDesign.addField(field);
				JRDesignTextField textFieldDetailTotal = new JRDesignTextField();
				textFieldDetailTotal.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
				textFieldDetailTotal.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));
				textFieldDetailTotal.setX(x);
				textFieldDetailTotal.setY(0);
				textFieldDetailTotal.setWidth(80);
				textFieldDetailTotal.setHeight(10);
				textFieldDetailTotal.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT);
				textFieldDetailTotal.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
				textFieldDetailTotal.setFontSize(7f);
				textFieldDetailTotal.getParagraph().setRightIndent(3);
				textFieldDetailTotal.getLineBox().getRightPen().setLineWidth(0f);

				expression = new JRDesignExpression();
				expression.setText( "$F{total}");
				textFieldDetailTotal.setExpression(expression);
				bandDetail.addElement(textFieldDetailTotal);
				
			}else {
				
				buildSubQueryRegJ215Parte4();
				
				// Without a total column the last ", \n " separator is cut off so each SELECT list
				// ends on a column.
				subQuerySaldoIni = subQuerySaldoIni.substring(0, subQuerySaldoIni.lastIndexOf(", \n "));
				subQuerySaldoFin = subQuerySaldoFin.substring(0, subQuerySaldoFin.lastIndexOf(", \n "));
				
			}
			
			if (listaData.size()>1){
				// With a total column, the result of adicionarTotal replaces, rather than extends,
				// what getNotasCabecalho and getNota built.
				subQueryNotas = this.adicionarTotal();
			}

			// Part 5 must run last, because it closes the select list with FROM, WHERE and ORDER
			// BY.
			buildSubQueryRegJ215Parte5();
		}





		// The header band is set even when listaData is empty.
		jasperDesign.setColumnHeader(bandColunmHeader);

		((JRDesignSection)jasperDesign.getDetailSection()).addBand(bandDetail);
	}

	/**
	 * Sobrescreva esse método para fazer o cálculo total das notas do relatório.
	 */
	protected String adicionarTotal() {
		// The default adds nothing, so the base report has no total note rows.
		return "";
		
	}

	/**
	 * Sobrescreva esse método para configurar o título (ou cabeçalho) do relatório.
	 */
	protected String getNotasCabecalho() {
		return "";
	}

	/**
	 * Sobrescreva esse método para implementar o comportamento que o seu relatório tem, quanto ao registro J215.
	 * @param field
	 * @param id
	 */
	protected String getNota(JRDesignField field, String id) {
		// The default returns an empty string, so subQueryNotas gains nothing for this column.
		return "";
	}

	protected void buildSubQueryRegJ215Parte1() {

		subQueryRegJ215 = " SELECT " +
		" reg_j200.DESC_FAT AS historico, \n ";
	}

	protected void buildSubQueryRegJ215Parte2(JRDesignField field, String id) {

		// One correlated subquery per column for each reg_j200 fact, matched on COD_HIST_FAT.
		// IND_DC_FAT 'N' or 'D' negates the value before the same decimal and sign text
		// replacement used for balances.
		subQueryRegJ215 += "REPLACE(REPLACE((SELECT IF(IND_DC_FAT='N' OR IND_DC_FAT='D',VL_FAT_CONT*-1,VL_FAT_CONT) AS VL_FAT_CONT FROM reg_j215 WHERE ID_PAI = '"+ id +"' AND reg_j200.COD_HIST_FAT = COD_HIST_FAT),'.',','),'-','(-)') AS "+ field.getName() +", \n ";

	}


	protected void buildSubQueryRegJ215Parte3() {

		// Sums the fact's values over every listed column id to fill the total column.
		subQueryRegJ215 += "REPLACE(REPLACE((SELECT SUM(IF (IND_DC_FAT='N' OR IND_DC_FAT='D',VL_FAT_CONT*-1,VL_FAT_CONT))  AS VL_FAT_CONT FROM reg_j215 WHERE "+  subQueryRegJ215Total  +"AND  reg_j200.COD_HIST_FAT = COD_HIST_FAT),'.',','),'-','(-)') AS total \n";

	}



	protected void buildSubQueryRegJ215Parte4() {

		// Used only for a single column: it strips the trailing separator left by part 2.
		subQueryRegJ215 = subQueryRegJ215.substring(0, subQueryRegJ215.lastIndexOf(", \n "));

	}


	protected void buildSubQueryRegJ215Parte5() {
		// reg_j200.ID_PAI: esse ID se refere a tabela REG_J005 que trata do período das demonstrações.
		subQueryRegJ215 += " FROM reg_j200 AS reg_j200 \n"+
		" WHERE ID_PAI = '"+ listaData.get(0).getID_PAI() +"' /* ID_PAI referente a tabela REG_J005 que trata do período das demonstrações*/" +
		" \n ORDER BY reg_j200.ID ";

	}

	/**
	 * Sobrescreva esse método para customizar o campo utilizado para o valor inicial.
	 */
	protected String getIndIni() {
		// Each of these four names is inserted into the SQL text unchanged, so an override must
		// return a valid column of reg_j210.
		return "IND_DC_CTA_INI";
	}

	/**
	 * Sobrescreva esse método para customizar o campo utilizado para o valor inicial.
	 */
	protected String getVlIni() {
		return "VL_CTA_INI";
	}
	
	/**
	 * Sobrescreva esse método para customizar o campo utilizado para o valor final.
	 */
	protected String getIndFin() {
		return "IND_DC_CTA";
	}
	
	/**
	 * Sobrescreva esse método para customizar o campo utilizado para o valor final.
	 */
	protected String getVlFin() {
		return "VL_CTA";
	}

	public JasperReport obterDesenhoRelatorio() throws JRException, IOException {
		// Builds the design only if no design exists yet, then compiles once and reuses the
		// result.
		if(this.desenhoRelatorio == null){
			if(this.jasperDesign == null){
				criarDesenhoRelatorio();
			}
			this.desenhoRelatorio = JasperCompileManager.compileReport(jasperDesign);
		}
		
		return this.desenhoRelatorio;
	}

	public String getQueryRegJ215() {

		// Reached with an empty list only after criarDesenhoRelatorio: the balance fragments are
		// still blank, so a query that returns no rows is used instead.
		if(listaData.isEmpty() && subQuerySaldoIni.trim().equals("") && subQuerySaldoFin.trim().equals("")){
			return "SELECT  * FROM reg_j210 WHERE id = -1";
		}
		
		// Every part returns historico, one column per code, and total when there is more than one
		// column, so the UNION ALL column counts line up. The fact rows are wrapped as a derived
		// table between the two balance rows.
		String query = subQuerySaldoIni +" UNION ALL SELECT * FROM ("+ subQueryRegJ215 +" ) AS subQuery UNION ALL"+ subQuerySaldoFin;

		return query + subQueryNotas;
	}

}
