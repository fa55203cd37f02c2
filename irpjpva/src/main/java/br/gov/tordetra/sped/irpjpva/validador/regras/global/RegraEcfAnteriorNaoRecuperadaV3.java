/*
 * Checks a combination of values from registers 0010 and 0000 held in the session, and returns at
 * most one error when HASH_ECF_ANTERIOR is empty under the listed conditions. The error is
 * attached to the HASH_ECF_ANTERIOR field of register 0010.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraEcfAnteriorNaoRecuperadaV3 extends ValidadorAbstratoEcf
implements IValidadorAoTerminarLeituraDeTodosRegistros
		{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Both registers must already be stored in the session under these keys. A missing one
		// yields null, and the first getCampo call then throws NullPointerException.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String hash = reg0010.getCampo("HASH_ECF_ANTERIOR").getValor();
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		String indSitIniPer = reg0000.getCampo("IND_SIT_INI_PER").getValor();
		String dtIni = reg0000.getCampo("DT_INI").getValor();
		// All four conditions must hold. String.matches needs the whole value to match, so
		// IND_SIT_INI_PER passes only as exactly 0, 3 or 6, and 13 fails. A DT_INI equal to the
		// excluded literal suppresses the error.
		if (Campo.verificaVazio(hash) && formaTrib.equals("1")
				&& indSitIniPer.matches("0|3|6") && !dtIni.equals("01012014")) {
			inconsistencias.add(getInconsistencia(reg0010));
		}

		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ECF_ANTERIOR_NAO_RECUPERADA_V3.name();
		Campo campo = registro.getCampo("HASH_ECF_ANTERIOR");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
