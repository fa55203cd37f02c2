/*
 * Holds the checkbox captions for the version 2 "pastas e fichas" parameter panel, grouped into
 * cadastre records, general information records and country-by-country records. The getCadastro
 * and getRelatPaisAPais overrides return the version 2 cadastre and country-by-country lists.
 * Nothing in this class returns TITULOS_CHECK_INFO_GERAIS; it is only reachable through the public
 * constant.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.ModelParametrosPastasFichas;

/**
 * Versao 2 do ModelParametroPastasFichas
 * 
 * Novos parametros de exibicao
 * 
 * 
 *
 */
public class ModelParametrosPastasFichasV2 extends ModelParametrosPastasFichas implements IModelParametrosPastasFichas{
	
	/**
	 * Callers receive the shared static array itself, so changing an element changes the caption
	 * for every user of this class.
	 */
	@Override
	public String[] getCadastro() {
		return TITULOS_CHECK_CADASTRO;
	}
	
	/**
	 * There are seven cadastre captions. Each one is written as "code - description (code)", with
	 * the record code repeated in parentheses at the end.
	 */
	public final static String[] TITULOS_CHECK_CADASTRO = {
			"0000 - Abertura do arquivo digital e identificação da entidade(0000)",
			"0010 - Parâmetros de Tributação (0010)",
			"0020 - Parâmetros Complementares (0020)",
			"0021 - Parâmetros de Identificação dos Tipos de Programa (0021)",
			"0030 - Dados Cadastrais (0030)",
			"0035 - SCP (0035)",
			"0930 - Signatários ECF (0930)"
	};
	
	/**
	 * There are twenty-one general information captions. Where a caption covers a range of
	 * records, the leading form uses a hyphen and the trailing parenthesised form uses an
	 * underscore, for example "Y640-Y650 ... (Y640_Y650)".
	 */
	public final static String[] TITULOS_CHECK_INFO_GERAIS = {
			"Y520 - Pagamentos/Rendimentos Recebidos do Exterior ou de Não Residentes (Y520)",
			"Y540 - Discriminação da Receita de Vendas dos Estabelecimentos por Atividade Econômica (Y540)",
			"Y550 - Vendas a Comercial Exportadora com Fim Específico de Exportação (LR, LP e LA) (Y550)",
			"Y560 - Detalhamento das Exportações da Comercial Exportadora (LR, LP e LA) (Y560)",
			"Y570 - Demonstrativo do Imposto de Renda, CSLL e Contribuição Previdenciária Retidos na Fonte [LR, LP e LA] (Y570)",
			"Y580 - Doações a Campanhas Eleitorais (LR, LP e LA) (Y580)",
			"Y590 - Ativos no Exterior (Y590)",
			"Y600 - Identificação de Sócios ou Titular (LR, LP e LA) (Y600)",
			"Y612 - Rendimentos de Dirigentes e Conselheiros - Imunes ou Isentas (Y612)",
			"Y620 - Participação Permanente em Coligadas ou Controladas [LR, LP e LA] (Y620)",
			"Y630 - Fundos/Clubes de Investimento [LR, LP e LA] (Y630)",
			"Y640-Y650 - Participações em Consórcios de Empresas [LR, LP e LA] (Y640_Y650)",
			"Y660 - Dados de Sucessoras [LR, LP e LA] (Y660)",
			"Y671 - Outras Informações [LR] (Y671)",
			"Y672 - Outras Informações [LP] – Ano Anterior(Pode ser recuperado) (Y672)",
			"Y673 - Outras Informações [LP] – Ano Atual (Y673)",
			"Y680-Y681 - MÊS DAS INFORMAÇÕES DE OPTANTES PELO REFIS - Mês [LR, LP, LA] (Y680_Y681)",
			"Y682 - Informações de Optantes pelo Refis - Imunes ou Isentas (Y682)",
			"Y690 - Informações de Optantes pelo Paes (Y690)",
			"Y700-Y710 - Declaração de Informações de Operações de Relevantes - DIOR (Y700_Y710)",
			"Y720 - Informações de períodos anteriores (Y720)"
	};

	@Override
	public String[] getRelatPaisAPais() {
		return TITULOS_CHECK_PAIS_A_PAIS;
	}
	
	/**
	 * There are four country-by-country captions for records W100 to W300. The grouped W200-W250
	 * entry uses the same hyphen and underscore convention as the general information list.
	 */
	public final static String[] TITULOS_CHECK_PAIS_A_PAIS = {
			"W100 - Informações sobre o Grupo Multinacional e o declarante - Declaração País-a-País (W100)",
			"W200 - Declaração País-a-País (W200)",
			"W200-W250 - Declaração País-a-País - Entidades Integrantes (W200_W250)",
			"W300 - Observações adicionais – Declaração País-a-País (W300)"
	};
}
