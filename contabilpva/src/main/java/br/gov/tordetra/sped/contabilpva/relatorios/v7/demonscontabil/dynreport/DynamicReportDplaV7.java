/*
 * Version 7 hooks for the DPLA report builder, producing the notes columns and the J215 query
 * text. They share subQueryRegJ215, subQueryNotas and listaData with the superclass. The value
 * subselects carry no LIMIT. The J215 rows are wrapped in a derived table named TEMP, and
 * subQueryNotas follows it.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dynreport;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport.DynamicReportDpla;

import net.sf.jasperreports.engine.design.JRDesignField;

public class DynamicReportDplaV7 extends DynamicReportDpla {
	public DynamicReportDplaV7(EntidadeDeArquivoImportado entidade) {
		super(entidade);
	}

	@Override
	protected String getNotasCabecalho() {
		return " UNION ALL SELECT 'Notas' AS historico, ";
	}

	@Override
	protected String getNota(JRDesignField field, String id) {
		// Every note column ends with ", \n ", and removerVirgula strips the last separator.
		String nota = "(SELECT NOTA_EXP_REF FROM reg_j210 WHERE ID = '" + id
				+ "') AS " + field.getName() + ", \n ";
		return nota;
	}

	@Override
	protected String removerVirgula() {
		// If no separator is present, substring gets -1 and throws.
		return subQueryNotas.substring(0, subQueryNotas.lastIndexOf(", \n "));
	}

	@Override
	protected void buildSubQueryRegJ215Parte1() {
		subQueryRegJ215 = "SELECT * FROM (SELECT reg_j215.DESC_FAT AS historico, \n ";
	}
	
	@Override
	protected void buildSubQueryRegJ215Parte2(JRDesignField field, String id) {
		// There is no LIMIT here, so each J210 id and history code must match at most one J215
		// row. The sign and text formatting match the DMPL variant.
		subQueryRegJ215 += " REPLACE(REPLACE((SELECT "
				+ "IF(IND_DC_FAT='N' OR IND_DC_FAT='D',VL_FAT_CONT*-1,VL_FAT_CONT) AS VL_FAT_CONT FROM reg_j215 as reg_j215_aux WHERE "
				+ "ID_PAI = '" + id
				+ "' AND reg_j215_aux.COD_HIST_FAT = reg_j215.COD_HIST_FAT),"
				+ "'.',','),'-','(-)') AS " + field.getName() + ", \n ";
	}

	@Override
	protected void buildSubQueryRegJ215Parte3() {
		// Drops the trailing separator before appending FROM. The first listaData entry's ID_PAI
		// is concatenated unquoted for the J005 join, so the list must not be empty.
		subQueryRegJ215 = subQueryRegJ215.substring(0, subQueryRegJ215
				.lastIndexOf(", \n "));
		subQueryRegJ215 += " FROM reg_j215 \n"
				+ " JOIN REG_J005 J5 ON J5.ID = " + listaData.get(0).getID_PAI()
				+ " JOIN REG_J210 J2 ON J2.ID_PAI = J5.ID"
				+ " WHERE REG_J215.ID_PAI = J2.ID\n"
				+ " ORDER BY reg_j215.COD_HIST_FAT) AS TEMP" + subQueryNotas;
	}
}
