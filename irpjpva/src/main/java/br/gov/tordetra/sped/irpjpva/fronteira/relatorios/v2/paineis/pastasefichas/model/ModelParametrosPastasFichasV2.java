/*
 * Extends the v1 title lists for a second version of the panel by redeclaring two inherited arrays
 * and adding one new group. Static fields are hidden, not overridden. So
 * ModelParametrosPastasFichasV2.TITULOS_CHECK_CADASTRO names the seven-entry list, while the same
 * name reached through the parent class still gives the six-entry one. Groups not redeclared here,
 * such as TITULOS_CHECK_IRPJ_CSLL, resolve to the v1 arrays even when read through this class.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v2.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.pastasefichas.model.ModelParametrosPastasFichas;

public class ModelParametrosPastasFichasV2 extends ModelParametrosPastasFichas {

	/**
	 * The v1 list with 0021 inserted between 0020 and 0030, which shifts 0030, 0035 and 0930 one
	 * position later.
	 */
	public static final String[] TITULOS_CHECK_CADASTRO = { "0000 - Abertura do arquivo digital e identificação da entidade(0000)",
			"0010 - Parâmetros de Tributação (0010)", "0020 - Parâmetros Complementares (0020)",
			"0021 - Parâmetros de Identificação dos Tipos de Programa (0021)", "0030 - Dados Cadastrais (0030)", "0035 - SCP (0035)",
			"0930 - Signatários ECF (0930)" };

	/**
	 * Twenty-one entries: the v1 list without Y611 and Y665, otherwise in the same order. Y611 is
	 * dropped together with its non-breaking space.
	 */
	public static final String[] TITULOS_CHECK_INFO_GERAIS = {
			"Y520 - Pagamentos/Rendimentos Recebidos do Exterior ou de Não Residentes (Y520)",
			"Y540 - Discriminação da Receita de Vendas dos Estabelecimentos por Atividade Econômica (Y540)",
			"Y550 - Vendas a Comercial Exportadora com Fim Específico de Exportação (LR, LP e LA) (Y550)",
			"Y560 - Detalhamento das Exportações da Comercial Exportadora (LR, LP e LA) (Y560)",
			"Y570 - Demonstrativo do Imposto de Renda, CSLL e Contribuição Previdenciária Retidos na Fonte [LR, LP e LA] (Y570)",
			"Y580 - Doações a Campanhas Eleitorais (LR, LP e LA) (Y580)", "Y590 - Ativos no Exterior (Y590)",
			"Y600 - Identificação de Sócios ou Titular (LR, LP e LA) (Y600)",
			"Y612 - Rendimentos de Dirigentes e Conselheiros - Imunes ou Isentas (Y612)",
			"Y620 - Participação Permanente em Coligadas ou Controladas [LR, LP e LA] (Y620)",
			"Y630 - Fundos/Clubes de Investimento [LR, LP e LA] (Y630)",
			"Y640-Y650 - Participações em Consórcios de Empresas [LR, LP e LA] (Y640_Y650)",
			"Y660 - Dados de Sucessoras [LR, LP e LA] (Y660)", "Y671 - Outras Informações [LR] (Y671)",
			"Y672 - Outras Informações [LP] – Ano Anterior(Pode ser recuperado) (Y672)", "Y673 - Outras Informações [LP] – Ano Atual (Y673)",
			"Y680-Y681 - MÊS DAS INFORMAÇÕES DE OPTANTES PELO REFIS - Mês [LR, LP, LA] (Y680_Y681)",
			"Y682 - Informações de Optantes pelo Refis - Imunes ou Isentas (Y682)", "Y690 - Informações de Optantes pelo Paes (Y690)",
			"Y700-Y710 - Declaração de Informações de Operações de Relevantes - DIOR (Y700_Y710)",
			"Y720 - Informações de períodos anteriores (Y720)" };

	/**
	 * Four W entries with no counterpart in the parent class, so this group exists only through
	 * the subclass. W200 appears both alone and combined with W250.
	 */
	public static final String[] TITULOS_CHECK_PAIS_A_PAIS = {
			"W100 - Informações sobre o Grupo Multinacional e o declarante - Declaração País-a-País (W100)",
			"W200 - Declaração País-a-País (W200)", "W200-W250 - Declaração País-a-País - Entidades Integrantes (W200_W250)",
			"W300 - Observações adicionais – Declaração País-a-País (W300)" };
}
