/*
 * Builds a JasperReports layout at run time from column metadata read by the I510 query. The main
 * report gets a column header and a detail row with one text field per column, plus a nested I555
 * subreport whose cells use the same column widths. carregarListaCampos_regI510 must run first: it
 * fills the column list and sets the font size, and the size helpers turn that size and each
 * column's character count into pixel widths and row heights. obterDesenhoRelatorio then loads the
 * main template, builds it, compiles it once and caches it. obterSubReportRegI555 compiles the
 * subreport separately so the caller can pass it in as the subReportRegI555 parameter, and
 * getContabilistaJ930 fills the accountant name and CRC used in the header and footer.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.util.CustomResultSet;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.entidade.CamposRazaoAuxiliar;

import java.awt.Color;
import java.math.BigDecimal;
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
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.TextAdjustEnum;
import net.sf.jasperreports.engine.type.VerticalTextAlignEnum;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public class DynamicReportRazaoAuxiliar {

    /**
     * Design built by criarDesenhoRelatorio and kept so obterDesenhoRelatorio can compile it
     * without rebuilding; it stays null until the first call.
     */
    private JasperDesign jasperDesign = null;
    /**
     * One entry per report column, in query order. That order fixes each column's left-to-right
     * position, and the last entry is the column that loses its right border. Null until
     * carregarListaCampos_regI510 runs.
     */
    private List<CamposRazaoAuxiliar> listaData;
    /**
     * Compiled main report cached by obterDesenhoRelatorio; once set it is returned as is, so
     * reloading the columns afterwards does not change it.
     */
    private JasperReport desenhoRelatorio;
    /**
     * Every header and value field uses this fixed-width font, which is what lets a column width
     * be computed as characters times a per-character pixel width.
     */
    private String FONTE_PADRAO = "Courier New";
    /**
     * Font size used for all fields; it stays 10 unless the first I510 row gives another value.
     */
    private int tamanhoFonte = 10;
    /**
     * Row height in pixels; 14 is kept for font sizes up to 10, and larger sizes raise it in
     * getAlturaElementtos.
     */
    private int alturaElementos = 14;

    /**
     * Runs the I510 query and maps each row into a CamposRazaoAuxiliar, replacing the column list.
     * Only the first row's TAM_FONTE is read, so one font size applies to the whole report, and an
     * empty result keeps the previous size. A SQLException is logged and rethrown wrapped in
     * ExcecaoBanco. This must be called before either design method.
     */
    public void carregarListaCampos_regI510(IDaoRazaoAuxiliar iDao) throws ExcecaoBanco {
        //Obter ResultSet
        ResultSet _res = iDao.obterRegI510();

        try {
            //Alimetar Lista
            listaData = CustomResultSet.getListDomainEnt(new CamposRazaoAuxiliar(), _res);
            if (listaData != null && !listaData.isEmpty()) {
                tamanhoFonte = listaData.get(0).getTAM_FONTE();
            }
        } catch (SQLException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw new ExcecaoBanco(e);
        }
    }

    private void setAlturaElementtos(int alturaElementtos) {
        this.alturaElementos = alturaElementtos;
    }

    /**
     * Returned as a float because the text field font-size setters below take a float.
     */
    private float getTamanhoFonte() {
        return this.tamanhoFonte;
    }

    /**
     * Converts a column width in characters into pixels; values below 1 are raised to 1 so the
     * result is never negative. Example at font 10 (7 px per character): 20 characters give 7*19+1
     * = 134 pixels, while 0 or 1 give only the 1-pixel gap.
     */
    public int getLarguraColuna(int larguraColuna) {
        if (larguraColuna < 1) {
            larguraColuna = 1;
        }

        return posicionaElemento(larguraColuna - 1);
    }

    /**
     * Picks the row height from the font size: 11-24 gives 28, 25-36 gives 42, 37-48 gives 56 and
     * above 48 gives 112. For 10 or less nothing is set, so the stored value (initially 14) is
     * returned. The chosen height is also written back to the field.
     */
    private int getAlturaElementtos() {
        if (tamanhoFonte > 10 && tamanhoFonte < 25) {
            setAlturaElementtos(28);
        } else if (tamanhoFonte > 24 && tamanhoFonte < 37) {
            setAlturaElementtos(42);
        } else if (tamanhoFonte > 36 && tamanhoFonte < 49) {
            setAlturaElementtos(56);
        } else if (tamanhoFonte > 48) {
            setAlturaElementtos(112);
        }

        return alturaElementos;
    }

    /**
     * Multiplies the character count by the per-character width and adds a 1-pixel gap, which is
     * dropped for fonts of 6 or less. Example at font 6 (5 px): getLarguraColuna(20) passes 19 and
     * gets 95.
     */
    private int posicionaElemento(int tamanhoCampo) {
        //Add 1 para por espaço entre os campos
        int ajuste = 1;
        if (tamanhoFonte <= 6) {
            ajuste = 0;
        }
        return (getTamanhoFontePixels() * tamanhoCampo) + ajuste;
    }

    /**
     * Approximate pixel width of one character at the current font size, taken from the table for
     * sizes 1 to 18; for example, size 12 gives 9 and size 8 gives 6.
     */
    private int getTamanhoFontePixels() {
        int pixels = 6;
        switch (tamanhoFonte) {
            case 1:
                pixels = 2;
                break;
            case 2:
                pixels = 2;
                break;
            case 3:
                pixels = 2;
                break;
            case 4:
                pixels = 3;
                break;
            case 5:
                pixels = 4;
                break;
            case 6:
                pixels = 5;
                break;
            case 7:
                pixels = 5;
                break;
            case 8:
                pixels = 6;
                break;
            case 9:
                pixels = 7;
                break;
            case 10:
                pixels = 7;
                break;
            case 11:
                pixels = 8;
                break;
            case 12:
                pixels = 9;
                break;
            case 13:
                pixels = 9;
                break;
            case 14:
                pixels = 10;
                break;
            case 15:
                pixels = 11;
                break;
            case 16:
                pixels = 11;
                break;
            case 17:
                pixels = 11;
                break;
            case 18:
                pixels = 12;
                break;
            default:
                pixels = 60;
                break;
        }

        // 60 is only a marker that no case matched. Sizes 19-24, 25-36 and 37-48 are mapped here;
        // anything above 48 or below 1 keeps 60 pixels per character.
        if (pixels == 60) {
            if (tamanhoFonte <= 24 && tamanhoFonte > 18) {
                pixels = 15;
            } else if (tamanhoFonte <= 36 && tamanhoFonte > 24) {
                pixels = 25;
            } else if (tamanhoFonte <= 48 && tamanhoFonte > 36) {
                pixels = 36;
            }
        }
        return pixels;
    }

    /**
     * Builds the I555 subreport design from its template. The template's first detail band is
     * replaced by a single band holding one bold, bordered value field per column. Each field is
     * placed at a running x, so a column starts where the previous one ended and lines up with the
     * main report, because both use getLarguraColuna on the same COL_CAMPO values. Every call
     * loads and builds a new design.
     */
    private JasperDesign subReportRegI555() throws JRException {

        // Computed once and shared by the band and every field, so all cells in the row start at
        // the same height.
        int height = getAlturaElementtos();

        JasperDesign jasperDesignSubReport = JRXmlLoader.load(EnumRelatorios.RAZAO_AUXILIAR_SUBREPORT_REGI555.getcaminhoJrxmlDoRelatorio());

        //Remover Detalhe padrão do desenho do relatório
        ((JRDesignSection) jasperDesignSubReport.getDetailSection()).removeBand(0);

        JRDesignBand bandDetail = new JRDesignBand();
        bandDetail.setHeight(height);

        JRDesignExpression expression = new JRDesignExpression();
        // With no columns, only an empty band is added to the subreport.
        if (!listaData.isEmpty()) {
            int x = 0;
            Iterator camposRazaoAuxiliar = listaData.iterator();
            while (camposRazaoAuxiliar.hasNext()) {
                CamposRazaoAuxiliar camposRazaoAuxiliar_regI510 = (CamposRazaoAuxiliar) camposRazaoAuxiliar.next();

                JRDesignField field = new JRDesignField();
                field.setName(camposRazaoAuxiliar_regI510.getNM_CAMPO());
                field.setDescription(camposRazaoAuxiliar_regI510.getDESC_CAMPO());
                // Columns default to text; type "N" switches the field to BigDecimal so that the
                // numeric pattern set below applies to it.
                field.setValueClass(String.class);
                //Alterar o tipo do campo
                if (camposRazaoAuxiliar_regI510.getTIPO_CAMPO().equals("N")) {
                    field.setValueClass(BigDecimal.class);
                }
                //Add Field
                jasperDesignSubReport.addField(field);

                //Detail
                JRDesignTextField textFieldDetail = new JRDesignTextField();
                textFieldDetail.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
                // Stretching relative to the tallest object keeps every cell in the row equally
                // tall when a long value wraps.
                textFieldDetail.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));

                textFieldDetail.setFontName(FONTE_PADRAO);
                textFieldDetail.setX(x);
                textFieldDetail.setY(0);
                textFieldDetail.setWidth(getLarguraColuna(camposRazaoAuxiliar_regI510.getCOL_CAMPO()));
                textFieldDetail.setHeight(height);
                textFieldDetail.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
                textFieldDetail.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
                textFieldDetail.setVerticalTextAlign(VerticalTextAlignEnum.MIDDLE);
                textFieldDetail.setFontSize(getTamanhoFonte());
                textFieldDetail.setBlankWhenNull(true);
                textFieldDetail.setBold(true);
                // The same light color is given to the top, right and bottom pens at 1 pixel each;
                // the left pen is not touched.
                Color color = new Color(238, 221, 193);

                textFieldDetail.getLineBox().getRightPen().setLineColor(color);
                textFieldDetail.getLineBox().getBottomPen().setLineColor(color);
                textFieldDetail.getLineBox().getTopPen().setLineColor(color);
                textFieldDetail.getLineBox().getRightPen().setLineWidth(1f);
                textFieldDetail.getLineBox().getBottomPen().setLineWidth(1f);
                textFieldDetail.getLineBox().getTopPen().setLineWidth(1f);

                if (camposRazaoAuxiliar_regI510.getTIPO_CAMPO().equals("N")) {
                    // Pattern with thousands grouping and DEC_CAMPO decimal places: DEC_CAMPO 2
                    // gives "#,##0.00", and 0 gives "#,##0".
                    String pattern = "#,##0";
                    if (camposRazaoAuxiliar_regI510.getDEC_CAMPO().intValue() > 0) {
                        pattern += ".";
                        for (int i = 0; i < camposRazaoAuxiliar_regI510.getDEC_CAMPO().intValue(); i++) {
                            pattern += "0";
                        }
                    }
                    textFieldDetail.setPattern(pattern);
                    pattern = "";
                    // Numbers are right-aligned, and the 3-pixel right indent set next keeps them
                    // clear of the border.
                    textFieldDetail.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT);
                }

                textFieldDetail.getParagraph().setRightIndent(3);
                // Remove a borda direita da última coluna
                if (listaData.indexOf(camposRazaoAuxiliar_regI510) == (listaData.size() - 1)) {
                    textFieldDetail.getLineBox().getRightPen().setLineWidth(0f);
                }

                expression = new JRDesignExpression();
                // Each value field reads the data source field of the same NM_CAMPO name, so
                // values appear only if the I555 data source supplies fields with those names.
                expression.setText("$F{" + field.getName() + "}");
                textFieldDetail.setExpression(expression);
                //Add Field Detail
                bandDetail.addElement(textFieldDetail);

                //Somar posicao X
                x += textFieldDetail.getWidth();
            }
        }
        //Add Detail no desenho do relatório
        ((JRDesignSection) jasperDesignSubReport.getDetailSection()).addBand(bandDetail);

        return jasperDesignSubReport;
    }

    /**
     * Loads the main template and rebuilds its layout with three parts: a column header band with
     * one label per column, a first detail band with one value per column, and a second detail
     * band that holds the I555 subreport. Requires listaData to be loaded.
     */
    private void criarDesenhoRelatorio() throws JRException {

        int height = getAlturaElementtos();

        jasperDesign = JRXmlLoader.load(EnumRelatorios.RAZAO_AUXILIAR.getcaminhoJrxmlDoRelatorio());

        //Remover Detalhe padrão do desenho do relatório
        ((JRDesignSection) jasperDesign.getDetailSection()).removeBand(0);

        //Detalhe 
        JRDesignBand bandDetailRelatorio = new JRDesignBand();
        bandDetailRelatorio.setHeight(height + 2);
        //Detalhe2 
        JRDesignBand bandDetailSubreport = new JRDesignBand();
        // The subreport band is only 1 pixel high and prints only when the current row carries an
        // I555 data source; when it prints, the band expands to fit the subreport.
        bandDetailSubreport.setHeight(1);
        JRDesignExpression bandDetail_2Expression = new JRDesignExpression();
        bandDetail_2Expression.setText("$F{DataSourceRegI555} != null");
        bandDetailSubreport.setPrintWhenExpression(bandDetail_2Expression);
        JRDesignExpression expression = new JRDesignExpression();

        //Coluna
        JRDesignBand bandColunmHeader = new JRDesignBand();
        bandColunmHeader.setHeight(height);

        // Adiciona DataSource
        JRDesignField fieldDataSourceRegI555 = new JRDesignField();
        fieldDataSourceRegI555.setName("DataSourceRegI555");
        fieldDataSourceRegI555.setDescription("DataSourceRegI555");
        // Typed as Object so that the row can hand over whatever data source instance the
        // subreport needs.
        fieldDataSourceRegI555.setValueClass(Object.class);
        jasperDesign.addField(fieldDataSourceRegI555);

        // Adiciona parâmetro do sub-relatório
        JRDesignParameter parameter = new JRDesignParameter();
        parameter.setName("subReportRegI555");
        parameter.setDescription("subReportRegI555");
        // The compiled subreport is supplied at fill time through this parameter; when it is null,
        // the subreport element is not printed.
        parameter.setValueClass(Object.class);
        jasperDesign.addParameter(parameter);

        //Sub-Report
        JRDesignSubreport jRDesignSubreport = new JRDesignSubreport(subReportRegI555());
        JRDesignExpression dataSourceExpression = new JRDesignExpression();
        dataSourceExpression.setText("$F{DataSourceRegI555}");
        jRDesignSubreport.setDataSourceExpression(dataSourceExpression);
        JRDesignExpression exp = new JRDesignExpression();
        exp.setText("$P{subReportRegI555}");
        jRDesignSubreport.setExpression(exp);
        JRDesignExpression printWhenExpression = new JRDesignExpression();
        printWhenExpression.setText("$P{subReportRegI555} != null");
        jRDesignSubreport.setPrintWhenExpression(printWhenExpression);
        // Removing the line when blank, together with floating position and zero height, keeps a
        // missing subreport from leaving a gap under the row.
        jRDesignSubreport.setRemoveLineWhenBlank(true);
        jRDesignSubreport.setPositionType(PositionTypeEnum.FLOAT);
        jRDesignSubreport.setStretchType(StretchTypeEnum.NO_STRETCH);

        jRDesignSubreport.setY(0);
        jRDesignSubreport.setX(0);
        jRDesignSubreport.setWidth(752);
        jRDesignSubreport.setHeight(0);
        bandDetailSubreport.addElement(jRDesignSubreport);

        // With no columns, the header and first detail band stay empty, but the subreport band is
        // still added.
        if (!listaData.isEmpty()) {

            int x = 0;
            Iterator camposRazaoAuxiliar = listaData.iterator();
            while (camposRazaoAuxiliar.hasNext()) {
                CamposRazaoAuxiliar camposRazaoAuxiliar_regI510 = (CamposRazaoAuxiliar) camposRazaoAuxiliar.next();

                JRDesignField field = new JRDesignField();
                field.setName(camposRazaoAuxiliar_regI510.getNM_CAMPO());
                field.setDescription(camposRazaoAuxiliar_regI510.getDESC_CAMPO());
                field.setValueClass(String.class);
                //Alterar o tipo do campo
                if (camposRazaoAuxiliar_regI510.getTIPO_CAMPO().equals("N")) {
                    field.setValueClass(BigDecimal.class);
                }
                //Add Field
                jasperDesign.addField(field);

                //NomeCampos
                JRDesignTextField textFieldNomeCampos = new JRDesignTextField();

                textFieldNomeCampos.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
                textFieldNomeCampos.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));

                textFieldNomeCampos.setX(x);
                textFieldNomeCampos.setY(0);
                // The header and value fields share this width, and x advances by it, so each
                // label sits exactly above its values.
                textFieldNomeCampos.setWidth(getLarguraColuna(camposRazaoAuxiliar_regI510.getCOL_CAMPO()));
                textFieldNomeCampos.setHeight(height);
                textFieldNomeCampos.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);

                // The label takes the template's StyleLabelColuna style, with its font name and
                // size overridden just below.
                textFieldNomeCampos.setStyleNameReference("StyleLabelColuna");
                textFieldNomeCampos.setFontName(FONTE_PADRAO);
                textFieldNomeCampos.setFontSize(getTamanhoFonte());

                expression = new JRDesignExpression();
                // DESC_CAMPO becomes a quoted string literal in the expression; it is escaped
                // first so that quotes, backslashes or '$' in the description cannot break or
                // alter the expression.
                expression.setText("\"" + escaparLiteralTexto(camposRazaoAuxiliar_regI510.getDESC_CAMPO()) + "\" ");
                textFieldNomeCampos.setExpression(expression);
                //Add Coluna
                bandColunmHeader.addElement(textFieldNomeCampos);

                //Detail
                JRDesignTextField textFieldDetail = new JRDesignTextField();

                textFieldDetail.setTextAdjust(TextAdjustEnum.STRETCH_HEIGHT);
                textFieldDetail.setStretchType(StretchTypeEnum.getByName("RelativeToTallestObject"));

                textFieldDetail.setFontName(FONTE_PADRAO);
                textFieldDetail.setX(x);
                textFieldDetail.setY(0);
                textFieldDetail.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
                textFieldDetail.setWidth(textFieldNomeCampos.getWidth());
                textFieldDetail.setHeight(height);
                textFieldDetail.setPositionType(PositionTypeEnum.FIX_RELATIVE_TO_TOP);
                textFieldDetail.setFontSize(getTamanhoFonte());

                if (camposRazaoAuxiliar_regI510.getTIPO_CAMPO().equals("N")) {
                    String pattern = "#,##0";
                    if (camposRazaoAuxiliar_regI510.getDEC_CAMPO().intValue() > 0) {
                        pattern += ".";
                        for (int i = 0; i < camposRazaoAuxiliar_regI510.getDEC_CAMPO().intValue(); i++) {
                            pattern += "0";
                        }
                    }
                    textFieldDetail.setPattern(pattern);
                    pattern = "";
                    textFieldDetail.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT);
                }

                textFieldDetail.getParagraph().setRightIndent(3);
                // Remove a borda direita da última coluna
                if (listaData.indexOf(camposRazaoAuxiliar_regI510) == (listaData.size() - 1)) {
                    textFieldDetail.getLineBox().getRightPen().setLineWidth(0f);
                }

                expression = new JRDesignExpression();
                // Bound to the main data source field of the same name, registered just above.
                expression.setText("$F{" + field.getName() + "}");
                textFieldDetail.setExpression(expression);
                //Adiocionar Detalhe Field ao Detail1
                bandDetailRelatorio.addElement(textFieldDetail);

                //Somar posicao X
                x += textFieldNomeCampos.getWidth();
            }
        }

        //Set Coluna no desenho do relatório
        jasperDesign.setColumnHeader(bandColunmHeader);
        //Add Detail no desenho do relatório
        ((JRDesignSection) jasperDesign.getDetailSection()).addBand(bandDetailRelatorio);
        //Add Detail2 no desenho do relatório
        ((JRDesignSection) jasperDesign.getDetailSection()).addBand(bandDetailSubreport);
    }

    /**
     * Builds the design on first use, compiles it once and returns the cached result on later
     * calls. If compiling failed earlier, the stored design is kept and the next call only retries
     * the compile.
     */
    public JasperReport obterDesenhoRelatorio() throws JRException {

        if (desenhoRelatorio == null) {
            if (jasperDesign == null) {
                criarDesenhoRelatorio();
            }

            desenhoRelatorio = (JasperReport) JasperCompileManager.compileReport(jasperDesign);

        }
        return desenhoRelatorio;

    }

    private static String escaparLiteralTexto(String texto) {
        String valor = String.valueOf(texto);
        StringBuilder sb = new StringBuilder(valor.length() + 16);
        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                default:
                    if (c < 0x20 || c == '$') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Builds and compiles a fresh subreport design on every call, with no caching, and requires
     * the column list to be loaded. The result is what the main report's subreport element reads
     * from the subReportRegI555 parameter.
     */
    public JasperReport obterSubReportRegI555() throws JRException {
        return (JasperReport) JasperCompileManager.compileReport(subReportRegI555());
    }

    /**
     * Reads only the first J930 row and copies its Nome and Crc columns into the header/footer
     * parameters; if there is no row, they are left unchanged. Unlike the I510 loader, a
     * SQLException is logged and not rethrown, so the report can still be built without the
     * accountant data.
     */
    public void getContabilistaJ930(IDaoRazaoAuxiliar iDao, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        //obter ResultSet
        ResultSet _res = iDao.obterRegJ930();
        try {
            if (_res.next()) {
                parametroCabecalhoRodape.setContabilista(_res.getString("Nome"));
                parametroCabecalhoRodape.setCrc(_res.getString("Crc"));
            }
        } catch (SQLException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }
    }
}
