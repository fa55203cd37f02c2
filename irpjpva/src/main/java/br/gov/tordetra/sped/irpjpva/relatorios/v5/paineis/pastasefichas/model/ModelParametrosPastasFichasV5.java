/*
 * Holds the version 5 list of selectable register titles for the folder-and-sheet report
 * parameters, on top of what the version 4 model provides.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v5.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v4.paineis.pastasefichas.model.ModelParametrosPastasFichasV4;

public class ModelParametrosPastasFichasV5 extends ModelParametrosPastasFichasV4 implements IModelParametrosPastasFichas {
	
	/**
	 * There are thirty-nine entries, each a readable label ending with its register code in
	 * parentheses, such as (M500_I). They run through the L groups, then the M groups for IR
	 * marked _I, then the M groups for CSLL marked _C (with the M350 group first), then N, Q, P, T
	 * and U. A caller that picks an entry by its position depends on this order, so inserting or
	 * removing a title shifts every later index by one. The label text, including its quotes and
	 * double spaces, is used exactly as written.
	 */
	public static final String[] TITULOS_CHECK_IRPJ_CSLL = { "L030-L100 - Balanço Patrimonial (L030_L100)",
		"L030-L200-L210 - Informativo da Composição de Custos (L030_L200_L210)",
		"L030-L300 - Demonstração do Resultado do Lucro Líquido Fiscal (L030_L300)",
		"M030-M300-M305-M310-M312-M315 - Parte A - Demonstração do Lucro Real - e-LALUR (M030_M300_M305_M310_M312_M315)",
		"M010-I - Identificação da “conta” na parte B e-Lalur - (IR) (M010_I)",
		"M410-M415-I - Lançamentos sem reflexos na parte A - (IR) (M410_M415_I)",
		"M500-I - Demonstrativo de Saldos - (IR) (M500_I)",
		"M510-I - Demonstrativo de Saldos - Conta Padrão RFB (IR)(M510_I)",
		"M350-M355-M360-M362-M365 - Parte A - Demonstração da Base de Cálculo - e-LACS (M350_M355_M360_M362_M365)",
		"M010-C - Identificação da “conta” na parte B e-Lalur - (CSLL) (M010_C)",
		"M410-M415-C - Lançamentos sem reflexos na parte A - (CSLL) (M410_M415_C)",
		"M500-C - Demonstrativo de Saldos - (CSLL) (M500_C)",
		"M510-C - Demonstrativo de Saldos - Conta Padrão RFB (CSLL)(M510_C)",
		"N500 - Base de cálculo do irpj sobre o lucro real -  após as compensações de prejuízos (N500)",
		"N600 - Demonstração do Lucro da Exportação (N600)",
		"N610 - Cálculo da Isenção e Redução do Imposto sobre Lucro Real (N610)",
		"N615 - Informações da Base de Cálculo de Incentivos Fiscais (N615)",
		"N620 - Cálculo do IRPJ Mensal por estimativa (N620)",
		"N630 - Cálculo do IRPJ Lucro Real (N630)",
		"N650 - Base de cálculo da CSLL após compensações das bases de cálculo negativa (N650)",
		"N660 - Cálculo da CSLL Mensal por estimativa (N660)",
		"N670 - Cálculo da CSLL Lucro Real (N670)",
		"Q100 - Livro Caixa (Q100)",
		"P100 - Balanço Patrimonial (P100)",
		"P130 - Demonstração das Receitas Incentivadas (P130)",
		"P150 - Demostração de Resultado (P150)",
		"P200 - Apuração da Base de Cálculo (P200)",
		"P230 - Cálculo da Isenção e Redução (P230)",
		"P300 - Cálculo do Imposto de Renda (P300)",
		"P400 - Apuração da Base de Cálculo - CSLL (P400)",
		"P500 - Cálculo da CSLL (P500)",
		"T120 - Apuração da Base de Cálculo (T120)",
		"T150 - Cálculo do Imposto de Renda (T150)",
		"T170 - Apuração da base de cálculo da CSLL (T170)",
		"T181 - Cálculo da CSLL (T181)",
		"U100 - Balanço Patrimonial (U100)",
		"U150 - Demonstraçao Do Resultado Do Lucro Líquido (U150)",
		"U180 - Cálculo do imposto (U180)",
		"U182 - Cálculo da CSLL (U182)" };
	
	
	
	
	
}
