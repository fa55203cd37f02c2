/*
 * Rejects a document date on or after a fixed cutoff when COD_MOD is one of the models listed in
 * the regular expression. The rule validates the date field passed in and reads COD_MOD from the
 * same record. It returns Sucesso when either value is empty or the model is not listed.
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

public class RegraDataMaximaModeloDoc extends ValidadorAbstrato implements IValidadorCampoConteudo {
	@Inject
	protected SessaoVep sessao;
	String idMsg = MensagensValidador.MSG_DATA_MAXIMA_MODELO_DOC.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod = registro.getCampo("COD_MOD").getValor();
		String dtDoc = campo.getValor();

		if (Campo.verificaVazio(codMod) || Campo.verificaVazio(dtDoc)) {
			return new Sucesso();
		}

		// matches requires the whole value to equal one alternative, so "08B" hits but "8" or
		// "08X" does not.
		if (codMod.matches("07|08|08B|09|10|11|26|27") && UtilData.data1MaiorIgualData2(dtDoc, "01012019")) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "<01/01/2019");
		}

		return new Sucesso();
	}
}
