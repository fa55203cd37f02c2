/*
 * Supplies the checkbox titles shown on the version 6 folders-and-sheets report parameter panel,
 * one static list per tab. The economic tab always gets one fixed list. The general and IRPJ/CSLL
 * tabs pick a list by testing whether the descriptor id is greater than 8000. Every title follows
 * the pattern "record codes - description (key)", where the key at the end joins the codes with
 * underscores. Each getter returns the shared static array itself, so all callers see the same
 * instance.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v6.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v5.paineis.pastasefichas.model.ModelParametrosPastasFichasV5;

/**
 * Overrides exactly three title getters of the version 5 model and leaves the rest of its
 * behaviour inherited.
 */
public class ModelParametrosPastasFichasV6 extends ModelParametrosPastasFichasV5 implements
	IModelParametrosPastasFichas {
	
	/**
	 * The descriptor id plays no part here: every caller gets the same 18 economic-information
	 * titles, from X280 through X510.
	 */
	@Override
	
	public String[] getInfoEco() {

		return TITULOS_CHECK_INFO_ECONOMICAS;
	}
	
	/*****************************************************************
	 *  TITULOS DOS CHECKBOX DA ABA DE INFORMAÇÔES ECONÔMICAS  *
	 ***************************************************************/
	public static final String[] TITULOS_CHECK_INFO_ECONOMICAS = {							
			"X280 - Atividades Incentivadas - PJ em Geral (X280)",
			
			"X291 - Operações com o Exterior - Pessoa Vinculada/Interposta/País com Tributação Favorecida. (X291)",
			
			"X292 - Operações com o Exterior - Pessoa Não Vinculada/ Não Interposta/País sem Tributação Favorecida (X292)",
			
			"X300-X310-X305 - Operações com o Exterior - Exportações (Entradas de Divisas) (X300_X310)",
			
			"X320-X330-X325 - Operações com o Exterior - Contratantes das Exportações (X320_X330)",
			
			"X340-X350 - Participações no Exterior (X340_X350)",
			
			"X390 - Origem e Aplicação de Recursos - Imunes ou Isentas (X390)",
			
			"X400 - Comércio Eletrônico e Tecnologia da Informação (X400)",
			
			"X410 - Comércio Eletrônico (X410)",
			
			"X420 - Royalties Recebidos ou Pagos a Beneficiários do Brasil e do Exterior (X420)",
			
			"X430 - Rendimentos Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X430)",
			
			"X450 - Pagamentos/Remessas Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X450)",
			
			"X460 - Inovação Tecnológica e Desenvolvimento Tecnológico (X460)",
			
			"X470 - Capacitação de Informática e Inclusão Digital (X470)",
			
			"X480 - Repes, Recap, Padis, PATVD, Reidi, Repenec, Recompe, Retaero, Recine, Recopa e Cinema Perto de Você (X480)",
			
			"X490 - Pólo Industrial de Manaus e Amazônia Ocidental (X490)",
						
			"X500 - Zonas de Processamento de Exportação (ZPE) (X500)",
						
			"X510 - Áreas de Livre Comércio (ALC) (X510)"
    		};

	/**
	 * The comparison is strict, so 8000 itself gets the 15-entry list. For example, idDescritor
	 * 9001 is greater than 8000 and gets the 16-entry list ending in Y750, while idDescritor 8000
	 * gets TITULOS_CHECK_INFO_GERAIS.
	 */
	@Override
	public String[] getInfoGerais(int idDescritor) {
		if(idDescritor > 8000) return TITULOS_CHECK_INFO_GERAIS_9001;
		else return TITULOS_CHECK_INFO_GERAIS;
	}
	
	
	/*****************************************************************
	 *  TITULOS DOS CHECKBOX DA ABA DE INFORMAÇÔES GERAIS  *
	 ***************************************************************/	
	public static final String[] TITULOS_CHECK_INFO_GERAIS = {
			"Y520 - Pagamentos/Rendimentos Recebidos do Exterior ou de Não Residentes (Y520)",
			
			"Y570 - Demonstrativo do Imposto de Renda, CSLL e Contribuição Previdenciária Retidos na Fonte [LR, LP e LA] (Y570)",
			
			"Y590 - Ativos no Exterior (Y590)",
			
			"Y600 - Identificação de Sócios ou Titular (LR, LP e LA) (Y600)",
			
			"Y612 - Rendimentos de Dirigentes e Conselheiros - Imunes ou Isentas (Y612)",
			
			"Y620 - Participação Permanente em Coligadas ou Controladas [LR, LP e LA] (Y620)",
			
			"Y630 - Fundos/Clubes de Investimento [LR, LP e LA] (Y630)",
			
			"Y640-Y650 - Participações em Consórcios de Empresas [LR, LP e LA] (Y640_Y650)",
			
			"Y660 - Dados de Sucessoras [LR, LP e LA] (Y660)",
			
			"Y672 - Outras Informações [LP] – Ano Anterior(Pode ser recuperado) (Y672)",
			
			"Y673 - Outras Informações [LP] – Ano Atual (Y673)",
			
			"Y680-Y681 - MÊS DAS INFORMAÇÕES DE OPTANTES PELO REFIS - Mês [LR, LP, LA] (Y680_Y681)",
			
			"Y682 - Informações de Optantes pelo Refis - Imunes ou Isentas (Y682)",
			
			"Y700-Y710 - Declaração de Informações de Operações de Relevantes - DIOR (Y700_Y710)",
			
			"Y720 - Informações de períodos anteriores (Y720)"			
    };	
	
	/**
	 * Holds the same 15 titles as TITULOS_CHECK_INFO_GERAIS in the same order, plus Y750 appended.
	 * Positions 0 to 14 therefore name the same records in both lists, and only this list has
	 * position 15.
	 */
	public static final String[] TITULOS_CHECK_INFO_GERAIS_9001 = {
			"Y520 - Pagamentos/Rendimentos Recebidos do Exterior ou de Não Residentes (Y520)",
			
			"Y570 - Demonstrativo do Imposto de Renda, CSLL e Contribuição Previdenciária Retidos na Fonte [LR, LP e LA] (Y570)",
			
			"Y590 - Ativos no Exterior (Y590)",
			
			"Y600 - Identificação de Sócios ou Titular (LR, LP e LA) (Y600)",
			
			"Y612 - Rendimentos de Dirigentes e Conselheiros - Imunes ou Isentas (Y612)",
			
			"Y620 - Participação Permanente em Coligadas ou Controladas [LR, LP e LA] (Y620)",
			
			"Y630 - Fundos/Clubes de Investimento [LR, LP e LA] (Y630)",
			
			"Y640-Y650 - Participações em Consórcios de Empresas [LR, LP e LA] (Y640_Y650)",
			
			"Y660 - Dados de Sucessoras [LR, LP e LA] (Y660)",
			
			"Y672 - Outras Informações [LP] – Ano Anterior(Pode ser recuperado) (Y672)",
			
			"Y673 - Outras Informações [LP] – Ano Atual (Y673)",
			
			"Y680-Y681 - MÊS DAS INFORMAÇÕES DE OPTANTES PELO REFIS - Mês [LR, LP, LA] (Y680_Y681)",
			
			"Y682 - Informações de Optantes pelo Refis - Imunes ou Isentas (Y682)",
			
			"Y700-Y710 - Declaração de Informações de Operações de Relevantes - DIOR (Y700_Y710)",
			
			"Y720 - Informações de períodos anteriores (Y720)",
			
			"Y750 - Faturamento, SCC, SAPLI e RADAR (Y750)"
	};
	
	
	/*****************************************************************
	 *  TITULOS DOS CHECKBOX DA ABA DE IRPJ CSLL  *
	 ***************************************************************/	
	
	@Override
	public String[] getIRPJCSLL(int idDescritor) {
		// Uses the same strict threshold as getInfoGerais. Ids of 8000 or lower fall back to
		// TITULOS_CHECK_IRPJ_CSLL, which this class does not declare and so must inherit.
		if(idDescritor > 8000) return TITULOS_CHECK_IRPJ_CSLL_8000;
		else return TITULOS_CHECK_IRPJ_CSLL;
	}
	
	/**
	 * Holds 45 titles grouped by record family in the order L, M, N, Q, P, S, T, U. Within the M
	 * group, the four income-tax entries with the _I suffix come before their four CSLL
	 * counterparts with the _C suffix. Each of those runs comes right after its own Parte A
	 * record, M300 for income tax and M350 for CSLL. Inserting or reordering titles shifts the
	 * position of every title after it.
	 */
	public static final String[] TITULOS_CHECK_IRPJ_CSLL_8000 = {
			"L030-L100 - Balanço Patrimonial (L030_L100)",
			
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
			
			"S100 - Balanço Patrimonial (S100)",
			
			"S150 - Demostração de Resultado (S150)",
			
			"S200 - Apuração dos Tributos (S200)",
			
			"S300 - Cálculo do Imposto de Renda (S300)",
			
			"S500 - Cálculo da CSLL (S500)",
			
			"S700 - Demais Tributos (S700)",
			
			"T120 - Apuração da Base de Cálculo (T120)",
			
			"T150 - Cálculo do Imposto de Renda (T150)",
			
			"T170 - Apuração da base de cálculo da CSLL (T170)",
			
			"T181 - Cálculo da CSLL (T181)",
			
			"U100 - Balanço Patrimonial (U100)",
			
			"U150 - Demonstraçao Do Resultado Do Lucro Líquido (U150)",
			
			"U180 - Cálculo do imposto (U180)",
			
			"U182 - Cálculo da CSLL (U182)"
	};
}
