/*
 * Applies the same cutoff check as RegraDataMaximaModeloDoc, but over a shorter model list and
 * with its own message id. The rule validates the date field passed in against COD_MOD of the same
 * record. It returns Sucesso when either value is empty.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraDataMaximaModeloDocA13E1V2 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	@Inject
	protected SessaoVep sessao;
	String idMsg = MensagensValidador.MSG_DATA_MAXIMA_MODELO_DOC_A13E1V2.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		String dtDoc = campo.getValor();

		if (Campo.verificaVazio(codMod) || Campo.verificaVazio(dtDoc)) {
			return new Sucesso();
		}

		// Models 08 and 08B are not in this list, so a record with COD_MOD "08" passes here
		// whatever its date.
		if (codMod.matches("07|09|10|11|26|27") && UtilData.data1MaiorIgualData2(dtDoc, "01012019")) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "<01/01/2019");
		}

		return new Sucesso();
	}
}
