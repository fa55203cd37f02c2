/*
 * Holds the fixed check-box titles for a report panel's folders and forms, one public static array
 * per group of records. Every entry follows the same pattern: a record code, a dash, a
 * description, then the record identifier in parentheses, where a code range such as E010-E015
 * becomes E010_E015. Nothing here is computed or changed at run time. The only order the arrays
 * carry is the order in which the entries are written.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.model;

/**
 * There are no methods or instance state, so the constants are reached through the class name. The
 * v2 subclass declares same-named arrays that hide two of these.
 */
public class ModelParametrosPastasFichas {

	/**
	 * Six identification entries, for records 0000 through 0930. The first entry has no space
	 * before its parenthesized suffix, unlike all the others.
	 */
	public static final String[] TITULOS_CHECK_CADASTRO = { "0000 - Abertura do arquivo digital e identificação da entidade(0000)",
			"0010 - Parâmetros de Tributação (0010)", "0020 - Parâmetros Complementares (0020)", "0030 - Dados Cadastrais (0030)",
			"0035 - SCP (0035)", "0930 - Signatários ECF (0930)" };

	/**
	 * Nine entries. Several codes join three or four records, e.g. C040-C150-C155-C157 carries the
	 * suffix C040_C150_C155_C157, so one title can stand for a whole chain of records.
	 */
	public static final String[] TITULOS_CHECK_DADOS_ECF_ANTERIOR = { "E010-E015 - Balanço Anterior (E010_E015)",
			"E020 - Contas da Parte B (E020)", "C040-C050-C051 - ECD Recuperada (C040_C050_C051)",
			"C040-C050-C053 - Recuperada (C040_C050_C053)", "C040-C100 - Recuperada (C040_C100)",
			"C040-C150-C155-C157 - Recuperada (C040_C150_C155_C157)", "C040-C350-C355 - Recuperada (C040_C350_C355)",
			"E030-E155 - Balanço (E030_E155)", "E030-E355 - Demonstrações de Resultado (E030_E355)" };

	/**
	 * Five entries whose suffixes keep mixed case as written, e.g. J050_j051 and K030_k155_K156.
	 * The suffix is therefore not always the upper-case code with its dashes turned into
	 * underscores.
	 */
	public static final String[] TITULOS_CHECK_MAP_CONTABIL_REFERENCIAL = { "J050-J051 - Contas Contábeis (J050_j051)",
			"J050-J053 - Subcontas correlatas (J050_j053)", "J100 - Centro de Custos (J100)", "K030-K155-K156 - Balanço (K030_k155_K156)",
			"K030-K355-K356 - Demonstrações de Resultado (K030_k355_K356)" };

	/**
	 * The largest group, with 37 entries across the L, M, N, Q, P, T and U records. M010,
	 * M410-M415 and M500 each appear twice and are told apart only by the _I and _C suffixes, for
	 * the IR and CSLL sides. The M010 entries quote “conta” with typographic quotation marks.
	 */
	public static final String[] TITULOS_CHECK_IRPJ_CSLL = { "L030-L100 - Balanço Patrimonial (L030_L100)",
			"L030-L200-L210 - Informativo da Composição de Custos (L030_L200_L210)",
			"L030-L300 - Demonstração do Resultado do Lucro Líquido Fiscal (L030_L300)",
			"M030-M300-M305-M310-M312-M315 - Parte A - Demonstração do Lucro Real - e-LALUR (M030_M300_M305_M310_M312_M315)",
			"M010-I - Identificação da “conta” na parte B e-Lalur - (IR) (M010_I)",
			"M410-M415-I - Lançamentos sem reflexos na parte A - (IR) (M410_M415_I)", "M500-I - Demonstrativo de Saldos - (IR) (M500_I)",
			"M350-M355-M360-M362-M365 - Parte A - Demonstração da Base de Cálculo - e-LACS (M350_M355_M360_M362_M365)",
			"M010-C - Identificação da “conta” na parte B e-Lalur - (CSLL) (M010_C)",
			"M410-M415-C - Lançamentos sem reflexos na parte A - (CSLL) (M410_M415_C)", "M500-C - Demonstrativo de Saldos - (CSLL) (M500_C)",
			"N500 - Base de cálculo do irpj sobre o lucro real -  após as compensações de prejuízos (N500)",
			"N600 - Demonstração do Lucro da Exportação (N600)", "N610 - Cálculo da Isenção e Redução do Imposto sobre Lucro Real (N610)",
			"N615 - Informações da Base de Cálculo de Incentivos Fiscais (N615)", "N620 - Cálculo do IRPJ Mensal por estimativa (N620)",
			"N630 - Cálculo do IRPJ Lucro Real (N630)",
			"N650 - Base de cálculo da CSLL após compensações das bases de cálculo negativa (N650)",
			"N660 - Cálculo da CSLL Mensal por estimativa (N660)", "N670 - Cálculo da CSLL Lucro Real (N670)", "Q100 - Livro Caixa (Q100)",
			"P100 - Balanço Patrimonial (P100)", "P130 - Demonstração das Receitas Incentivadas (P130)", "P150 - Demostração de Resultado (P150)",
			"P200 - Apuração da Base de Cálculo(P200)", "P230 - Cálculo da Isenção e Redução (P230)", "P300 - Cálculo do Imposto de Renda (P300)",
			"P400 - Apuração da Base de Cálculo - CSLL (P400)", "P500 - Cálculo da CSLL (P500)", "T120 - Apuração da Base de Cálculo (T120)",
			"T150 - Cálculo do Imposto de Renda (T150)", "T170 - Apuração da base de cálculo da CSLL (T170)", "T181 - Cálculo da CSLL (T181)",
			"U100 - Balanço Patrimonial (U100)", "U150 - Demonstraçao Do Resultado Do Lucro Líquido (U150)", "U180 - Cálculo do imposto (U180)",
			"U182 - Cálculo da CSLL (U182)" };

	/**
	 * Eighteen entries for X records, listed in ascending code order from X280 to X510.
	 */
	public static final String[] TITULOS_CHECK_INFO_ECONOMICAS = { "X280 - Atividades Incentivadas - PJ em Geral (X280)",
			"X291 - Operações com o Exterior - Pessoa Vinculada/Interposta/País com Tributação Favorecida. (X291)",
			"X292 - Operações com o Exterior - Pessoa Não Vinculada/ Não Interposta/País sem Tributação Favorecida (X292)",
			"X300-X310 - Operações com o Exterior - Exportações (Entradas de Divisas) (X300_X310)",
			"X320-X330 - Operações com o Exterior - Contratantes das Exportações (X320_X330)",
			"X340-X350 - Participações no Exterior (X340_X350)", "X390 - Origem e Aplicação de Recursos - Imunes ou Isentas (X390)",
			"X400 - Comércio Eletrônico e Tecnologia da Informação (X400)", "X410 - Comércio Eletrônico (X410)",
			"X420 - Royalties Recebidos ou Pagos a Beneficiários do Brasil e do Exterior (X420)",
			"X430 - Rendimentos Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X430)",
			"X450 - Pagamentos/Remessas Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X450)",
			"X460 - Inovação Tecnológica e Desenvolvimento Tecnológico (X460)", "X470 - Capacitação de Informática e Inclusão Digital (X470)",
			"X480 - Repes, Recap, Padis, PATVD, Reidi, Repenec, Recompe, Retaero, Recine, Recopa e Cinema Perto de Você (X480)",
			"X490 - Pólo Industrial de Manaus e Amazônia Ocidental (X490)", "X500 - Zonas de Processamento de Exportação (ZPE) (X500)",
			"X510 - Áreas de Livre Comércio (ALC) (X510)" };

	public static final String[] TITULOS_CHECK_INFO_GERAIS = {
			"Y520 - Pagamentos/Rendimentos Recebidos do Exterior ou de Não Residentes (Y520)",
			"Y540 - Discriminação da Receita de Vendas dos Estabelecimentos por Atividade Econômica (Y540)",
			"Y550 - Vendas a Comercial Exportadora com Fim Específico de Exportação (LR, LP e LA) (Y550)",
			"Y560 - Detalhamento das Exportações da Comercial Exportadora (LR, LP e LA) (Y560)",
			"Y570 - Demonstrativo do Imposto de Renda, CSLL e Contribuição Previdenciária Retidos na Fonte [LR, LP e LA] (Y570)",
			"Y580 - Doações a Campanhas Eleitorais (LR, LP e LA) (Y580)", "Y590 - Ativos no Exterior (Y590)",
			"Y600 - Identificação de Sócios ou Titular (LR, LP e LA) (Y600)",
			"Y611 - Rendimentos de Dirigentes, Conselheiros, Sócios ou Titular [LR, LP e LA]\u00a0(Y611)",
			"Y612 - Rendimentos de Dirigentes e Conselheiros - Imunes ou Isentas (Y612)",
			"Y620 - Participação Permanente em Coligadas ou Controladas [LR, LP e LA] (Y620)",
			"Y630 - Fundos/Clubes de Investimento [LR, LP e LA] (Y630)",
			"Y640-Y650 - Participações em Consórcios de Empresas [LR, LP e LA] (Y640_Y650)", "Y665 - Demonstrativo das Diferenças na Adoção Inicial (Y665)",
			"Y660 - Dados de Sucessoras [LR, LP e LA] (Y660)", "Y671 - Outras Informações [LR] (Y671)",
			"Y672 - Outras Informações [LP] – Ano Anterior(Pode ser recuperado) (Y672)", "Y673 - Outras Informações [LP] – Ano Atual (Y673)",
			"Y680-Y681 - MÊS DAS INFORMAÇÕES DE OPTANTES PELO REFIS - Mês [LR, LP, LA] (Y680_Y681)",
			"Y682 - Informações de Optantes pelo Refis - Imunes ou Isentas (Y682)", "Y690 - Informações de Optantes pelo Paes (Y690)",
			"Y700-Y710 - Declaração de Informações de Operações de Relevantes - DIOR (Y700_Y710)",
			"Y720 - Informações de períodos anteriores (Y720)" };

}
