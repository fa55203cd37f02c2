/*
 * Holds the checkbox titles for the economic-information records of this panel's parameters.
 * Everything else is inherited from the V6 parameter model, which this class extends.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v7.paineis.pastasefichas.model;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v6.paineis.pastasefichas.model.ModelParametrosPastasFichasV6;

public class ModelParametrosPastasFichasV7 extends ModelParametrosPastasFichasV6 {

	/**
	 * There are 24 titles, each written as "record codes - description (key)". The key in
	 * parentheses joins the record codes with underscores, but it does not always contain all of
	 * them: "X300-X310-X305" ends with the key "X300_X310". Because the array is public, callers
	 * can read the titles directly without creating an instance.
	 */
	public static final String[] TITULOS_CHECK_INFO_ECONOMICAS = {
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
			"X510 - Áreas de Livre Comércio (ALC) (X510)" };
}
