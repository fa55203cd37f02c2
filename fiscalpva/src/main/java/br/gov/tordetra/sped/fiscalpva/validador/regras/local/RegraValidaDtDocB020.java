/*
 * Validates the content of the DT_DOC field of B020 against the Registro0000 period and the
 * record's COD_SIT and IND_OPER, returning either Sucesso or a single error.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraValidaDtDocB020 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_DT_DOC_B020.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String dtDoc = campo.getValor();
		String codSit = registro.getCampo("COD_SIT").getValor();
		String indOper = registro.getCampo("IND_OPER").getValor();
		// Registro0000 is read before the empty checks, so it must be in the session for every
		// call.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni = reg0000.getCampo("DT_INI").getValor();
		String dtFin = reg0000.getCampo("DT_FIN").getValor();
		// An empty COD_SIT or DT_DOC is accepted.
		if (Campo.verificaVazio(codSit))
			return new Sucesso();
		if (Campo.verificaVazio(campo.getValor())) {
			return new Sucesso();
		}
		// With IND_OPER 1, COD_SIT 01, 03 or 07 is an error when DT_DOC falls within DT_INI to
		// DT_FIN inclusive, while 00, 02 or 06 is an error when it falls outside. Other situations
		// and other IND_OPER values pass.
		if (codSit.matches("01|03|07") && indOper.matches("1") && UtilData.data1MenorIgualData2(dtIni, dtDoc)
				&& UtilData.data1MenorIgualData2(dtDoc, dtFin)) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		} else if (codSit.matches("00|02|06") && indOper.matches("1")) {
			if (!(UtilData.data1MenorIgualData2(dtIni, dtDoc) && UtilData.data1MenorIgualData2(dtDoc, dtFin))) {
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}

		return new Sucesso();
	}

}
