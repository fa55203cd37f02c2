/*
 * Extends the V8 parameters model for pastas and fichas with one constant, the list of checkbox
 * titles for the general-information group, and adds no behaviour of its own.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v10.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v8.paineis.pastasefichas.model.ModelParametrosPastasFichasV8;

/**
 * Modelo dos parâmetros de pastas e fichas. Contém os títulos das checkboxes para seleção.
 */
public class ModelParametrosPastasFichasV10 extends ModelParametrosPastasFichasV8 implements
        IModelParametrosPastasFichas {

    public static final String[] TITULOS_CHECK_INFO_GERAIS_9001 = new String[] {
            "Y520 - Pagamentos/Rendimentos Recebidos do Exterior ou de Não Residentes (Y520)",
            "Y570 - Demonstrativo do Imposto de Renda, CSLL e Contribuição Previdenciária Retidos na Fonte [LR, LP e LA] (Y570)",
            "Y590 - Ativos no Exterior (Y590)", "Y600 - Identificação de Sócios ou Titular (LR, LP e LA) (Y600)",
            "Y612 - Rendimentos de Dirigentes e Conselheiros - Imunes ou Isentas (Y612)",
            "Y620 - Participação Permanente em Coligadas ou Controladas [LR, LP e LA] (Y620)",
            "Y630 - Fundos/Clubes de Investimento [LR, LP e LA] (Y630)",
            "Y640-Y650 - Participações em Consórcios de Empresas [LR, LP e LA] (Y640_Y650)",
            "Y660 - Dados de Sucessoras [LR, LP e LA] (Y660)",
            "Y672 - Outras Informações [LP] \u2013 Ano Anterior(Pode ser recuperado) (Y672)",
            "Y673 - Outras Informações [LP] \u2013 Ano Atual (Y673)",
            "Y680-Y681 - MÊS DAS INFORMAÇÕES DE OPTANTES PELO REFIS - Mês [LR, LP, LA] (Y680_Y681)",
            "Y682 - Informações de Optantes pelo Refis - Imunes ou Isentas (Y682)",
            "Y700-Y710 - Declaração de Informações de Operações de Relevantes - DIOR (Y700_Y710)",
            "Y720 - Informações de períodos anteriores (Y720)",
            "Y730 - Donatários/destinatários das deduções do IRPJ/CSLL (Y730)",
            "Y750 - Faturamento, SCC, SAPLI e RADAR (Y750)" };

}
