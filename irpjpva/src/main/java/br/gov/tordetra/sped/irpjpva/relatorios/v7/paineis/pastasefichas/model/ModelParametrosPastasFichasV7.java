/*
 * Supplies the check-box titles that the Pastas e Fichas parameter model offers for the
 * economic-information records. It overrides getInfoEco from the V6 model with the array declared
 * here.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v7.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.relatorios.v1.paineis.pastasefichas.model.IModelParametrosPastasFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.v6.paineis.pastasefichas.model.ModelParametrosPastasFichasV6;

public class ModelParametrosPastasFichasV7 extends ModelParametrosPastasFichasV6 implements IModelParametrosPastasFichas {
	
	
	/**
	 * Each call returns the same static array instance rather than a copy. A change to an element
	 * by any caller is seen by every later caller.
	 */
	@Override
	public String[] getInfoEco() {
		return TITULOS_CHECK_INFO_ECONOMICAS;
	}
	
	/**
	 * Holds 24 titles. Each one starts with the record code or codes and ends with a key in
	 * parentheses, where grouped codes are joined by an underscore. For example, "X300-X310-X305"
	 * ends in (X300_X310), and X370 appears in three entries with different keys.
	 */
	public static final String TITULOS_CHECK_INFO_ECONOMICAS[] = {
		"X280 - Atividades Incentivadas - PJ em Geral (X280)",
		"X291 - Operações com o Exterior - Pessoa Vinculada/Interposta/País com Tributação Favorecida. (X291)",
		"X292 - Operações com o Exterior - Pessoa Não Vinculada/ Não Interposta/País sem Tributação Favorecida (X292)",
		"X300-X310-X305 - Operações com o Exterior - Exportações (Entradas de Divisas) (X300_X310)",
		"X320-X330-X325 - Operações com o Exterior - Contratantes das Exportações (X320_X330)",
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
		"X450 - Pagamentos/Remessas Relativos a Serviços, Juros e Dividendos Recebidos do Brasil e do Exterior (X450)",
		"X460 - Inovação Tecnológica e Desenvolvimento Tecnológico (X460)",
		"X470 - Capacitação de Informática e Inclusão Digital (X470)",
		"X480 - Repes, Recap, Padis, PATVD, Reidi, Repenec, Recompe, Retaero, Recine, Recopa e Cinema Perto de Você (X480)",
		"X485 - Benefícios Fiscais (X485)",
		"X490 - Pólo Industrial de Manaus e Amazônia Ocidental (X490)",
		"X500 - Zonas de Processamento de Exportação (ZPE) (X500)",
		"X510 - Áreas de Livre Comércio (ALC) (X510)"
	};
}
