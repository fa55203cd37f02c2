/*
 * Extends ModelParametrosPastasFichasV5 with three static title arrays: one of 18 X records and
 * two lists of Y records. The two Y lists hold the same first 15 entries in the same order, and
 * the one suffixed 9001 appends a sixteenth entry, Y750. Through inheritance, this class name also
 * reaches the DEREX, J/K and L–U arrays declared in the earlier versions. The class adds no
 * methods or instance state.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v6.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v5.paineis.pastasefichas.model.ModelParametrosPastasFichasV5;

/**
 *
 *
 * Implementação da classe ModelParametrosPastasFichasV6.
 *
 */
public class ModelParametrosPastasFichasV6 extends ModelParametrosPastasFichasV5 {

    /**
     * Eighteen X titles in ascending record-code order, from X280 to X510. The parenthesized
     * suffix does not always copy the leading codes. 'X300-X310-X305' ends in (X300_X310) and
     * 'X320-X330-X325' ends in (X320_X330), so the suffix cannot be rebuilt by swapping dashes for
     * underscores.
     */
    public static final String[] TITULOS_CHECK_INFO_ECONOMICAS = new String[] {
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
            "X510 - Áreas de Livre Comércio (ALC) (X510)" };

    /**
     * Fifteen Y titles in ascending order, from Y520 to Y720. Several entries contain non-ASCII
     * characters, such as the en dash in Y672 and Y673 and accented letters elsewhere. These
     * literals keep their text only if the source file is compiled with a matching encoding.
     */
    public static final String[] TITULOS_CHECK_INFO_GERAIS = new String[] {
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
     * Holds the same fifteen titles as TITULOS_CHECK_INFO_GERAIS, entry for entry, followed by
     * Y750 at index 15. The two arrays are separate literals and neither is built from the other.
     * A change to a shared title therefore has to be repeated in both arrays to keep their first
     * 15 positions identical.
     */
    public static final String[] TITULOS_CHECK_INFO_GERAIS_9001 = new String[] {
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

}
