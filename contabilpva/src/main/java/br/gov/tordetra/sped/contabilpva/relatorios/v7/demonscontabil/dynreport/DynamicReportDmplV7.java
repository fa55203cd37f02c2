/*
 * Gives the inherited DMPL report builder its version 7 column names and SQL fragments. The
 * fragments are assembled in the shared fields subQueryRegJ215 and subQueryNotas, and use
 * listaData for the record ids. Parte1 starts the J215 SELECT with DESC_FAT as the history column,
 * and Parte2 adds one value column per field. Parte3 adds a total column, Parte4 cuts the text
 * back to its last ", \n " separator, and Parte5 appends the FROM, join, filter, grouping and
 * ordering.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dynreport;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport.DynamicReportDmpl;

import net.sf.jasperreports.engine.design.JRDesignField;

public class DynamicReportDmplV7 extends DynamicReportDmpl {
	public DynamicReportDmplV7(EntidadeDeArquivoImportado entidade) {
		super(entidade);
	}

	@Override
	protected String getIndIni() {
		return "IND_DC_CTA_INI";
	}

	@Override
	protected String getVlIni() {
		return "VL_CTA_INI";
	}

	@Override
	protected String getIndFin() {
		return "IND_DC_CTA_FIN";
	}

	@Override
	protected String getVlFin() {
		return "VL_CTA_FIN";
	}

	@Override
	protected String getNotasCabecalho() {
		return " UNION ALL SELECT 'Notas' AS historico, ";
	}

	@Override
	protected String getNota(JRDesignField field, String id) {
		// Each field's note is a subselect on that J210 id. A trailing comma is added only when
		// listaData has more than one entry, so a single column ends without one.
		String nota = "(SELECT NOTA_EXP_REF FROM reg_j210 WHERE ID = '" + id + "') AS " + field.getName();

		if (listaData.size() > 1) {
			nota += ", \n ";
		} else {
			nota += " \n ";
		}

		return nota;
	}

	@Override
	protected String adicionarTotal() {
		// Closes the notes row with an empty total column.
		return subQueryNotas + " '' AS total";
	}

	@Override
	protected void buildSubQueryRegJ215Parte1() {
		subQueryRegJ215 = " SELECT reg_j215.DESC_FAT AS historico, \n ";
	}

	@Override
	protected void buildSubQueryRegJ215Parte2(JRDesignField field, String id) {
		// Values are negated when IND_DC_FAT is N or D, and LIMIT 1 takes the first match. The dot
		// becomes a comma and the minus becomes "(-)", so 150.5 marked D shows as "(-)150,5".
		subQueryRegJ215 += "REPLACE(REPLACE((SELECT "
				+ "IF(IND_DC_FAT='N' OR IND_DC_FAT='D',VL_FAT_CONT*-1,VL_FAT_CONT) AS"
				+ " VL_FAT_CONT FROM reg_j215 as reg_j215_aux WHERE ID_PAI = '" + id
				+ "' AND reg_j215_aux.COD_HIST_FAT = reg_j215.COD_HIST_FAT LIMIT 1),"
				+ "'.',','),'-','(-)') AS " + field.getName() + ", \n ";
	}

	@Override
	protected void buildSubQueryRegJ215Parte3() {
		// Sums the signed values over the rows chosen by subQueryRegJ215Total, using the same sign
		// and text formatting as the per-field columns.
		subQueryRegJ215 += "REPLACE(REPLACE((SELECT "
				+ "SUM(IF (IND_DC_FAT='N' OR IND_DC_FAT='D',VL_FAT_CONT*-1,VL_FAT_CONT)) AS"
				+ " VL_FAT_CONT FROM reg_j215 as reg_j215_aux WHERE "
				+ subQueryRegJ215Total
				+ "AND reg_j215_aux.COD_HIST_FAT = reg_j215.COD_HIST_FAT),"
				+ "'.',','),'-','(-)') AS total \n";
	}

	@Override
	protected void buildSubQueryRegJ215Parte4() {
		// If the text holds no ", \n ", lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		subQueryRegJ215 = subQueryRegJ215.substring(0, subQueryRegJ215.lastIndexOf(", \n "));
	}

	@Override
	protected void buildSubQueryRegJ215Parte5() {
		// Takes ID_PAI from the first listaData entry, so an empty list throws. The grouping gives
		// one row per COD_HIST_FAT.
		subQueryRegJ215 += " FROM reg_j215 \n JOIN REG_J210 ON reg_J210.ID = reg_J215.ID_PAI \n WHERE reg_J210.ID_PAI = '"
				+ listaData.get(0).getID_PAI()
				+ "' /* ID_PAI referente a tabela REG_J005 que trata do período das demonstrações*/ \n GROUP BY reg_j215.COD_HIST_FAT \n ORDER BY reg_j215.COD_HIST_FAT ";
	}
}
