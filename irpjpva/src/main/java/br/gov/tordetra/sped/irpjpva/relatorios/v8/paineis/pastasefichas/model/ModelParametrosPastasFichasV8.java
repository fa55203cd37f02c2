/*
 * Supplies the V8 list of check-box titles for the economic information records by overriding the
 * single getInfoEco accessor of the V7 parameters model. All other parameters behaviour is
 * inherited from ModelParametrosPastasFichasV7, and callers reach this class through the
 * IModelParametrosPastasFichas interface.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v8.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v7.paineis.pastasefichas.model.ModelParametrosPastasFichasV7;

public class ModelParametrosPastasFichasV8 extends ModelParametrosPastasFichasV7 implements IModelParametrosPastasFichas {
	
	/**
	 * Holds 21 titles, ordered by register code from X280 to X510. Each title ends with the
	 * register code in parentheses, with any hyphen written as an underscore, as in "(X340_X350)".
	 */
	public static final String[] TITULOS_CHECK_INFO_ECONOMICAS = new String[] {
		"X280 - Atividades Incentivadas - PJ em Geral (X280)",	   		  	
	    "X292 - Operações com o Exterior - Pessoa Não Vinculada/ Não Interposta/País sem Tributação Favorecida (X292)",
	    "X340-X350 - Participações no Exterior (X340_X350)",
	    "X360 - Resumo da Informações Gerais sobre Preços de Transferência (X360)",
	    "X365-X366 - Identificação das Entidades com as quais Realiza Transações Controladas (X365_X366)",
	    "X370 - Informações sobre as Transações Controladas (X370)",
	    "X370-X371 - Contas Contábeis Envolvidas nos Ajustes Compensatórios (X370_X371)",
	    "X370-X375 - Informações relacionadas ao Método (X370_X375)",
	    "X390 - Origem e Aplicação de Recursos - Imunes ou Isentas (X390)",
	    "X400 - Comércio Eletrônico e Tecnologia da Informação (X400)",
	    "X410 - Comércio Eletrônico (X410)",
	    "X420 - Royalties Recebidos ou Pagos a Beneficiários do Brasil e do Exterior (X420)",
	    "X430 - Rendimentos Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X430)",
	    "X450-X451 - Pagamentos/Remessas Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X450_X451)",
	    "X460 - Inovação Tecnológica e Desenvolvimento Tecnológico (X460)",
	    "X470 - Capacitação de Informática e Inclusão Digital (X470)",
	    "X480 - Repes, Recap, Padis, PATVD, Reidi, Repenec, Recompe, Retaero, Recine, Recopa e Cinema Perto de Você (X480)",
	    "X485 - Benefícios Fiscais (X485)",
	    "X490 - Pólo Industrial de Manaus e Amazônia Ocidental (X490)",
	    "X500 - Zonas de Processamento de Exportação (ZPE) (X500)",
	    "X510 - Áreas de Livre Comércio (ALC) (X510)"
	};			

	/**
	 * Returns the shared static array itself rather than building a new one, so every call hands
	 * back the same instance in the same order.
	 */
	@Override
	public String[] getInfoEco() {		
		return TITULOS_CHECK_INFO_ECONOMICAS;
	}
	
}
