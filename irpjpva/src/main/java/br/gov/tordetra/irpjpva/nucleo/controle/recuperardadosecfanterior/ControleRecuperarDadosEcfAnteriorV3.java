/*
 * Extends the version-2 control for recovering data from a previous ECF, serving descriptor module
 * versions 6 through 7 as a non-singleton service. It swaps in version-3 query texts for register
 * E020 and carries one field over into the recovered E020. When isEcfOrigem5001 is true, both the
 * E020 query and the field copy take their 5001 path. When it is false, the base E020 query is
 * used and nothing is copied.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 6, versaoFinal = 7)
@VersaoServico(singleton = false, interfaceServico = IControleRecuperarDadosEcfAnterior.class, versao = 3)
public class ControleRecuperarDadosEcfAnteriorV3 extends ControleRecuperarDadosEcfAnteriorV2 {

	@Override
	public String getQuery(boolean isEcfOrigem5001) {
		return isEcfOrigem5001? EnumQueries.OBTER_REG_E020_V3.toString() : EnumQueries.OBTER_REG_E020.toString();
	}

	@Override
	public String getQueryE020SobreposicaoSim() {
		return EnumQueries.E020_SOBREPOSICAO_SIM_V3.toString();
	}

	@Override
	public String getQueryE020SemParM010() {
		return EnumQueries.E020_SEM_PAR_M010_V3.toString();
	}

	@Override
	public void geraCamposAlterados(boolean isEcfOrigem5001, Registro registro, Registro registroE020) {
		// Only COD_PB_RFB is copied from registro to registroE020. With the flag false,
		// registroE020 is left untouched.
		if (isEcfOrigem5001) {
			String valorCampo = registro.getCampo("COD_PB_RFB").getValor();
			registroE020.getCampo("COD_PB_RFB").setValor(valorCampo);
		}
	}

}
